/*
 * Binds a screen whose root is a LinearLayout and which holds two buttons, a toolbar, six text
 * views and an InformationView. inflate builds the tree from a layout resource and hands its root
 * to bind. bind searches for the ten required ids in order and returns a binding only when every
 * one is present. On the first absent id it stops and throws a NullPointerException whose message
 * includes that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.appcomponents.ui.common.InformationView;

public final class InformationBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final InformationView infoView;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelSix;

  private InformationBinding2(@NonNull LinearLayout rootView, @NonNull Button primaryButton,
      @NonNull Toolbar toolbar, @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull InformationView infoView, @NonNull Button secondaryButton,
      @NonNull TextView labelThree, @NonNull TextView labelFour, @NonNull TextView labelFive,
      @NonNull TextView labelSix) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.toolbar = toolbar;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.infoView = infoView;
    this.secondaryButton = secondaryButton;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformationBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params without attaching it; the explicit addView below
    // attaches it. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(2131558420, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return InformationBinding2.bind(root);
  }

  @NonNull
  public static InformationBinding2 bind(@NonNull View rootView) {
    int id;
    // Every step records its id before searching, so the break target still knows which view
    // failed. For example, if the primary button and toolbar exist but the view with id 2131362563
    // does not, the block exits with id equal to 2131362563. The eight later lookups are then
    // skipped, and the message names that id.
    missingId: {
      id = 2131361811;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = 2131362121;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362563;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131362564;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131362707;
      InformationView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = 2131363044;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = 2131363247;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131363248;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = 2131363687;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = 2131363688;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException.
      return new InformationBinding2((LinearLayout) rootView, primaryButton, toolbar, labelOne,
          labelTwo, infoView, secondaryButton, labelThree, labelFour, labelFive, labelSix);
    }
    // getResourceName converts the failing id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
