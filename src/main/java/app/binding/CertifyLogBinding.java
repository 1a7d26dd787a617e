/*
 * Holds typed references to a LinearLayout screen made of a CertifyLogView and a toolbar.
 * Inflation goes through inflateInto into bind, which resolves the two children in order and fails
 * fast with the missing view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.log.certify.CertifyLogView;

public final class CertifyLogBinding implements ViewBinding {
    private final LinearLayout root;
    public final CertifyLogView certifyLogView;
    public final Toolbar toolbar;

    private CertifyLogBinding(LinearLayout root, CertifyLogView certifyLogView, Toolbar toolbar) {
        this.root = root;
        this.certifyLogView = certifyLogView;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static CertifyLogBinding inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    public static CertifyLogBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558414, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CertifyLogBinding bind(View rootView) {
        // id always holds the ID being looked up. If the log view is found but the toolbar is not,
        // the exception names the toolbar's ID rather than the first one.
        int id = 2131362041;
        CertifyLogView certifyLogView = (CertifyLogView) ViewBindings.findChildViewById(rootView, 2131362041);
        if (certifyLogView != null) {
            id = 2131363323;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, 2131363323);
            if (toolbar != null) {
                // The root is cast only after both children are found, so a root that is not a
                // LinearLayout fails with ClassCastException instead of the missing-view message.
                return new CertifyLogBinding((LinearLayout) rootView, certifyLogView, toolbar);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
