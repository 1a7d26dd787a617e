/*
 * Binds note_list_view into a caller-supplied parent that becomes the binding's root, exposing a
 * note view, a refresh layout, a list and an empty-state text. Inflation always attaches: the
 * layout's views are added into parent, and bind then searches parent for them. getRoot therefore
 * returns the parent. The root is stored as a plain View without a cast, so bind accepts any view
 * that contains the four ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.HighlightedNoteView;

public final class NoteListBinding implements ViewBinding {
    /**
     * Typed as View, not a layout class, because bind stores the view it was given without
     * casting.
     */
    @androidx.annotation.NonNull
    private final View root;

    @androidx.annotation.NonNull
    public final HighlightedNoteView noteView;

    @androidx.annotation.NonNull
    public final SwipeRefreshLayout refreshLayout;

    @androidx.annotation.NonNull
    public final ListView listView;

    @androidx.annotation.NonNull
    public final TextView emptyView;

    private NoteListBinding(@androidx.annotation.NonNull View root,
            @androidx.annotation.NonNull HighlightedNoteView noteView,
            @androidx.annotation.NonNull SwipeRefreshLayout refreshLayout,
            @androidx.annotation.NonNull ListView listView,
            @androidx.annotation.NonNull TextView emptyView) {
        this.root = root;
        this.noteView = noteView;
        this.refreshLayout = refreshLayout;
        this.listView = listView;
        this.emptyView = emptyView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return root;
    }

    /**
     * There is no detached overload. parent is mandatory and is checked explicitly despite the
     * annotation, throwing NullPointerException with the message parent.
     */
    @androidx.annotation.NonNull
    public static NoteListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to a non-null parent, so the layout's views are inside
        // parent before bind runs.
        inflater.inflate(R.layout.note_list_view, parent);
        // Binds against parent itself, so both the lookups and the stored root refer to the
        // container.
        return bind(parent);
    }

    @androidx.annotation.NonNull
    public static NoteListBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        missingId: {
            // HighlightedNoteView noteView
            id = R.id.note_view;
            HighlightedNoteView noteView = ViewBindings.findChildViewById(rootView, id);
            if (noteView == null) {
                break missingId;
            }

            // SwipeRefreshLayout refreshLayout
            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // ListView listView
            id = R.id.note_list;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // TextView emptyView
            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            return new NoteListBinding(rootView, noteView, refreshLayout, listView, emptyView);
        }
        // Example: if refresh_layout is missing, note_view was already found but the message names
        // refresh_layout, and note_list and empty_view are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
