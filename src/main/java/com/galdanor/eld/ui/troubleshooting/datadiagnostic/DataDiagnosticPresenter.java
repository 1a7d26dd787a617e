/*
 * Feeds the data diagnostic list screen and routes taps on its rows. While a view is bound, it
 * subscribes to the app state's diagnostics subject on the main thread. Each emission is copied,
 * sorted newest first and shown, or a placeholder is shown when the list is empty. A tap shows an
 * alert for unidentified driving or data transfer, opens the missing-events screen for missing
 * required data, and opens the clear screen for anything else. unbind drops the view and the
 * subscription so that the presenter can be bound again later.
 */
package com.galdanor.eld.ui.troubleshooting.datadiagnostic;

import logging.Logger;

import android.content.Context;

import com.galdanor.eld.repository.Country;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic;
import com.galdanor.eld.ui.troubleshooting.TroubleshootingPresenter;
import com.galdanor.eld.ui.troubleshooting.TroubleshootingView;
import lornedex.TimelineSplitRules;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DataDiagnosticPresenter implements TroubleshootingPresenter<DataDiagnostic> {

    private TroubleshootingView<DataDiagnostic> view;
    private final EldState eldState;
    private final Context context;
    private final CompositeDisposable disposables;

    /**
     * State and context come from the AppComponents singleton, so it must be set up before the
     * activity class loads.
     */
    DataDiagnosticPresenter() {
        this.eldState = AppComponents.getInstance().getEldState();
        this.context = AppComponents.getInstance().getContext();
        this.disposables = new CompositeDisposable();
    }

    /**
     * Emissions that arrive after unbind are ignored. The list is copied before sorting so the
     * subject's own list is never reordered.
     */
    private void publishItems(List<DataDiagnostic> events) {
        if (view == null) {
            return;
        }

        if (!events.isEmpty()) {
            List<DataDiagnostic> list = new ArrayList<>(events);
            // Newest diagnostics first
            Collections.sort(list, (o1, o2) -> -Long.compare(o1.getTimestamp(), o2.getTimestamp()));
            // A null driver is passed, so only the company's rules determine how dates are split.
            view.showData(list, new TimelineSplitRules(null, eldState.getCompany()));
        } else {
            view.showPlaceholder();
        }
    }

    @Override
    public void onItemClicked(DataDiagnostic dataDiagnostic) {
        if (view == null) {
            return;
        }

        switch (dataDiagnostic.getType()) {
            case UNIDENTIFIED_DRIVING:
                // Unidentified driving shows the same alert title in every case, but the message
                // depends on whether the current operating zone is in Canada.
                if (eldState.getOperatingZone().getCountry() == Country.CANADA) {
                    view.showAlert(
                            2132017509,
                            context.getString(2132017507)
                    );
                } else {
                    view.showAlert(
                            2132017509,
                            context.getString(2132017508)
                    );
                }
                break;
            case DATA_TRANSFER:
                view.showAlert(
                        2132017495,
                        context.getString(2132017494)
                );
                break;
            case MISSING_REQUIRED_DATA:
                view.showMissingDataEventsActivity(dataDiagnostic);
                break;
            default:
                view.showClearActivity(dataDiagnostic);
                break;
        }
    }

    @Override
    public void bindView(TroubleshootingView<DataDiagnostic> view) {
        this.view = view;
        view.initUi(2132017366, 2132017504);
        // observeOn the main thread is needed because publishItems calls into the view.
        disposables.add(eldState.getDataDiagnosticsSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::publishItems, Logger::logError));
    }

    @Override
    public void unbind() {
        view = null;
        // clear rather than dispose, because the shared static presenter must accept new
        // subscriptions when it is bound again.
        disposables.clear();
    }
}
