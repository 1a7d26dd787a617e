/*
 * Adapter for the inspection log list that replaces each row's default text with the log's start
 * date, formatted by DateRangeFormatter under the given split rules.
 */
package com.galdanor.eld.ui.dot.inspection.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.utils.DateRangeFormatter;

import java.util.List;

import lornedex.TimelineSplitRules;

import app.eld.model.Log2;

class DotLogsAdapter extends ArrayAdapter<Log2> {
    private final DateRangeFormatter logFormatter;
    private final TimelineSplitRules timelineSplitRules;

    DotLogsAdapter(Context context, List<Log2> objects, TimelineSplitRules timelineSplitRules) {
        // log_datetime is the TextView inside item_dot_logs_list that ArrayAdapter fills for each
        // row.
        super(context, R.layout.item_dot_logs_list, R.id.log_datetime, objects);
        this.logFormatter = new DateRangeFormatter(context);
        this.timelineSplitRules = timelineSplitRules;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The super call inflates or reuses the row and first sets log_datetime to the item's
        // toString(). The formatted start date set below overwrites that text.
        View view = super.getView(position, convertView, parent);
        TextView logDate = view.findViewById(R.id.log_datetime);

        Log2 log = getItem(position);
        if (log != null) {
            logDate.setText(logFormatter.formatStartDateOrDefault(log.getStartDateTime(), timelineSplitRules, true));
        }

        return view;
    }
}
