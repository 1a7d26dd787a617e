package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.appcomponents.ui.common.SingleChoiceGroup;
import com.galdanor.eld.R;
import com.galdanor.eld.ui.connect.selectaatype.AATypeView;

/**
 * View binding for the device generation choices; the root is the SingleChoiceGroup.
 */
public final class GenerationChoicesBinding implements ViewBinding {
  @NonNull
  private final SingleChoiceGroup rootView;

  @NonNull
  public final AATypeView secondChoice;

  @NonNull
  public final AATypeView thirdChoice;

  private GenerationChoicesBinding(@NonNull SingleChoiceGroup rootView,
      @NonNull AATypeView secondChoice, @NonNull AATypeView thirdChoice) {
    this.rootView = rootView;
    this.secondChoice = secondChoice;
    this.thirdChoice = thirdChoice;
  }

  @Override
  @NonNull
  public SingleChoiceGroup getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first required view that is missing.
   */
  @NonNull
  public static GenerationChoicesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.secondChoice;
      AATypeView secondChoice = ViewBindings.findChildViewById(rootView, id);
      if (secondChoice == null) {
        break missingId;
      }

      id = R.id.thirdChoice;
      AATypeView thirdChoice = ViewBindings.findChildViewById(rootView, id);
      if (thirdChoice == null) {
        break missingId;
      }

      return new GenerationChoicesBinding((SingleChoiceGroup) rootView, secondChoice, thirdChoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
