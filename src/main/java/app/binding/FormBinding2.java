/*
 * Binds the activity_support_contact_driver layout: it inflates or takes a view tree, checks that
 * each required child exists, and keeps the children in public final fields, mostly text-input
 * wrappers plus a title, a toolbar, a scroll view and two inner LinearLayouts. Control runs from
 * inflate into bind and then into the private constructor; bind stops at the first missing ID and
 * reports it in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.TextInputLayout;

/**
 * Привязка представлений для макета {@code R.layout.activity_support_contact_driver}.
 */
@SuppressWarnings("unused")
public final class FormBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * contentLayout and footerLayout are LinearLayouts distinct from the root, which is also a
   * LinearLayout; getRoot returns the outer one, not either of these.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Each input field holds the app's own TextInputLayout wrapper, so the layout must use that
   * class at these IDs.
   */
  @NonNull
  public final TextInputLayout emailInput;

  @NonNull
  public final TextInputLayout phoneInput;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextInputLayout nameInput;

  @NonNull
  public final TextInputLayout addressInput;

  @NonNull
  public final TextInputLayout cityInput;

  @NonNull
  public final TextInputLayout stateInput;

  @NonNull
  public final TextInputLayout zipInput;

  @NonNull
  public final TextInputLayout countryInput;

  @NonNull
  public final TextInputLayout dateInput;

  @NonNull
  public final TextInputLayout timeInput;

  @NonNull
  public final TextInputLayout noteInput;

  @NonNull
  public final TextInputLayout extraInput;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Private; instances come only from bind, after every lookup has returned a view.
   */
  private FormBinding2(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout contentLayout, @NonNull final TextInputLayout emailInput,
      @NonNull final TextInputLayout phoneInput, @NonNull final TextView titleText,
      @NonNull final TextInputLayout nameInput, @NonNull final TextInputLayout addressInput,
      @NonNull final TextInputLayout cityInput, @NonNull final TextInputLayout stateInput,
      @NonNull final TextInputLayout zipInput, @NonNull final TextInputLayout countryInput,
      @NonNull final TextInputLayout dateInput, @NonNull final TextInputLayout timeInput,
      @NonNull final TextInputLayout noteInput, @NonNull final TextInputLayout extraInput,
      @NonNull final ScrollView scrollView, @NonNull final Toolbar toolbar,
      @NonNull final LinearLayout footerLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.titleText = titleText;
    this.nameInput = nameInput;
    this.addressInput = addressInput;
    this.cityInput = cityInput;
    this.stateInput = stateInput;
    this.zipInput = zipInput;
    this.countryInput = countryInput;
    this.dateInput = dateInput;
    this.timeInput = timeInput;
    this.noteInput = noteInput;
    this.extraInput = extraInput;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outer LinearLayout that bind cast and stored.
    return rootView;
  }

  @NonNull
  public static FormBinding2 inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are derived from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding2 inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is fixed to false; when a parent is given, the inflater still uses it to
    // generate layout params for the root.
    final View root = inflater.inflate(R.layout.activity_support_contact_driver, parent, false);
    if (attachToParent) {
      // Added here instead of through the inflater so that bind receives the inflated root, not
      // the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding2 bind(@NonNull final View rootView) {
    // Tracks the ID currently being resolved; it is read only on the error path.
    int id;
    missingId: {
      // Lookups run top to bottom; the first null breaks out of the block, so only that first
      // missing ID is reported.
      id = R.id.content_layout;
      final LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.email_input;
      final TextInputLayout emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.phone_input;
      final TextInputLayout phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      // A view found under title_text that is not a TextView fails with ClassCastException at this
      // assignment, not with the missing-view error.
      id = R.id.title_text;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.name_input;
      final TextInputLayout nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.address_input;
      final TextInputLayout addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.city_input;
      final TextInputLayout cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.state_input;
      final TextInputLayout stateInput = ViewBindings.findChildViewById(rootView, id);
      if (stateInput == null) {
        break missingId;
      }

      id = R.id.zip_input;
      final TextInputLayout zipInput = ViewBindings.findChildViewById(rootView, id);
      if (zipInput == null) {
        break missingId;
      }

      id = R.id.country_input;
      final TextInputLayout countryInput = ViewBindings.findChildViewById(rootView, id);
      if (countryInput == null) {
        break missingId;
      }

      id = R.id.date_input;
      final TextInputLayout dateInput = ViewBindings.findChildViewById(rootView, id);
      if (dateInput == null) {
        break missingId;
      }

      id = R.id.time_input;
      final TextInputLayout timeInput = ViewBindings.findChildViewById(rootView, id);
      if (timeInput == null) {
        break missingId;
      }

      id = R.id.note_input;
      final TextInputLayout noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.extra_input;
      final TextInputLayout extraInput = ViewBindings.findChildViewById(rootView, id);
      if (extraInput == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      final ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Example: if the layout lacks toolbar, id holds R.id.toolbar, the footer_layout lookup is
      // skipped, and the message ends with that ID's resource name.
      id = R.id.toolbar;
      final Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      final LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's top element is not a LinearLayout.
      return new FormBinding2((LinearLayout) rootView, contentLayout, emailInput, phoneInput,
          titleText, nameInput, addressInput, cityInput, stateInput, zipInput, countryInput,
          dateInput, timeInput, noteInput, extraInput, scrollView, toolbar, footerLayout);
    }
    // Reached only through a break; getResourceName turns the stored ID into its
    // package:type/entry form for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
