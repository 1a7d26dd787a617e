package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * View binding for the fuel receipt view screen: toolbar, receipt fields, notes and photo.
 */
public final class ActivityViewFuelReceiptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar viewFuelReceiptToolbar;

  @NonNull
  public final TextView viewFuelReceiptVendor;

  @NonNull
  public final TextView viewFuelReceiptDate;

  @NonNull
  public final TextView viewFuelReceiptTime;

  @NonNull
  public final TextView viewFuelReceiptJurisdiction;

  @NonNull
  public final TextView viewFuelReceiptFuelType;

  @NonNull
  public final TextView viewFuelReceiptQuantity;

  @NonNull
  public final TextView viewFuelReceiptVolumeUnit;

  @NonNull
  public final TextView viewFuelReceiptCost;

  @NonNull
  public final TextView viewFuelReceiptCurrency;

  @NonNull
  public final TextView viewFuelReceiptCmvNumber;

  @NonNull
  public final TextView viewFuelReceiptOdometer;

  @NonNull
  public final TextView viewFuelReceiptNotesLabel;

  @NonNull
  public final TextView viewFuelReceiptNotes;

  @NonNull
  public final ProgressBar viewFuelReceiptProgress;

  @NonNull
  public final ImageView viewFuelReceiptPlaceholder;

  @NonNull
  public final FrameLayout viewFuelReceiptPhotoLayout;

  @NonNull
  public final ImageView viewFuelReceiptPhoto;

  private ActivityViewFuelReceiptBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar viewFuelReceiptToolbar, @NonNull TextView viewFuelReceiptVendor,
      @NonNull TextView viewFuelReceiptDate, @NonNull TextView viewFuelReceiptTime,
      @NonNull TextView viewFuelReceiptJurisdiction, @NonNull TextView viewFuelReceiptFuelType,
      @NonNull TextView viewFuelReceiptQuantity, @NonNull TextView viewFuelReceiptVolumeUnit,
      @NonNull TextView viewFuelReceiptCost, @NonNull TextView viewFuelReceiptCurrency,
      @NonNull TextView viewFuelReceiptCmvNumber, @NonNull TextView viewFuelReceiptOdometer,
      @NonNull TextView viewFuelReceiptNotesLabel, @NonNull TextView viewFuelReceiptNotes,
      @NonNull ProgressBar viewFuelReceiptProgress, @NonNull ImageView viewFuelReceiptPlaceholder,
      @NonNull FrameLayout viewFuelReceiptPhotoLayout, @NonNull ImageView viewFuelReceiptPhoto) {
    this.rootView = rootView;
    this.viewFuelReceiptToolbar = viewFuelReceiptToolbar;
    this.viewFuelReceiptVendor = viewFuelReceiptVendor;
    this.viewFuelReceiptDate = viewFuelReceiptDate;
    this.viewFuelReceiptTime = viewFuelReceiptTime;
    this.viewFuelReceiptJurisdiction = viewFuelReceiptJurisdiction;
    this.viewFuelReceiptFuelType = viewFuelReceiptFuelType;
    this.viewFuelReceiptQuantity = viewFuelReceiptQuantity;
    this.viewFuelReceiptVolumeUnit = viewFuelReceiptVolumeUnit;
    this.viewFuelReceiptCost = viewFuelReceiptCost;
    this.viewFuelReceiptCurrency = viewFuelReceiptCurrency;
    this.viewFuelReceiptCmvNumber = viewFuelReceiptCmvNumber;
    this.viewFuelReceiptOdometer = viewFuelReceiptOdometer;
    this.viewFuelReceiptNotesLabel = viewFuelReceiptNotesLabel;
    this.viewFuelReceiptNotes = viewFuelReceiptNotes;
    this.viewFuelReceiptProgress = viewFuelReceiptProgress;
    this.viewFuelReceiptPlaceholder = viewFuelReceiptPlaceholder;
    this.viewFuelReceiptPhotoLayout = viewFuelReceiptPhotoLayout;
    this.viewFuelReceiptPhoto = viewFuelReceiptPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewFuelReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true.
   */
  @NonNull
  public static ActivityViewFuelReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_view_fuel_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that is missing.
   */
  @NonNull
  public static ActivityViewFuelReceiptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.viewFuelReceiptToolbar;
      Toolbar viewFuelReceiptToolbar = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptToolbar == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptVendor;
      TextView viewFuelReceiptVendor = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptVendor == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptDate;
      TextView viewFuelReceiptDate = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptDate == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptTime;
      TextView viewFuelReceiptTime = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptTime == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptJurisdiction;
      TextView viewFuelReceiptJurisdiction = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptJurisdiction == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptFuelType;
      TextView viewFuelReceiptFuelType = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptFuelType == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptQuantity;
      TextView viewFuelReceiptQuantity = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptQuantity == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptVolumeUnit;
      TextView viewFuelReceiptVolumeUnit = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptVolumeUnit == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptCost;
      TextView viewFuelReceiptCost = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptCost == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptCurrency;
      TextView viewFuelReceiptCurrency = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptCurrency == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptCmvNumber;
      TextView viewFuelReceiptCmvNumber = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptCmvNumber == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptOdometer;
      TextView viewFuelReceiptOdometer = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptOdometer == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptNotesLabel;
      TextView viewFuelReceiptNotesLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptNotesLabel == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptNotes;
      TextView viewFuelReceiptNotes = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptNotes == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptProgress;
      ProgressBar viewFuelReceiptProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptProgress == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptPlaceholder;
      ImageView viewFuelReceiptPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptPlaceholder == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptPhotoLayout;
      FrameLayout viewFuelReceiptPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptPhotoLayout == null) {
        break missingId;
      }

      id = R.id.viewFuelReceiptPhoto;
      ImageView viewFuelReceiptPhoto = ViewBindings.findChildViewById(rootView, id);
      if (viewFuelReceiptPhoto == null) {
        break missingId;
      }

      return new ActivityViewFuelReceiptBinding((LinearLayout) rootView, viewFuelReceiptToolbar,
          viewFuelReceiptVendor, viewFuelReceiptDate, viewFuelReceiptTime,
          viewFuelReceiptJurisdiction, viewFuelReceiptFuelType, viewFuelReceiptQuantity,
          viewFuelReceiptVolumeUnit, viewFuelReceiptCost, viewFuelReceiptCurrency,
          viewFuelReceiptCmvNumber, viewFuelReceiptOdometer, viewFuelReceiptNotesLabel,
          viewFuelReceiptNotes, viewFuelReceiptProgress, viewFuelReceiptPlaceholder,
          viewFuelReceiptPhotoLayout, viewFuelReceiptPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
