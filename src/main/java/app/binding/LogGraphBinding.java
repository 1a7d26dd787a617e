/*
 * Binds the log_graph_view layout, whose root is a HorizontalInsetAwareConstraintLayout holding
 * one required LogGraphView. It has no single-argument inflate, so callers must state a parent and
 * whether to attach. That call then defers to bind, which throws if log_graph is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;
import com.galdanor.eld.ui.common.view.loggraph.LogGraphView;

/**
 * View binding
 */
public final class LogGraphBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final HorizontalInsetAwareConstraintLayout root;

    @androidx.annotation.NonNull
    public final com.galdanor.eld.ui.common.view.loggraph.LogGraphView logGraph;

    private LogGraphBinding(@androidx.annotation.NonNull HorizontalInsetAwareConstraintLayout root,
            @androidx.annotation.NonNull com.galdanor.eld.ui.common.view.loggraph.LogGraphView logGraph) {
        this.root = root;
        this.logGraph = logGraph;
    }

    @Override
    @androidx.annotation.NonNull
    public HorizontalInsetAwareConstraintLayout getRoot() {
        return root;
    }

    /**
     * For a detached root, pass a null parent with attachToParent false; passing true requires a
     * non-null parent.
     */
    @androidx.annotation.NonNull
    public static LogGraphBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.log_graph_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static LogGraphBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // With a single lookup, the block either returns the binding or falls through to the error
        // with id equal to R.id.log_graph.
        missingId: {
            // LogGraphView logGraph
            id = R.id.log_graph;
            LogGraphView logGraph = ViewBindings.findChildViewById(rootView, id);
            if (logGraph == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is some other type.
            return new LogGraphBinding((HorizontalInsetAwareConstraintLayout) rootView, logGraph);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
