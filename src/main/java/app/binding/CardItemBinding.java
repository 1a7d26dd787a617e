/*
 * Turns an inflated card_item layout into one object holding typed, final references to its child
 * views. inflate creates the layout from the inflater, optionally adds it to a parent, and hands
 * the root to bind. bind can also be called on a root inflated elsewhere. It looks up the required
 * children by resource id in a fixed order and throws at the first absent one, naming its
 * resource. The root must be a CardView, and it is published twice: through getRoot and as the
 * public cardView field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.ContextActionMenuView;
import com.galdanor.eld.ui.common.widget.ExLynkTextView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class CardItemBinding implements ViewBinding {
  /**
   * Holds the same object as cardView; it stays private and is read through getRoot.
   */
  private final CardView rootView;

  public final FrameLayout actionFrame;

  public final ImageButton actionImageButton;

  public final CardView cardView;

  public final TextView extraFieldTextView;

  public final ExLynkTextView extraValueTextView;

  public final TextView infoFieldTextView;

  public final ImageView infoIconImageView;

  public final ImageView infoImageView;

  public final View infoView3;

  public final LinearLayout mainContent;

  public final LinearLayout mainInfo;

  public final ExLynkTextView mainValueTextView;

  public final ContextActionMenuView menu;

  public final TextView primaryFieldTextView;

  /**
   * Bound from the root_container id like the other children, not from the root itself; the card
   * root is exposed as cardView.
   */
  public final View rootContainerView;

  public final TextView secondaryFieldTextView;

  public final TextView thirdFieldTextView;

  public final TextView thirdValueTextView;

  public final ExLynkTextView valueTextView;

  public final ExLynkTextView valueTextView2;

  public final TextView valueTextView3;

  /**
   * Only stores references; bind passes a non-null view for every argument, so no field is null
   * after construction.
   */
  private CardItemBinding(CardView rootView, FrameLayout actionFrame, ImageButton actionImageButton,
      CardView cardView, TextView extraFieldTextView, ExLynkTextView extraValueTextView,
      TextView infoFieldTextView, ImageView infoIconImageView, ImageView infoImageView,
      View infoView3, LinearLayout mainContent, LinearLayout mainInfo,
      ExLynkTextView mainValueTextView, ContextActionMenuView menu, TextView primaryFieldTextView,
      View rootContainerView, TextView secondaryFieldTextView, TextView thirdFieldTextView,
      TextView thirdValueTextView, ExLynkTextView valueTextView, ExLynkTextView valueTextView2,
      TextView valueTextView3) {
    this.rootView = rootView;
    this.actionFrame = actionFrame;
    this.actionImageButton = actionImageButton;
    this.cardView = cardView;
    this.extraFieldTextView = extraFieldTextView;
    this.extraValueTextView = extraValueTextView;
    this.infoFieldTextView = infoFieldTextView;
    this.infoIconImageView = infoIconImageView;
    this.infoImageView = infoImageView;
    this.infoView3 = infoView3;
    this.mainContent = mainContent;
    this.mainInfo = mainInfo;
    this.mainValueTextView = mainValueTextView;
    this.menu = menu;
    this.primaryFieldTextView = primaryFieldTextView;
    this.rootContainerView = rootContainerView;
    this.secondaryFieldTextView = secondaryFieldTextView;
    this.thirdFieldTextView = thirdFieldTextView;
    this.thirdValueTextView = thirdValueTextView;
    this.valueTextView = valueTextView;
    this.valueTextView2 = valueTextView2;
    this.valueTextView3 = valueTextView3;
  }

  /**
   * Returns CardView rather than the View declared by ViewBinding, so callers need no cast.
   */
  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Requires every listed id under the root. For example, if action_frame is found but
   * action_image_button is not, the exception names action_image_button and none of the later
   * lookups run.
   */
  public static CardItemBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from this labeled block skips the return below and reaches the error path with id
    // still holding the failed lookup.
    missingId: {
      id = R.id.action_frame;
      // findChildViewById is generic, so its result is cast to FrameLayout at this assignment; a
      // view that has this id but another type throws ClassCastException instead of the
      // missing-view error.
      FrameLayout actionFrame = ViewBindings.findChildViewById(rootView, id);
      if (actionFrame == null) {
        break missingId;
      }

      id = R.id.action_image_button;
      ImageButton actionImageButton = ViewBindings.findChildViewById(rootView, id);
      if (actionImageButton == null) {
        break missingId;
      }

      // No lookup here: the root itself is cast, so a root that is not a CardView fails with
      // ClassCastException at this point, after the first two lookups have passed.
      CardView cardView = (CardView) rootView;

      id = R.id.extra_field_text_view;
      TextView extraFieldTextView = ViewBindings.findChildViewById(rootView, id);
      if (extraFieldTextView == null) {
        break missingId;
      }

      id = R.id.extra_value_text_view;
      ExLynkTextView extraValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (extraValueTextView == null) {
        break missingId;
      }

      id = R.id.info_field_text_view;
      TextView infoFieldTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoFieldTextView == null) {
        break missingId;
      }

      id = R.id.info_icon_image_view;
      ImageView infoIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoIconImageView == null) {
        break missingId;
      }

      id = R.id.info_image_view;
      ImageView infoImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoImageView == null) {
        break missingId;
      }

      id = R.id.info_view3;
      View infoView3 = ViewBindings.findChildViewById(rootView, id);
      if (infoView3 == null) {
        break missingId;
      }

      id = R.id.main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.main_info;
      LinearLayout mainInfo = ViewBindings.findChildViewById(rootView, id);
      if (mainInfo == null) {
        break missingId;
      }

      id = R.id.main_value_text_view;
      ExLynkTextView mainValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainValueTextView == null) {
        break missingId;
      }

      id = R.id.menu;
      ContextActionMenuView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.primary_field_text_view;
      TextView primaryFieldTextView = ViewBindings.findChildViewById(rootView, id);
      if (primaryFieldTextView == null) {
        break missingId;
      }

      id = R.id.root_container;
      View rootContainerView = ViewBindings.findChildViewById(rootView, id);
      if (rootContainerView == null) {
        break missingId;
      }

      id = R.id.secondary_field_text_view;
      TextView secondaryFieldTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryFieldTextView == null) {
        break missingId;
      }

      id = R.id.third_field_text_view;
      TextView thirdFieldTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdFieldTextView == null) {
        break missingId;
      }

      id = R.id.third_value_text_view;
      TextView thirdValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdValueTextView == null) {
        break missingId;
      }

      id = R.id.value_text_view;
      ExLynkTextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      id = R.id.value_text_view2;
      ExLynkTextView valueTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView2 == null) {
        break missingId;
      }

      id = R.id.value_text_view3;
      TextView valueTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView3 == null) {
        break missingId;
      }

      // The root goes in twice, as the private root and as cardView, so both fields refer to one
      // object.
      return new CardItemBinding((CardView) rootView, actionFrame, actionImageButton, cardView,
          extraFieldTextView, extraValueTextView, infoFieldTextView, infoIconImageView, infoImageView,
          infoView3, mainContent, mainInfo, mainValueTextView, menu, primaryFieldTextView,
          rootContainerView, secondaryFieldTextView, thirdFieldTextView, thirdValueTextView,
          valueTextView, valueTextView2, valueTextView3);
    }
    // getResourceName turns the numeric id into its qualified package:type/entry name, so the
    // message points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root rather than the parent; a non-null
    // parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.card_item, parent, false);
    if (attachToParent) {
      // Attaching is done here by hand, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    // Binding runs after the attach, so a layout with a missing view is already in parent when
    // bind throws.
    return bind(root);
  }
}
