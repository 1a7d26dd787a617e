/*
 * Binds the inset_text layout: a HorizontalInsetAwareConstraintLayout root holding one TextView.
 * It is reached either through inflate, which inflates and then hands off to bind, or through bind
 * on an existing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;

public final class InsetTextBinding implements ViewBinding {
  @NonNull
  private final HorizontalInsetAwareConstraintLayout rootView;

  @NonNull
  public final TextView text;

  private InsetTextBinding(@NonNull HorizontalInsetAwareConstraintLayout rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public HorizontalInsetAwareConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsetTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for its layout params without attaching; a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.inset_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsetTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is stored before the lookup so that, when the text view is absent, the exception
      // can name it by its resource name.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new InsetTextBinding((HorizontalInsetAwareConstraintLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
