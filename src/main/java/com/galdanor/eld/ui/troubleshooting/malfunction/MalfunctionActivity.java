/*
 * Lists the current malfunctions under a fixed heading row and routes item taps and clear requests
 * through one presenter held in a static field, so every instance of this screen and its item
 * module reach the same presenter object. The base activity reaches the presenter through
 * getPresenter, item taps reach it through getSharedPresenter, and the presenter calls back
 * showData with each sorted list and showClearActivity to open the clear screen.
 */
package com.galdanor.eld.ui.troubleshooting.malfunction;

import android.content.Context;
import android.content.Intent;

import com.galdanor.eld.R;
import com.galdanor.eld.state.malfunction.malfunctions.Malfunction;
import com.galdanor.eld.ui.troubleshooting.TroubleshootingActivity;
import com.galdanor.eld.ui.troubleshooting.TroubleshootingAdapter;
import com.galdanor.eld.ui.troubleshooting.TroubleshootingPresenter;
import com.galdanor.eld.ui.troubleshooting.malfunction.clear.MalfunctionClearActivity;
import lornedex.TimelineSplitRules;

import java.util.ArrayList;
import java.util.List;

public final class MalfunctionActivity extends TroubleshootingActivity<Malfunction> {

    /**
     * Created once when the class loads and kept static so getSharedPresenter can return it
     * without an activity instance.
     */
    private static final TroubleshootingPresenter<Malfunction> presenter = new MalfunctionPresenter();

    @Override
    protected MalfunctionItemModule getItemModule() {
        // The anonymous module forwards each tap to the shared presenter, passing the wrapped
        // Malfunction rather than the list item.
        return new MalfunctionItemModule() {
            @Override
            public void onItemClicked(MalfunctionItem item) {
                getSharedPresenter().onItemClicked(item.getMalfunction());
            }
        };
    }

    @Override
    public void showData(List<Malfunction> items, TimelineSplitRules timelineSplitRules) {
        // Holds two kinds of row, so it is left untyped: one heading item first, then one item per
        // malfunction in the order received.
        List listItems = new ArrayList<>();

        listItems.add(new TroubleshootingAdapter.TroubleshootingItem(R.string.troubleshooting_malfunction_text, false, true));
        for (Malfunction logMalfunction : items) {
           listItems.add(new MalfunctionItemModule.MalfunctionItem(logMalfunction, timelineSplitRules));
        }
        showItems(listItems);
    }

    @Override
    public void showClearActivity(Malfunction item) {
        // The clear screen receives only the type and timestamp, not the Malfunction object
        // itself.
        MalfunctionClearActivity.startMe(this, item.getType(), item.getTimestamp());
    }

    @Override
    public void showMissingDataEventsActivity(Malfunction item) {
    }

    @Override
    protected TroubleshootingPresenter<Malfunction> getPresenter() {
        return presenter;
    }

    static TroubleshootingPresenter<Malfunction> getSharedPresenter(){
        return presenter;
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, MalfunctionActivity.class);
        context.startActivity(intent);
    }
}
