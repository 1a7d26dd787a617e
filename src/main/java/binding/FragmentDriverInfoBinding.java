package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.TextInputLayout;

/**
 * View binding for the driver info form of the invitation flow: name, license, phone, operating zone, its rules and the log start time.
 */
public final class FragmentDriverInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputLayout driverInfoFirstName;

  @NonNull
  public final TextInputLayout driverInfoLastName;

  @NonNull
  public final TextInputLayout driverInfoLicenseNumber;

  @NonNull
  public final TextInputLayout driverInfoPhone;

  @NonNull
  public final TextInputLayout driverInfoLicenseIssuingState;

  @NonNull
  public final TextInputLayout driverInfoOz;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextInputLayout driverInfoUsaCycleRule;

  @NonNull
  public final TextInputLayout driverInfoUsaCargoType;

  @NonNull
  public final TextInputLayout driverInfoUsaRestart;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextInputLayout driverInfoCanadaCycleRule;

  @NonNull
  public final TextInputLayout driverInfoCanadaRestart;

  @NonNull
  public final TextInputLayout driverLogStartTime;

  private FragmentDriverInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull ScrollView scrollView,
      @NonNull TextInputLayout driverInfoFirstName,
      @NonNull TextInputLayout driverInfoLastName,
      @NonNull TextInputLayout driverInfoLicenseNumber,
      @NonNull TextInputLayout driverInfoPhone,
      @NonNull TextInputLayout driverInfoLicenseIssuingState,
      @NonNull TextInputLayout driverInfoOz,
      @NonNull LinearLayout footerLayout,
      @NonNull TextInputLayout driverInfoUsaCycleRule,
      @NonNull TextInputLayout driverInfoUsaCargoType,
      @NonNull TextInputLayout driverInfoUsaRestart,
      @NonNull LinearLayout contentLayout,
      @NonNull TextInputLayout driverInfoCanadaCycleRule,
      @NonNull TextInputLayout driverInfoCanadaRestart,
      @NonNull TextInputLayout driverLogStartTime) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.scrollView = scrollView;
    this.driverInfoFirstName = driverInfoFirstName;
    this.driverInfoLastName = driverInfoLastName;
    this.driverInfoLicenseNumber = driverInfoLicenseNumber;
    this.driverInfoPhone = driverInfoPhone;
    this.driverInfoLicenseIssuingState = driverInfoLicenseIssuingState;
    this.driverInfoOz = driverInfoOz;
    this.footerLayout = footerLayout;
    this.driverInfoUsaCycleRule = driverInfoUsaCycleRule;
    this.driverInfoUsaCargoType = driverInfoUsaCargoType;
    this.driverInfoUsaRestart = driverInfoUsaRestart;
    this.contentLayout = contentLayout;
    this.driverInfoCanadaCycleRule = driverInfoCanadaCycleRule;
    this.driverInfoCanadaRestart = driverInfoCanadaRestart;
    this.driverLogStartTime = driverLogStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriverInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriverInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_driver_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriverInfoBinding bind(@NonNull View rootView) {
    // The first required view that is absent is named in the exception.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.driver_info_first_name;
      TextInputLayout driverInfoFirstName = ViewBindings.findChildViewById(rootView, id);
      if (driverInfoFirstName == null) {
        break missingId;
      }

      id = R.id.driver_info_last_name;
      TextInputLayout driverInfoLastName = ViewBindings.findChildViewById(rootView, id);
      if (driverInfoLastName == null) {
        break missingId;
      }

      id = R.id.driver_info_license_number;
      TextInputLayout driverInfoLicenseNumber = ViewBindings.findChildViewById(rootView, id);
      if (driverInfoLicenseNumber == null) {
        break missingId;
      }

      id = R.id.driver_info_phone;
      TextInputLayout driverInfoPhone = ViewBindings.findChildViewById(rootView, id);
      if (driverInfoPhone == null) {
        break missingId;
      }

      id = R.id.driver_info_license_issuing_state;
      TextInputLayout driverInfoLicenseIssuingState = ViewBindings.findChildViewById(rootView, id);
      if (driverInfoLicenseIssuingState == null) {
        break missingId;
      }

      id = R.id.driver_info_oz;
      TextInputLayout driverInfoOz = ViewBindings.findChildViewById(rootView, id);
      if (driverInfoOz == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.driver_info_usa_cycle_rule;
      TextInputLayout driverInfoUsaCycleRule = ViewBindings.findChildViewById(rootView, id);
      if (driverInfoUsaCycleRule == null) {
        break missingId;
      }

      id = R.id.driver_info_usa_cargo_type;
      TextInputLayout driverInfoUsaCargoType = ViewBindings.findChildViewById(rootView, id);
      if (driverInfoUsaCargoType == null) {
        break missingId;
      }

      id = R.id.driver_info_usa_restart;
      TextInputLayout driverInfoUsaRestart = ViewBindings.findChildViewById(rootView, id);
      if (driverInfoUsaRestart == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.driver_info_canada_cycle_rule;
      TextInputLayout driverInfoCanadaCycleRule = ViewBindings.findChildViewById(rootView, id);
      if (driverInfoCanadaCycleRule == null) {
        break missingId;
      }

      id = R.id.driver_info_canada_restart;
      TextInputLayout driverInfoCanadaRestart = ViewBindings.findChildViewById(rootView, id);
      if (driverInfoCanadaRestart == null) {
        break missingId;
      }

      id = R.id.driver_log_start_time;
      TextInputLayout driverLogStartTime = ViewBindings.findChildViewById(rootView, id);
      if (driverLogStartTime == null) {
        break missingId;
      }

      return new FragmentDriverInfoBinding((LinearLayout) rootView, toolbar, scrollView, driverInfoFirstName, driverInfoLastName, driverInfoLicenseNumber, driverInfoPhone, driverInfoLicenseIssuingState, driverInfoOz, footerLayout, driverInfoUsaCycleRule, driverInfoUsaCargoType, driverInfoUsaRestart, contentLayout, driverInfoCanadaCycleRule, driverInfoCanadaRestart, driverLogStartTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
