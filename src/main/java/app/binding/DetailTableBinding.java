/*
 * Binds an already inflated LinearLayout that carries eleven TextViews and holds each as a public
 * final field for callers to fill. Only bind is offered, so the caller must supply the root view
 * itself. bind checks the eleven IDs one after another. It either returns a binding over those
 * same view objects or throws for the first absent one. The fields are set once in the private
 * constructor and never reassigned.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailTableBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView rowValue1;
    public final TextView rowValue2;
    public final TextView rowValue3;
    public final TextView rowValue4;
    public final TextView rowValue5;
    public final TextView rowValue6;
    public final TextView rowValue7;
    public final TextView rowValue8;
    public final TextView rowValue9;
    public final TextView rowValue10;
    public final TextView rowValue11;

    /**
     * Called only from bind after all eleven lookups have succeeded, so every argument reaching it
     * is non-null.
     */
    private DetailTableBinding(LinearLayout root, TextView rowValue1, TextView rowValue2, TextView rowValue3, TextView rowValue4, TextView rowValue5, TextView rowValue6, TextView rowValue7, TextView rowValue8, TextView rowValue9, TextView rowValue10, TextView rowValue11) {
        this.root = root;
        this.rowValue1 = rowValue1;
        this.rowValue2 = rowValue2;
        this.rowValue3 = rowValue3;
        this.rowValue4 = rowValue4;
        this.rowValue5 = rowValue5;
        this.rowValue6 = rowValue6;
        this.rowValue7 = rowValue7;
        this.rowValue8 = rowValue8;
        this.rowValue9 = rowValue9;
        this.rowValue10 = rowValue10;
        this.rowValue11 = rowValue11;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static DetailTableBinding bind(View view) {
        // i tracks the ID currently being looked up, and each successful step moves it to the next
        // ID, so on failure it still holds the one that was not found. For example, if the first
        // four views exist but the fifth lookup returns null, i is 2131362478 when control falls
        // out of the nesting.
        int i = 2131361869;
        TextView rowValue1 = (TextView) ViewBindings.findChildViewById(view, 2131361869);
        if (rowValue1 != null) {
            i = 2131361870;
            TextView rowValue2 = (TextView) ViewBindings.findChildViewById(view, 2131361870);
            if (rowValue2 != null) {
                i = 2131361982;
                TextView rowValue3 = (TextView) ViewBindings.findChildViewById(view, 2131361982);
                if (rowValue3 != null) {
                    i = 2131362408;
                    TextView rowValue4 = (TextView) ViewBindings.findChildViewById(view, 2131362408);
                    if (rowValue4 != null) {
                        i = 2131362478;
                        TextView rowValue5 = (TextView) ViewBindings.findChildViewById(view, 2131362478);
                        if (rowValue5 != null) {
                            i = 2131362679;
                            TextView rowValue6 = (TextView) ViewBindings.findChildViewById(view, 2131362679);
                            if (rowValue6 != null) {
                                i = 2131362929;
                                TextView rowValue7 = (TextView) ViewBindings.findChildViewById(view, 2131362929);
                                if (rowValue7 != null) {
                                    i = 2131363017;
                                    TextView rowValue8 = (TextView) ViewBindings.findChildViewById(view, 2131363017);
                                    if (rowValue8 != null) {
                                        i = 2131363018;
                                        TextView rowValue9 = (TextView) ViewBindings.findChildViewById(view, 2131363018);
                                        if (rowValue9 != null) {
                                            i = 2131363517;
                                            TextView rowValue10 = (TextView) ViewBindings.findChildViewById(view, 2131363517);
                                            if (rowValue10 != null) {
                                                i = 2131363675;
                                                TextView rowValue11 = (TextView) ViewBindings.findChildViewById(view, 2131363675);
                                                // Reached only when all eleven children are present.
                                                // The root is cast to LinearLayout here, so a root
                                                // of another type fails with ClassCastException
                                                // rather than the missing-view message.
                                                if (rowValue11 != null) {
                                                    return new DetailTableBinding((LinearLayout) view, rowValue1, rowValue2, rowValue3, rowValue4, rowValue5, rowValue6, rowValue7, rowValue8, rowValue9, rowValue10, rowValue11);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full package:type/entry name for the
        // message. The failure is raised as NullPointerException, so a caller catching that type
        // also catches a missing view.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
