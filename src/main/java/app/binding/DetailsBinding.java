/*
 * Binds the activity_driving_earnings layout, whose root is a LinearLayout, to one public final
 * field per child view it needs: header texts and icon, fifteen text-input wrappers, several text
 * and image views, a submit button, three check boxes, a scroll view and a toolbar. Callers get an
 * instance from inflate, which creates the views, or from bind, which takes a view tree that
 * already exists. bind looks every child up in a fixed order and fails on the first one that is
 * absent, so an instance only exists once every field has been set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.TextInputLayout;

/**
 * Привязка представлений для макета {@code R.layout.activity_driving_earnings}.
 */
@SuppressWarnings("unused")
public final class DetailsBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout; callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The icon and the two header texts use the AppCompat view classes, so the layout must declare
   * views assignable to those types at their IDs.
   */
  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * These wrappers are the app's own TextInputLayout widget from its common UI package, not a
   * library class of the same name; the lookups in bind only accept that type.
   */
  @NonNull
  public final TextInputLayout firstInput;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextInputLayout secondInput;

  @NonNull
  public final TextInputLayout thirdInput;

  @NonNull
  public final TextInputLayout fourthInput;

  @NonNull
  public final TextInputLayout fifthInput;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextInputLayout sixthInput;

  @NonNull
  public final TextInputLayout seventhInput;

  @NonNull
  public final TextInputLayout eighthInput;

  @NonNull
  public final TextInputLayout ninthInput;

  /**
   * The only Button held by this binding; in bind it is looked up between the ninth and tenth
   * inputs.
   */
  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextInputLayout tenthInput;

  @NonNull
  public final TextInputLayout eleventhInput;

  @NonNull
  public final TextInputLayout twelfthInput;

  @NonNull
  public final TextInputLayout thirteenthInput;

  @NonNull
  public final TextInputLayout fourteenthInput;

  @NonNull
  public final TextInputLayout fifteenthInput;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView footerText;

  /**
   * Three separate CheckBox fields are kept, each tied to its own ID in bind.
   */
  @NonNull
  public final CheckBox optionCheckBox;

  @NonNull
  public final CheckBox reminderCheckBox;

  /**
   * The ScrollView is held alongside the views it contains, so code can reach both the container
   * and its children directly without walking the hierarchy.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final CheckBox confirmCheckBox;

  /**
   * Private so that instances only come from bind, which has already rejected any null view; the
   * parameter order matches the field order and the argument list in bind.
   */
  private DetailsBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppCompatImageView iconImage, @NonNull final AppCompatTextView titleText,
      @NonNull final AppCompatTextView subtitleText, @NonNull final TextInputLayout firstInput,
      @NonNull final TextView labelText, @NonNull final ImageView statusImage,
      @NonNull final TextInputLayout secondInput, @NonNull final TextInputLayout thirdInput,
      @NonNull final TextInputLayout fourthInput, @NonNull final TextInputLayout fifthInput,
      @NonNull final TextView valueText, @NonNull final TextView descriptionText,
      @NonNull final TextInputLayout sixthInput, @NonNull final TextInputLayout seventhInput,
      @NonNull final TextInputLayout eighthInput, @NonNull final TextInputLayout ninthInput,
      @NonNull final Button submitButton, @NonNull final TextInputLayout tenthInput,
      @NonNull final TextInputLayout eleventhInput, @NonNull final TextInputLayout twelfthInput,
      @NonNull final TextInputLayout thirteenthInput,
      @NonNull final TextInputLayout fourteenthInput,
      @NonNull final TextInputLayout fifteenthInput, @NonNull final TextView captionText,
      @NonNull final ImageView badgeImage, @NonNull final TextView footerText,
      @NonNull final CheckBox optionCheckBox, @NonNull final CheckBox reminderCheckBox,
      @NonNull final ScrollView scrollView, @NonNull final ImageView helpIcon,
      @NonNull final Toolbar toolbar, @NonNull final ImageView arrowIcon,
      @NonNull final TextView detailText, @NonNull final TextView noteText,
      @NonNull final CheckBox confirmCheckBox) {
    // Plain assignments with no checks of their own; the constructor relies on bind for the
    // non-null guarantee.
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.firstInput = firstInput;
    this.labelText = labelText;
    this.statusImage = statusImage;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
    this.fourthInput = fourthInput;
    this.fifthInput = fifthInput;
    this.valueText = valueText;
    this.descriptionText = descriptionText;
    this.sixthInput = sixthInput;
    this.seventhInput = seventhInput;
    this.eighthInput = eighthInput;
    this.ninthInput = ninthInput;
    this.submitButton = submitButton;
    this.tenthInput = tenthInput;
    this.eleventhInput = eleventhInput;
    this.twelfthInput = twelfthInput;
    this.thirteenthInput = thirteenthInput;
    this.fourteenthInput = fourteenthInput;
    this.fifteenthInput = fifteenthInput;
    this.captionText = captionText;
    this.badgeImage = badgeImage;
    this.footerText = footerText;
    this.optionCheckBox = optionCheckBox;
    this.reminderCheckBox = reminderCheckBox;
    this.scrollView = scrollView;
    this.helpIcon = helpIcon;
    this.toolbar = toolbar;
    this.arrowIcon = arrowIcon;
    this.detailText = detailText;
    this.noteText = noteText;
    this.confirmCheckBox = confirmCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root LinearLayout that bind received and cast.
    return rootView;
  }

  @NonNull
  public static DetailsBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that fit it; attachToRoot
    // is always false here so that adding the view happens explicitly below.
    final View root = inflater.inflate(R.layout.activity_driving_earnings, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the inflated LinearLayout as the view handed to bind;
      // inflating with attachToRoot true would have returned the parent instead.
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so both paths produce the same fully checked
    // binding.
    return bind(root);
  }

  @NonNull
  public static DetailsBinding bind(@NonNull final View rootView) {
    // Holds the ID of the lookup in progress; its last value is the one reported when the block is
    // left early.
    int id;
    // Every lookup below breaks out of this labeled block on null, skipping the return, so control
    // falls through to the error path after it.
    missingId: {
      // ViewBindings.findChildViewById searches below rootView, not rootView itself; the result is
      // cast to the variable's type, so a view of another class under this ID fails with
      // ClassCastException at this assignment instead of producing the missing-view error.
      id = R.id.icon_image;
      final AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The field is titleText but the lookup uses header_title_text, so renaming that ID in the
      // layout has to be mirrored here.
      id = R.id.header_title_text;
      final AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      final AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.first_input;
      final TextInputLayout firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.label_text;
      final TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.status_image;
      final ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.second_input;
      final TextInputLayout secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.third_input;
      final TextInputLayout thirdInput = ViewBindings.findChildViewById(rootView, id);
      if (thirdInput == null) {
        break missingId;
      }

      id = R.id.fourth_input;
      final TextInputLayout fourthInput = ViewBindings.findChildViewById(rootView, id);
      if (fourthInput == null) {
        break missingId;
      }

      id = R.id.fifth_input;
      final TextInputLayout fifthInput = ViewBindings.findChildViewById(rootView, id);
      if (fifthInput == null) {
        break missingId;
      }

      id = R.id.value_text;
      final TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.description_text;
      final TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.sixth_input;
      final TextInputLayout sixthInput = ViewBindings.findChildViewById(rootView, id);
      if (sixthInput == null) {
        break missingId;
      }

      id = R.id.seventh_input;
      final TextInputLayout seventhInput = ViewBindings.findChildViewById(rootView, id);
      if (seventhInput == null) {
        break missingId;
      }

      id = R.id.eighth_input;
      final TextInputLayout eighthInput = ViewBindings.findChildViewById(rootView, id);
      if (eighthInput == null) {
        break missingId;
      }

      id = R.id.ninth_input;
      final TextInputLayout ninthInput = ViewBindings.findChildViewById(rootView, id);
      if (ninthInput == null) {
        break missingId;
      }

      // Example of the early exit: if submit_button is absent, id stays at R.id.submit_button, the
      // remaining lookups never run, and the exception names that ID even when later views are
      // also missing.
      id = R.id.submit_button;
      final Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tenth_input;
      final TextInputLayout tenthInput = ViewBindings.findChildViewById(rootView, id);
      if (tenthInput == null) {
        break missingId;
      }

      id = R.id.eleventh_input;
      final TextInputLayout eleventhInput = ViewBindings.findChildViewById(rootView, id);
      if (eleventhInput == null) {
        break missingId;
      }

      id = R.id.twelfth_input;
      final TextInputLayout twelfthInput = ViewBindings.findChildViewById(rootView, id);
      if (twelfthInput == null) {
        break missingId;
      }

      id = R.id.thirteenth_input;
      final TextInputLayout thirteenthInput = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthInput == null) {
        break missingId;
      }

      id = R.id.fourteenth_input;
      final TextInputLayout fourteenthInput = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthInput == null) {
        break missingId;
      }

      id = R.id.fifteenth_input;
      final TextInputLayout fifteenthInput = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthInput == null) {
        break missingId;
      }

      id = R.id.caption_text;
      final TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.badge_image;
      final ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.footer_text;
      final TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.option_check_box;
      final CheckBox optionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (optionCheckBox == null) {
        break missingId;
      }

      id = R.id.reminder_check_box;
      final CheckBox reminderCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (reminderCheckBox == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      final ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.help_icon;
      final ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      // The same toolbar ID name is looked up in ButtonToolbarBinding and FormBinding2; each
      // binding resolves it only within its own root.
      id = R.id.toolbar;
      final Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      final ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.detail_text;
      final TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.note_text;
      final TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every earlier check passed.
      id = R.id.confirm_check_box;
      final CheckBox confirmCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (confirmCheckBox == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; a different root type throws
      // ClassCastException here, after all child lookups succeeded.
      return new DetailsBinding((LinearLayout) rootView, iconImage, titleText, subtitleText,
          firstInput, labelText, statusImage, secondInput, thirdInput, fourthInput, fifthInput,
          valueText, descriptionText, sixthInput, seventhInput, eighthInput, ninthInput,
          submitButton, tenthInput, eleventhInput, twelfthInput, thirteenthInput, fourteenthInput,
          fifteenthInput, captionText, badgeImage, footerText, optionCheckBox, reminderCheckBox,
          scrollView, helpIcon, toolbar, arrowIcon, detailText, noteText, confirmCheckBox);
    }
    // Reached only after a break; getResourceName converts the stored ID into its
    // package:type/entry name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, matching the null that the lookup returned;
    // callers that handle failures from bind must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
