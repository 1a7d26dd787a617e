/*
 * Reports a mileage-reset data diagnostic for a driver's current log period. Each period start
 * from TimelineCalculator switches to a new DAO query for OTHER_DATA_DIAGNOSTIC events with the
 * MILEAGE_RESET description from that start. Each value the query yields becomes a list of zero or
 * one DataDiagnostic of kind MILEAGE_RESET.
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

public final class MileageResetDetector implements DiagnosticsSource {
    private final AppDatabase eventRepository;
    private final EldState eldState;

    public MileageResetDetector(AppDatabase eventRepository, EldState eldState) {
        this.eventRepository = eventRepository;
        this.eldState = eldState;
    }

    private Observable<List<DataDiagnostic>> observeMileageReset(DriverInCompanyWithInfo driverInCompanyWithInfo) {
        // switchMap cancels the previous period's query when a new start arrives, so results from
        // an old period never reach subscribers.
        return TimelineCalculator.createDayStartOffsetObservable(new TimelineSplitRules(driverInCompanyWithInfo, eldState.getCompany()), driverInCompanyWithInfo.getCycleRuleType())
                .subscribeOn(Schedulers.computation())
                .switchMap(period -> detectMileageReset(driverInCompanyWithInfo, period));
    }

    private Observable<OptionalValue<EventWithTypeCode>> recordMileageResetEvent(AppDatabase eventRepository,
                                                                                 DriverInCompanyWithInfo driverInCompanyWithInfo,
                                                                                 long period) {
        // Filters by the driver's own company id rather than eldState's company, as
        // DataDiagnosticQueryProvider does.
        return eventRepository.eventDao().observeMalfunctions(driverInCompanyWithInfo.getInfoId(),
                driverInCompanyWithInfo.getCompanyId(),
                EventMalfunctionDiagnosticCode.OTHER_DATA_DIAGNOSTIC,
                EventMalfunctionDiagnosticDescription.MILEAGE_RESET,
                period);
    }

    private ObservableSource<List<DataDiagnostic>> detectMileageReset(DriverInCompanyWithInfo driverInCompanyWithInfo, Long timeRangeStart) {
        return recordMileageResetEvent(eventRepository, driverInCompanyWithInfo, timeRangeStart)
                .observeOn(Schedulers.computation())
                .switchMap(eventWithCode -> {
                    // Only a present event with code 3 yields a diagnostic, stamped with that
                    // event's time. An absent value or any other code yields an empty list, so
                    // each query result produces some list and an earlier diagnostic is withdrawn.
                    if (eventWithCode.isPresent() && eventWithCode.get().getCode() == 3) {
                        // getCode on this kind gives OTHER_DATA_DIAGNOSTIC, the same code the
                        // query above filters on.
                        return Observable.just(Collections.singletonList(new DataDiagnostic(DataDiagnostic.Type.MILEAGE_RESET, eventWithCode.get().getDateTime())));
                    } else {
                        return Observable.just(Collections.emptyList());
                    }
                });
    }

    @Override
    public Observable<List<DataDiagnostic>> loadDiagnostics(DriverInCompanyWithInfo driverInCompanyWithInfo) {
        // Each call builds a separate pipeline, so two subscribers run two queries.
        return observeMileageReset(driverInCompanyWithInfo);
    }
}
