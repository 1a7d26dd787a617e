/*
 * Feeds the malfunction screen from the app state's malfunctions stream. bindView stores the view,
 * sets its title and placeholder, and subscribes on the main thread. Each emitted list is then
 * shown newest first, or replaced by the placeholder when empty. A tap is acted on only for a
 * data-recording malfunction, which opens the clear screen. unbind drops the view and disposes the
 * subscription, so bindView must run before unbind, and again afterwards to resume updates.
 */
package com.galdanor.eld.ui.troubleshooting.malfunction;

import logging.Logger;

import com.galdanor.eld.R;
import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.state.malfunction.malfunctions.Malfunction;
import com.galdanor.eld.ui.troubleshooting.TroubleshootingPresenter;
import com.galdanor.eld.ui.troubleshooting.TroubleshootingView;
import lornedex.TimelineSplitRules;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MalfunctionPresenter implements TroubleshootingPresenter<Malfunction> {

    private final EldState eldState;

    /**
     * Null while unbound, and every callback checks it, so a late emission or click after unbind
     * does nothing.
     */
    private TroubleshootingView<Malfunction> view;

    private Disposable subscription;

    MalfunctionPresenter() {
        this.eldState = AppComponents.getInstance().getEldState();
    }


    private void showMalfunctions(List<Malfunction> malfunctions) {
        if (view == null) {
            return;
        }

        if (malfunctions.isEmpty()) {
            view.showPlaceholder();
            return;
        }

        // newest first
        List<Malfunction> showList = new ArrayList<>(malfunctions);
        // Negating the comparison reverses it, so timestamps 100 and 300 are ordered 300 then 100.
        // Sorting a copy leaves the emitted list untouched.
        Collections.sort(showList, (l, r) -> -Long.compare(l.getTimestamp(), r.getTimestamp()));
        TimelineSplitRules rules = new TimelineSplitRules(null, eldState.getCompany());
        view.showData(showList, rules);
    }

    @Override
    public void bindView(TroubleshootingView<Malfunction> view) {
        this.view = view;
        view.initUi(2132017418, R.string.troubleshooting_malfunction_placeholder);
        subscription = eldState
                .getMalfunctionsSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMalfunctions, Logger::logError);
    }

    @Override
    public void onItemClicked(Malfunction malfunction) {
        if (view == null) {
            return;
        }
        // Taps on malfunctions of any other type are ignored.
        switch (malfunction.getType()) {
            case DATA_RECORDING:
                view.showClearActivity(malfunction);
                break;
        }
    }

    @Override
    public void unbind() {
        this.view = null;
        this.subscription.dispose();
    }
}
