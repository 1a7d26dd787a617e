/*
 * Hosts the list of data diagnostics on the shared troubleshooting screen. The screen shows one
 * header item and then one row per diagnostic, and the presenter decides what each row tap does.
 * Depending on that decision, the screen opens either the clear screen or the missing-data-events
 * screen, passing the diagnostic's type and timestamp. A single static presenter serves every
 * instance of the activity.
 */
package com.galdanor.eld.ui.troubleshooting.datadiagnostic;

import android.content.Context;
import android.content.Intent;

import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic;
import com.galdanor.eld.ui.troubleshooting.TroubleshootingActivity;
import com.galdanor.eld.ui.troubleshooting.TroubleshootingAdapter;
import com.galdanor.eld.ui.troubleshooting.TroubleshootingPresenter;
import com.galdanor.eld.ui.troubleshooting.datadiagnostic.clear.DataDiagnosticClearActivity;
import com.galdanor.eld.ui.troubleshooting.datadiagnostic.missing_data_events.MissingDataEventsActivity;
import lornedex.TimelineSplitRules;

import java.util.ArrayList;
import java.util.List;

public class DataDiagnosticActivity extends TroubleshootingActivity<DataDiagnostic> {

    /**
     * Static, so every instance of this activity and the item module's click handler share the
     * same presenter and its subscriptions.
     */
    private static TroubleshootingPresenter<DataDiagnostic> presenter;


    static {
        presenter = new DataDiagnosticPresenter();
    }

    @Override
    protected DataDiagnosticItemModule getItemModule() {
        // Row clicks go through the static accessor rather than getPresenter(), so the anonymous
        // module needs no reference to the activity's presenter.
        return new DataDiagnosticItemModule() {
            @Override
            public void onItemClicked(DataDiagnosticItemModule.DataDiagnosticItem item) {
                getSharedPresenter().onItemClicked(item.getDataDiagnostic());
            }
        };
    }

    @Override
    public void showClearActivity(DataDiagnostic malfunction) {
        // Only the type and timestamp are passed, so the clear screen has to find the diagnostic
        // again from these two values.
        DataDiagnosticClearActivity.startMe(this, malfunction.getType(), malfunction.getTimestamp());
    }

    @Override
    public void showMissingDataEventsActivity(DataDiagnostic malfunction) {
        MissingDataEventsActivity.startMe(this, malfunction.getType(), malfunction.getTimestamp());
    }

    static TroubleshootingPresenter getSharedPresenter() {
        return presenter;
    }

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, DataDiagnosticActivity.class));
    }

    @Override
    protected TroubleshootingPresenter<DataDiagnostic> getPresenter() {
        return presenter;
    }

    @Override
    public void showData(List<DataDiagnostic> data, TimelineSplitRules dateContext) {
        // The list is raw because it mixes a header item with diagnostic rows; the header always
        // comes first, followed by the rows in the presenter's order, which is newest first.
        List items = new ArrayList<>();

        items.add(new TroubleshootingAdapter.TroubleshootingItem(2132017497, true, true));

        for (DataDiagnostic diagnostic : data) {
            items.add(new DataDiagnosticItemModule.DataDiagnosticItem(diagnostic, dateContext));
        }

        showItems(items);
    }
}
