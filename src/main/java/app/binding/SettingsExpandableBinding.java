package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.TextInputLayout;

/**
 * Holds the views of settings_expandable, the dictionary picker screen: a flat list for one
 * section, an expandable list for several.
 */
public final class SettingsExpandableBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar dictionaryItemToolbar;

    @NonNull
    public final TextInputLayout dictionarySearchTextInput;

    @NonNull
    public final AppCompatImageView dictionaryClearSearch;

    @NonNull
    public final TextView dictionaryDesc;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ExpandableListView expandableList;

    @NonNull
    public final TextView description;

    private SettingsExpandableBinding(@NonNull LinearLayout rootView, @NonNull Toolbar dictionaryItemToolbar,
            @NonNull TextInputLayout dictionarySearchTextInput, @NonNull AppCompatImageView dictionaryClearSearch,
            @NonNull TextView dictionaryDesc, @NonNull RecyclerView list,
            @NonNull ExpandableListView expandableList, @NonNull TextView description) {
        this.rootView = rootView;
        this.dictionaryItemToolbar = dictionaryItemToolbar;
        this.dictionarySearchTextInput = dictionarySearchTextInput;
        this.dictionaryClearSearch = dictionaryClearSearch;
        this.dictionaryDesc = dictionaryDesc;
        this.list = list;
        this.expandableList = expandableList;
        this.description = description;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsExpandableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsExpandableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_expandable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsExpandableBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.dictionaryItemToolbar;
            Toolbar dictionaryItemToolbar = ViewBindings.findChildViewById(rootView, id);
            if (dictionaryItemToolbar == null) {
                break missingId;
            }

            id = R.id.dictionarySearchTextInput;
            TextInputLayout dictionarySearchTextInput = ViewBindings.findChildViewById(rootView, id);
            if (dictionarySearchTextInput == null) {
                break missingId;
            }

            id = R.id.dictionaryClearSearch;
            AppCompatImageView dictionaryClearSearch = ViewBindings.findChildViewById(rootView, id);
            if (dictionaryClearSearch == null) {
                break missingId;
            }

            id = R.id.dictionaryDesc;
            TextView dictionaryDesc = ViewBindings.findChildViewById(rootView, id);
            if (dictionaryDesc == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.expandableList;
            ExpandableListView expandableList = ViewBindings.findChildViewById(rootView, id);
            if (expandableList == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            return new SettingsExpandableBinding((LinearLayout) rootView, dictionaryItemToolbar,
                    dictionarySearchTextInput, dictionaryClearSearch, dictionaryDesc, list, expandableList,
                    description);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
