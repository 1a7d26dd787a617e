package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;

/**
 * View binding for the ELD vehicle view screen: toolbar, status, request actions, photo and
 * vehicle values.
 */
public final class ActivityViewEldVehicleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView vehicleStatusMessage;

  @NonNull
  public final TextView vehicleStatusExtra;

  @NonNull
  public final Button vehicleMakeRequest;

  @NonNull
  public final TextView vehicleMakeRequestInfo;

  @NonNull
  public final ImageView vehiclePhotoPlaceholder;

  @NonNull
  public final ImageView vehiclePhoto;

  @NonNull
  public final ProgressBar vehiclePhotoProgress;

  @NonNull
  public final TextView pridatraVehicleIdValue;

  @NonNull
  public final TextView vehicleVinValue;

  @NonNull
  public final TextView vehicleLicensePlateNumberValue;

  @NonNull
  public final TextView vehicleLicensePlateJurisdictionValue;

  @NonNull
  public final TextView vehicleCvorValue;

  @NonNull
  public final TextView vehicleTransponderValue;

  private ActivityViewEldVehicleBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView vehicleStatusMessage, @NonNull TextView vehicleStatusExtra,
      @NonNull Button vehicleMakeRequest, @NonNull TextView vehicleMakeRequestInfo,
      @NonNull ImageView vehiclePhotoPlaceholder, @NonNull ImageView vehiclePhoto,
      @NonNull ProgressBar vehiclePhotoProgress, @NonNull TextView pridatraVehicleIdValue,
      @NonNull TextView vehicleVinValue, @NonNull TextView vehicleLicensePlateNumberValue,
      @NonNull TextView vehicleLicensePlateJurisdictionValue, @NonNull TextView vehicleCvorValue,
      @NonNull TextView vehicleTransponderValue) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vehicleStatusMessage = vehicleStatusMessage;
    this.vehicleStatusExtra = vehicleStatusExtra;
    this.vehicleMakeRequest = vehicleMakeRequest;
    this.vehicleMakeRequestInfo = vehicleMakeRequestInfo;
    this.vehiclePhotoPlaceholder = vehiclePhotoPlaceholder;
    this.vehiclePhoto = vehiclePhoto;
    this.vehiclePhotoProgress = vehiclePhotoProgress;
    this.pridatraVehicleIdValue = pridatraVehicleIdValue;
    this.vehicleVinValue = vehicleVinValue;
    this.vehicleLicensePlateNumberValue = vehicleLicensePlateNumberValue;
    this.vehicleLicensePlateJurisdictionValue = vehicleLicensePlateJurisdictionValue;
    this.vehicleCvorValue = vehicleCvorValue;
    this.vehicleTransponderValue = vehicleTransponderValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewEldVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true.
   */
  @NonNull
  public static ActivityViewEldVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_view_eld_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that is missing.
   */
  @NonNull
  public static ActivityViewEldVehicleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vehicleStatusMessage;
      TextView vehicleStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleStatusMessage == null) {
        break missingId;
      }

      id = R.id.vehicleStatusExtra;
      TextView vehicleStatusExtra = ViewBindings.findChildViewById(rootView, id);
      if (vehicleStatusExtra == null) {
        break missingId;
      }

      id = R.id.vehicleMakeRequest;
      Button vehicleMakeRequest = ViewBindings.findChildViewById(rootView, id);
      if (vehicleMakeRequest == null) {
        break missingId;
      }

      id = R.id.vehicleMakeRequestInfo;
      TextView vehicleMakeRequestInfo = ViewBindings.findChildViewById(rootView, id);
      if (vehicleMakeRequestInfo == null) {
        break missingId;
      }

      id = R.id.vehiclePhotoPlaceholder;
      ImageView vehiclePhotoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePhotoPlaceholder == null) {
        break missingId;
      }

      id = R.id.vehiclePhoto;
      ImageView vehiclePhoto = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePhoto == null) {
        break missingId;
      }

      id = R.id.vehiclePhotoProgress;
      ProgressBar vehiclePhotoProgress = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePhotoProgress == null) {
        break missingId;
      }

      id = R.id.pridatraVehicleIdValue;
      TextView pridatraVehicleIdValue = ViewBindings.findChildViewById(rootView, id);
      if (pridatraVehicleIdValue == null) {
        break missingId;
      }

      id = R.id.vehicleVinValue;
      TextView vehicleVinValue = ViewBindings.findChildViewById(rootView, id);
      if (vehicleVinValue == null) {
        break missingId;
      }

      id = R.id.vehicleLicensePlateNumberValue;
      TextView vehicleLicensePlateNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLicensePlateNumberValue == null) {
        break missingId;
      }

      id = R.id.vehicleLicensePlateJurisdictionValue;
      TextView vehicleLicensePlateJurisdictionValue = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLicensePlateJurisdictionValue == null) {
        break missingId;
      }

      id = R.id.vehicleCvorValue;
      TextView vehicleCvorValue = ViewBindings.findChildViewById(rootView, id);
      if (vehicleCvorValue == null) {
        break missingId;
      }

      id = R.id.vehicleTransponderValue;
      TextView vehicleTransponderValue = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTransponderValue == null) {
        break missingId;
      }

      return new ActivityViewEldVehicleBinding((LinearLayout) rootView, toolbar,
          vehicleStatusMessage, vehicleStatusExtra, vehicleMakeRequest, vehicleMakeRequestInfo,
          vehiclePhotoPlaceholder, vehiclePhoto, vehiclePhotoProgress, pridatraVehicleIdValue,
          vehicleVinValue, vehicleLicensePlateNumberValue, vehicleLicensePlateJurisdictionValue,
          vehicleCvorValue, vehicleTransponderValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
