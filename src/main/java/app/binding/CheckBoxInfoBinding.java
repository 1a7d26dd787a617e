/*
 * Binds a layout whose views are inflated straight into a caller-supplied parent, so the parent
 * itself becomes the binding's root. The binding exposes a title, a material check box, an
 * InformationView, a button, a caption and a toolbar. inflate attaches the layout's views to the
 * parent and then binds the parent. bind returns a binding only when all six ids are found and
 * otherwise throws, naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.appcomponents.ui.common.InformationView;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class CheckBoxInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final InformationView infoView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final Toolbar toolbar;

  private CheckBoxInfoBinding(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull MaterialCheckBox checkBox, @NonNull InformationView infoView,
      @NonNull Button button, @NonNull TextView captionText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.checkBox = checkBox;
    this.infoView = infoView;
    this.button = button;
    this.captionText = captionText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckBoxInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is both the container and the root the lookups search, so a null parent is
    // rejected at once with a NullPointerException whose message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why the lookups below
    // search parent's children and not a separate root returned by the inflater.
    inflater.inflate(2131558732, parent);
    return CheckBoxInfoBinding.bind(parent);
  }

  @NonNull
  public static CheckBoxInfoBinding bind(@NonNull View rootView) {
    int id;
    // Ids are recorded before each lookup and checked in the order written, so the first absent
    // view ends the search and its id reaches the message below.
    missingId: {
      id = 2131362273;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362309;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131362706;
      InformationView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = 2131363023;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131363498;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131363508;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // No cast is made, so bind accepts any root; through inflate that root is the caller's
      // parent.
      return new CheckBoxInfoBinding(rootView, titleText, checkBox, infoView, button, captionText,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
