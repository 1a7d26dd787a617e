/*
 * Binds an existing LinearLayout row with date, hours, total and note TextViews. bind checks four
 * child IDs in order and throws with the resource name of the first missing one. detailsLayout is
 * never looked up, because it is the root itself.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SummaryRowBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView dateView;
    public final TextView hoursView;
    public final LinearLayout detailsLayout;
    public final TextView totalView;
    public final TextView noteView;

    private SummaryRowBinding(LinearLayout root, TextView dateView, TextView hoursView, LinearLayout detailsLayout, TextView totalView, TextView noteView) {
        this.root = root;
        this.dateView = dateView;
        this.hoursView = hoursView;
        this.detailsLayout = detailsLayout;
        this.totalView = totalView;
        this.noteView = noteView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static SummaryRowBinding bind(View view) {
        int i = 2131362011;
        TextView dateView = (TextView) ViewBindings.findChildViewById(view, 2131362011);
        if (dateView != null) {
            i = 2131362027;
            TextView hoursView = (TextView) ViewBindings.findChildViewById(view, 2131362027);
            if (hoursView != null) {
                // The root is cast only after the first two lookups succeed. A missing date or
                // hours view still reports its ID, while a non-LinearLayout root that has both
                // views fails with ClassCastException.
                LinearLayout linearLayout = (LinearLayout) view;
                i = 2131362486;
                TextView totalView = (TextView) ViewBindings.findChildViewById(view, 2131362486);
                if (totalView != null) {
                    i = 2131362647;
                    TextView noteView = (TextView) ViewBindings.findChildViewById(view, 2131362647);
                    if (noteView != null) {
                        // linearLayout fills both root and detailsLayout, so those two fields are
                        // the same view.
                        return new SummaryRowBinding(linearLayout, dateView, hoursView, linearLayout, totalView, noteView);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
