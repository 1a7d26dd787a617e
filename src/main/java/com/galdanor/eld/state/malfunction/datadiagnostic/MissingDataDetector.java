/*
 * Reports a missing-required-data diagnostic for a driver's current log period. Each period start
 * from TimelineCalculator switches to a new DAO query for MISSING_DATA_DATA_DIAGNOSTIC events with
 * the UNDEFINED description from that start. Each value the query yields becomes a list of zero or
 * one DataDiagnostic, and drivers with exemption enabled get none.
 */
package com.galdanor.eld.state.malfunction.datadiagnostic;

import app.diagnostics.DiagnosticsSource;
import app.eld.model.DriverInCompanyWithInfo;
import app.eventmodel.EventWithTypeCode;

import com.galdanor.common.utils.OptionalValue;
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode;
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription;
import com.galdanor.eld.state.EldState;

import database.AppDatabase;

import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import lornedex.TimelineCalculator;
import lornedex.TimelineSplitRules;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public final class MissingDataDetector implements DiagnosticsSource {
    private final AppDatabase eventRepository;
    private final EldState eldState;

    public MissingDataDetector(AppDatabase eventRepository, EldState eldState) {
        this.eventRepository = eventRepository;
        this.eldState = eldState;
    }

    private Observable<List<DataDiagnostic>> observeMissingData(DriverInCompanyWithInfo driverInCompanyWithInfo) {
        // switchMap cancels the previous period's query when a new start arrives, so only the
        // current period is watched.
        return TimelineCalculator.createDayStartOffsetObservable(new TimelineSplitRules(driverInCompanyWithInfo, eldState.getCompany()), driverInCompanyWithInfo.getCycleRuleType())
                .subscribeOn(Schedulers.computation())
                .switchMap(period -> detectMissingData(driverInCompanyWithInfo, period));
    }

    private Observable<OptionalValue<EventWithTypeCode>> queryMissingDataEvent(AppDatabase eventRepository, DriverInCompanyWithInfo driverInCompanyWithInfo, long startTime) {
        // The period start is passed as the lower time bound of the query.
        return eventRepository.eventDao().observeMalfunctions(driverInCompanyWithInfo.getInfoId(),
                driverInCompanyWithInfo.getCompanyId(),
                EventMalfunctionDiagnosticCode.MISSING_DATA_DATA_DIAGNOSTIC,
                EventMalfunctionDiagnosticDescription.UNDEFINED,
                startTime);
    }

    private ObservableSource<List<DataDiagnostic>> detectMissingData(DriverInCompanyWithInfo driverInCompanyWithInfo, Long timeRangeStart) {
        return queryMissingDataEvent(eventRepository, driverInCompanyWithInfo, timeRangeStart)
                .observeOn(Schedulers.computation())
                .switchMap(eventWithCode -> {
                    // A diagnostic needs a present event, a non-null DriverInCompany and exemption
                    // turned off. Unlike DataDiagnosticQueryProvider, a null DriverInCompany here
                    // yields an empty list rather than counting as not exempt.
                    if (eventWithCode.isPresent() && driverInCompanyWithInfo.getDriverInCompany() != null && !driverInCompanyWithInfo.getDriverInCompany().isExemptEnabled()) {
                        // Within that case, only code 3 yields a one-item list stamped with the
                        // event time. Any other code yields an empty list, which withdraws an
                        // earlier diagnostic.
                        if (eventWithCode.get().getCode() == 3) {
                            return Observable.just(Collections.singletonList(new DataDiagnostic(DataDiagnostic.Type.MISSING_REQUIRED_DATA, eventWithCode.get().getDateTime())));
                        } else {
                            return Observable.just(Collections.emptyList());
                        }
                    } else {
                        return Observable.just(Collections.emptyList());
                    }
                });
    }

    @Override
    public Observable<List<DataDiagnostic>> loadDiagnostics(DriverInCompanyWithInfo driverInCompanyWithInfo) {
        // Each call builds a separate pipeline and query.
        return observeMissingData(driverInCompanyWithInfo);
    }
}
