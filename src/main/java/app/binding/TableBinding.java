/*
 * Turns the table layout, rooted at a HorizontalInsetAwareConstraintLayout, into final references
 * to a guideline, six labels and a TableLayout. inflate creates the layout, optionally attaches it
 * to a parent and passes the root to bind. bind checks the eight ids in declaration order and
 * throws at the first absent one with its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;

public final class TableBinding implements ViewBinding {
  private final HorizontalInsetAwareConstraintLayout rootView;

  /**
   * A Guideline draws nothing; it marks a position that constrained views align to, and holding it
   * lets callers move that position, for example with setGuidelinePercent.
   */
  public final Guideline guideLine;

  /**
   * The six label fields map to label1TextView through label6TextView in the same numeric order.
   */
  public final TextView label1TextView;

  public final TextView label2TextView;

  public final TextView label3TextView;

  public final TextView label4TextView;

  public final TextView label5TextView;

  public final TextView label6TextView;

  public final TableLayout table;

  private TableBinding(HorizontalInsetAwareConstraintLayout rootView, Guideline guideLine,
      TextView label1TextView, TextView label2TextView, TextView label3TextView,
      TextView label4TextView, TextView label5TextView, TextView label6TextView,
      TableLayout table) {
    this.rootView = rootView;
    this.guideLine = guideLine;
    this.label1TextView = label1TextView;
    this.label2TextView = label2TextView;
    this.label3TextView = label3TextView;
    this.label4TextView = label4TextView;
    this.label5TextView = label5TextView;
    this.label6TextView = label6TextView;
    this.table = table;
  }

  @Override
  public HorizontalInsetAwareConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups stop at the first absent id. If label4TextView is missing, label5TextView,
   * label6TextView and table are never looked for, and the message names label4TextView.
   */
  public static TableBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.guideLine;
      // The generic lookup is cast to Guideline here, so a different view class under this id
      // throws ClassCastException instead of the missing-view error.
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.label1TextView;
      TextView label1TextView = ViewBindings.findChildViewById(rootView, id);
      if (label1TextView == null) {
        break missingId;
      }

      id = R.id.label2TextView;
      TextView label2TextView = ViewBindings.findChildViewById(rootView, id);
      if (label2TextView == null) {
        break missingId;
      }

      id = R.id.label3TextView;
      TextView label3TextView = ViewBindings.findChildViewById(rootView, id);
      if (label3TextView == null) {
        break missingId;
      }

      id = R.id.label4TextView;
      TextView label4TextView = ViewBindings.findChildViewById(rootView, id);
      if (label4TextView == null) {
        break missingId;
      }

      id = R.id.label5TextView;
      TextView label5TextView = ViewBindings.findChildViewById(rootView, id);
      if (label5TextView == null) {
        break missingId;
      }

      id = R.id.label6TextView;
      TextView label6TextView = ViewBindings.findChildViewById(rootView, id);
      if (label6TextView == null) {
        break missingId;
      }

      id = R.id.table;
      TableLayout table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type fails only after all eight lookups
      // pass.
      return new TableBinding((HorizontalInsetAwareConstraintLayout) rootView, guideLine,
          label1TextView, label2TextView, label3TextView, label4TextView, label5TextView,
          label6TextView, table);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TableBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the new root is returned; a non-null parent still provides its
    // layout parameters.
    View root = inflater.inflate(R.layout.table, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, and bind runs after the attach.
      parent.addView(root);
    }
    return bind(root);
  }
}
