/*
 * Turns the expandable_list_form layout, rooted at a LinearLayout, into final references to its
 * four child views. inflate creates the layout and, if asked, adds it to a parent before passing
 * the root to bind. bind finds each child by id in order and throws at the first absent one,
 * naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class ExpandableListFormBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextInputLayout reasonInputLayout;

  public final ExpandableListView reasonsExpandableList;

  /**
   * Bound from the reasonsToolbar id, so the field name and id differ.
   */
  public final Toolbar toolbar;

  public final TextInputEditText uloadNoteInputEditText;

  private ExpandableListFormBinding(LinearLayout rootView, TextInputLayout reasonInputLayout,
      ExpandableListView reasonsExpandableList, Toolbar toolbar,
      TextInputEditText uloadNoteInputEditText) {
    this.rootView = rootView;
    this.reasonInputLayout = reasonInputLayout;
    this.reasonsExpandableList = reasonsExpandableList;
    this.toolbar = toolbar;
    this.uloadNoteInputEditText = uloadNoteInputEditText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast to LinearLayout only at the return, after all four lookups pass. A view found
   * under one of these ids with an unexpected class throws ClassCastException at its own
   * assignment.
   */
  public static ExpandableListFormBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.reasonInputLayout;
      TextInputLayout reasonInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (reasonInputLayout == null) {
        break missingId;
      }

      id = R.id.reasonsExpandableList;
      ExpandableListView reasonsExpandableList = ViewBindings.findChildViewById(rootView, id);
      if (reasonsExpandableList == null) {
        break missingId;
      }

      id = R.id.reasonsToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.uloadNoteInputEditText;
      TextInputEditText uloadNoteInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (uloadNoteInputEditText == null) {
        break missingId;
      }

      return new ExpandableListFormBinding((LinearLayout) rootView, reasonInputLayout,
          reasonsExpandableList, toolbar, uloadNoteInputEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passes a null parent and false, so the root is neither attached nor given layout parameters
   * from a parent.
   */
  public static ExpandableListFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ExpandableListFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.expandable_list_form, parent, false);
    // attachToParent true needs a non-null parent, and bind runs after the attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
