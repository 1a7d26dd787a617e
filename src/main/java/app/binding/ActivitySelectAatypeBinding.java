package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;

/**
 * View binding for the device type selection screen: generation choices, next button and about
 * link.
 */
public final class ActivitySelectAatypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GenerationChoicesBinding generationChoices;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView aboutAA;

  private ActivitySelectAatypeBinding(@NonNull LinearLayout rootView,
      @NonNull GenerationChoicesBinding generationChoices, @NonNull Button nextButton,
      @NonNull TextView aboutAA) {
    this.rootView = rootView;
    this.generationChoices = generationChoices;
    this.nextButton = nextButton;
    this.aboutAA = aboutAA;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectAatypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true.
   */
  @NonNull
  public static ActivitySelectAatypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_aatype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that is missing.
   */
  @NonNull
  public static ActivitySelectAatypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.generationChoices;
      View generationChoices = ViewBindings.findChildViewById(rootView, id);
      if (generationChoices == null) {
        break missingId;
      }
      GenerationChoicesBinding binding_generationChoices =
          GenerationChoicesBinding.bind(generationChoices);

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.aboutAA;
      TextView aboutAA = ViewBindings.findChildViewById(rootView, id);
      if (aboutAA == null) {
        break missingId;
      }

      return new ActivitySelectAatypeBinding((LinearLayout) rootView, binding_generationChoices,
          nextButton, aboutAA);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
