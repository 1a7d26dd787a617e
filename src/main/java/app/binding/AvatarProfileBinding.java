/*
 * Binds a profile layout in which an AvatarView, a scroll view, an image button, two text views, a
 * content layout and a toolbar are required, while a Guideline may be absent. The root is kept as
 * a plain View, so bind accepts any root type without a cast. inflate builds the tree from a
 * layout resource and passes its root to bind. bind throws, naming the first required id it did
 * not find, or returns a binding whose guideline may be null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.widget.AvatarView;

public final class AvatarProfileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Null whenever the bound tree has no view with the guideline's id, so callers must check it
   * before use.
   */
  @Nullable
  public final Guideline guideline;

  private AvatarProfileBinding(@NonNull View rootView, @NonNull AvatarView avatar,
      @NonNull ScrollView scrollView, @NonNull ImageButton actionButton,
      @NonNull TextView titleText, @NonNull View divider, @NonNull TextView subtitleText,
      @NonNull LinearLayout contentLayout, @NonNull Toolbar toolbar, @Nullable Guideline guideline) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.scrollView = scrollView;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attaching is
    // done separately. attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(2131558483, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AvatarProfileBinding.bind(root);
  }

  @NonNull
  public static AvatarProfileBinding bind(@NonNull View rootView) {
    int id;
    // The seven required views are checked in the order written, each id being stored before its
    // lookup. If, for example, the avatar and scroll view are found but the view with id
    // 2131363280 is not, the block exits with id equal to 2131363280, and the message names that
    // resource. The guideline is looked up only after every required check has passed, so its
    // absence never leads to the exception.
    missingId: {
      id = 2131362343;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131363279;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131363280;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131363282;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363283;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363289;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131363291;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant, so it may be null
      Guideline guideline = ViewBindings.findChildViewById(rootView, 2131363640);

      // divider is not looked up by id; it is the root view itself, so divider and getRoot()
      // return the same object.
      View divider = rootView;

      return new AvatarProfileBinding(rootView, avatar, scrollView, actionButton, titleText, divider,
          subtitleText, contentLayout, toolbar, guideline);
    }
    // getResourceName turns the stored int into the resource's full name for the message; this
    // runs only when a required view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
