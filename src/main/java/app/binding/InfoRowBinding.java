/*
 * Holds typed references to a row of two label/value text pairs and an icon, resolved from a view
 * the caller has already inflated. Only bind is offered. It checks every child before the private
 * constructor runs, so each field is non-null.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;

public final class InfoRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView value1;

  @NonNull
  public final TextView value2;

  private InfoRowBinding(@NonNull LinearLayout rootView, @NonNull TextView label1,
      @NonNull TextView value1, @NonNull ImageView icon, @NonNull TextView label2,
      @NonNull TextView value2) {
    this.rootView = rootView;
    this.label1 = label1;
    this.value1 = value1;
    this.icon = icon;
    this.label2 = label2;
    this.value2 = value2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run label1, value1, icon, label2, value2. The first one that returns null breaks
      // out with id still set to its ID, and that ID's resource name goes into the exception
      // message.
      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.value1;
      TextView value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.value2;
      TextView value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new InfoRowBinding((LinearLayout) rootView, label1, value1, icon, label2, value2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
