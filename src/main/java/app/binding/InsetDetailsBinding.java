/*
 * Binds the views of the inset_details layout: the inflate overloads create the tree from
 * R.layout.inset_details and pass its root to bind, which looks up eight required children by id
 * and builds the binding through the private constructor. The root must be a LinearLayout, and if
 * any child is absent bind throws a NullPointerException naming the id rather than returning a
 * partial binding. Every view field is final and set once, so the binding reflects the tree it was
 * bound from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;

public final class InsetDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalInsetAwareConstraintLayout infoItemOne;

  @NonNull
  public final HorizontalInsetAwareConstraintLayout infoItemTwo;

  @NonNull
  public final TextView infoTextFour;

  @NonNull
  public final TextView infoTextThree;

  @NonNull
  public final TextView infoTextTwo;

  /**
   * Backed by R.id.toolbar_view, not R.id.toolbar, so layout edits must keep that id.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvTitle;

  private InsetDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalInsetAwareConstraintLayout infoItemOne,
      @NonNull HorizontalInsetAwareConstraintLayout infoItemTwo,
      @NonNull TextView infoTextFour,
      @NonNull TextView infoTextThree, @NonNull TextView infoTextTwo,
      @NonNull Toolbar toolbar, @NonNull TextView tvDetail, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.infoItemOne = infoItemOne;
    this.infoItemTwo = infoItemTwo;
    this.infoTextFour = infoTextFour;
    this.infoTextThree = infoTextThree;
    this.infoTextTwo = infoTextTwo;
    this.toolbar = toolbar;
    this.tvDetail = tvDetail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsetDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InsetDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens in the next step, so a null
    // parent is fine while attachToParent is false.
    View root = inflater.inflate(R.layout.inset_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsetDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookup starts with tv_detail and runs in a different order from the constructor's
      // arguments, so with both tv_title and toolbar_view absent the message names tv_title.
      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.info_item_one;
      HorizontalInsetAwareConstraintLayout infoItemOne = ViewBindings.findChildViewById(rootView, id);
      if (infoItemOne == null) {
        break missingId;
      }

      id = R.id.info_item_two;
      HorizontalInsetAwareConstraintLayout infoItemTwo = ViewBindings.findChildViewById(rootView, id);
      if (infoItemTwo == null) {
        break missingId;
      }

      id = R.id.info_text_three;
      TextView infoTextThree = ViewBindings.findChildViewById(rootView, id);
      if (infoTextThree == null) {
        break missingId;
      }

      id = R.id.info_text_two;
      TextView infoTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (infoTextTwo == null) {
        break missingId;
      }

      id = R.id.info_text_four;
      TextView infoTextFour = ViewBindings.findChildViewById(rootView, id);
      if (infoTextFour == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order; swapping two
      // TextViews here would compile yet wire the wrong field.
      return new InsetDetailsBinding((LinearLayout) rootView, infoItemOne, infoItemTwo,
          infoTextFour, infoTextThree, infoTextTwo, toolbar, tvDetail, tvTitle);
    }
    // Only reached when a lookup broke out of the block, so id is the missing child's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
