/*
 * Binds a small information layout rooted at a ConstraintLayout, holding an action button, a
 * title, a message and an InformationView. The inflate methods inflate the layout resource and
 * pass its root to bind. bind looks up the four children by id and returns a binding only if all
 * four exist, otherwise it throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.appcomponents.ui.common.InformationView;

public final class InformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final InformationView informationView;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private InformationBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull TextView titleText, @NonNull TextView messageText,
      @NonNull InformationView informationView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.messageText = messageText;
    this.informationView = informationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not applied and the caller must
    // attach the view.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static InformationBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean addChildren) {
    // With attachToRoot false this returns the layout root, which bind needs; parent only supplies
    // layout params.
    View view = inflater.inflate(2131558568, parent, false);
    // addChildren true with a null parent throws NullPointerException at addView, and the view is
    // attached before bind can fail.
    if (addChildren) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static InformationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A null lookup breaks out with id holding the missing view's value; the return inside the
    // block is reached only when all four lookups succeed.
    missingId: {
      id = 2131362112;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362114;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362115;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131362135;
      InformationView informationView = (InformationView) ViewBindings.findChildViewById(rootView, id);
      if (informationView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new InformationBinding((ConstraintLayout) rootView, actionButton, titleText,
          messageText, informationView);
    }
    // The id becomes a package:type/entry resource name for the exception message; getResourceName
    // throws Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
