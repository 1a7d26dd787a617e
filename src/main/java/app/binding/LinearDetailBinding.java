/*
 * Binds an existing LinearLayout holding start and end labels and a nested section layout with a
 * title and a value. Only bind is provided. It casts the root first, then checks six child IDs in
 * order, and throws with the resource name of the first one it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearDetailBinding implements ViewBinding {
    private final LinearLayout root;
    public final LinearLayout contentLayout;
    public final TextView startLabel;
    public final TextView startValue;
    public final TextView endLabel;
    public final LinearLayout sectionLayout;
    public final TextView sectionTitle;
    public final TextView sectionValue;

    /**
     * contentLayout receives the same object as root, so the two fields always refer to one
     * LinearLayout.
     */
    private LinearDetailBinding(LinearLayout root, LinearLayout contentLayout, TextView startLabel, TextView startValue, TextView endLabel, LinearLayout sectionLayout, TextView sectionTitle, TextView sectionValue) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.startLabel = startLabel;
        this.startValue = startValue;
        this.endLabel = endLabel;
        this.sectionLayout = sectionLayout;
        this.sectionTitle = sectionTitle;
        this.sectionValue = sectionValue;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static LinearDetailBinding bind(View view) {
        // The cast comes before the lookups, so a root of another type throws ClassCastException
        // before any child is checked.
        LinearLayout linearLayout = (LinearLayout) view;
        int i = 2131363301;
        TextView startLabel = (TextView) ViewBindings.findChildViewById(view, 2131363301);
        if (startLabel != null) {
            i = 2131363524;
            TextView startValue = (TextView) ViewBindings.findChildViewById(view, 2131363524);
            if (startValue != null) {
                i = 2131363600;
                TextView endLabel = (TextView) ViewBindings.findChildViewById(view, 2131363600);
                if (endLabel != null) {
                    i = 2131363601;
                    LinearLayout sectionLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131363601);
                    if (sectionLayout != null) {
                        i = 2131363602;
                        TextView sectionTitle = (TextView) ViewBindings.findChildViewById(view, 2131363602);
                        if (sectionTitle != null) {
                            i = 2131363675;
                            TextView sectionValue = (TextView) ViewBindings.findChildViewById(view, 2131363675);
                            if (sectionValue != null) {
                                // linearLayout is passed twice, once as root and once as
                                // contentLayout; no separate lookup exists for the content layout.
                                return new LinearDetailBinding(linearLayout, linearLayout, startLabel, startValue, endLabel, sectionLayout, sectionTitle, sectionValue);
                            }
                        }
                    }
                }
            }
        }
        // For example, if sectionLayout is absent, i is 2131363601 here, and sectionTitle and
        // sectionValue are never searched.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
