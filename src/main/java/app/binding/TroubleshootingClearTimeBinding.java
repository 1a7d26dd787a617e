package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import com.galdanor.eld.R;

/**
 * Binds troubleshooting_clear_time: the time of the event being cleared, as a read-only field and
 * as plain text.
 */
public final class TroubleshootingClearTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText inputEdit;

  @NonNull
  public final TextView valueView;

  private TroubleshootingClearTimeBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText inputEdit, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.inputEdit = inputEdit;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TroubleshootingClearTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.input_edit;
      TextInputEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.value_view;
      TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      return new TroubleshootingClearTimeBinding((LinearLayout) rootView, inputEdit, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
