/*
 * Turns a driver's stored diagnostic events for the current log period into the list of data
 * diagnostics still set. Each new period start from TimelineCalculator restarts the DAO query
 * through switchMap. Each list that query emits is folded into a map from diagnostic code to the
 * time it was last set. The map is then filtered to the three kinds this source reports.
 */
package com.galdanor.eld.state.malfunction.datadiagnostic;

import app.diagnostics.DiagnosticsSource;
import app.eld.model.DriverInCompanyWithInfo;
import app.eventmodel.MalfunctionEvent;

import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode;
import com.galdanor.eld.repository.EventType;
import com.galdanor.eld.state.EldState;

import database.AppDatabase;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lornedex.TimelineCalculator;
import lornedex.TimelineSplitRules;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class DataDiagnosticQueryProvider implements DiagnosticsSource {

    private final AppDatabase eventRepository;
    private final EldState eldState;

    public DataDiagnosticQueryProvider(AppDatabase eventRepository, EldState eldState) {
        this.eventRepository = eventRepository;
        this.eldState = eldState;
    }

    private ObservableSource<List<MalfunctionEvent>> queryEvents(DriverInCompanyWithInfo driverInCompanyWithInfo, Long timestamp) {
        // The company id is read from eldState each time a period starts, while the driver info id
        // comes from the argument.
        return eventRepository.eventDao().observeDiagnostics(eldState.getCompany().getId(), driverInCompanyWithInfo.getInfoId(), timestamp);
    }

    @Override
    public Observable<List<DataDiagnostic>> loadDiagnostics(DriverInCompanyWithInfo driverInCompanyWithInfo) {
        // switchMap drops the query for the old period as soon as a new period start arrives, so
        // only one period's events feed the map at a time.
        return TimelineCalculator.createDayStartOffsetObservable(new TimelineSplitRules(driverInCompanyWithInfo, eldState.getCompany()), driverInCompanyWithInfo.getCycleRuleType())
                .switchMap(period -> queryEvents(driverInCompanyWithInfo, period))
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .map(eventWithTypeCodes -> {
                    // Rebuilt for every emitted list. For each code, the last DIAGNOSTIC event in
                    // list order decides whether that code stays in the map. Events of other types
                    // are ignored.
                    Map<EventMalfunctionDiagnosticCode, Long> activeCodes = new HashMap<>();
                    for (MalfunctionEvent eventWithTypeCode : eventWithTypeCodes) {
                        if (eventWithTypeCode.getType() == EventType.DIAGNOSTIC) {
                            if (eventWithTypeCode.getCode() == 1 || (eventWithTypeCode.getCode() == 2)) {
                                // codes 1 and 2 are ignored here
                                continue;
                            } else if (eventWithTypeCode.getCode() == 3) {
                                // Code 3 puts the code in the map with this event's time,
                                // replacing any earlier time for the same code.
                                activeCodes.put(eventWithTypeCode.getMalfunctionDiagnosticCode(), eventWithTypeCode.getDateTime());
                            } else {
                                // Any code other than 1, 2 or 3 takes the code out of the map. For
                                // example, a code 3 event and then a code 4 event for POWER leave
                                // POWER out of the result.
                                activeCodes.remove(eventWithTypeCode.getMalfunctionDiagnosticCode());
                            }
                        }
                    }
                    List<DataDiagnostic> dataDiagnostics = new ArrayList<>();
                    // HashMap iteration order is not defined, so the returned list has no set
                    // order.
                    for (Map.Entry<EventMalfunctionDiagnosticCode, Long> entry : activeCodes.entrySet()) {
                        DataDiagnostic.Type type = null;
                        // Only POWER, ENGINE_SYNCHRONIZATION and DATA_TRANSFER codes are reported
                        // here. Every other code leaves type null and is skipped below.
                        switch (entry.getKey()) {
                            case POWER_DATA_DIAGNOSTIC:
                                type = DataDiagnostic.Type.POWER;
                                break;
                            case ENGINE_SYNCHRONIZATION_DATA_DIAGNOSTIC:
                                type = DataDiagnostic.Type.ENGINE_SYNCHRONIZATION;
                                break;
                            case DATA_TRANSFER_DATA_DIAGNOSTIC:
                                if(driverInCompanyWithInfo.getDriverInCompany() != null && driverInCompanyWithInfo.getDriverInCompany().isExemptEnabled()) {
                                    // This continue applies to the for loop, not the switch, so an
                                    // exempt driver gets no DATA_TRANSFER entry. A null
                                    // DriverInCompany counts as not exempt.
                                    continue;
                                }
                                type = DataDiagnostic.Type.DATA_TRANSFER;
                                break;
                        }
                        if (type != null) {
                            dataDiagnostics.add(new DataDiagnostic(type, entry.getValue()));
                        }
                    }
                    return dataDiagnostics;
                });
    }
}
