/*
 * Binds the log_info_details layout: a HorizontalInsetAwareConstraintLayout root holding 35
 * LogInfoItemView entries and one Flow helper, all exposed as final fields. The only entry point
 * besides bind is a three-argument inflate that needs a parent, inflates R.layout.log_info_details
 * against it and optionally adds the result. bind then resolves the 36 children one by one: items
 * 1 to 15, then the Flow, then items 16 to 35. It passes them in that same order to the private
 * constructor, and the first id that cannot be found ends the lookup and is named in the thrown
 * exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;
import com.galdanor.eld.ui.log.info.view.LogInfoItemView;

public final class LogInfoDetailsBinding implements ViewBinding {
  /**
   * The root is private and read through getRoot, while each child view is a public final field.
   */
  @NonNull
  private final HorizontalInsetAwareConstraintLayout root;

  /**
   * The 35 item fields are declared in text order of their names (1, 10, 11, ... 19, 2, 20, ...),
   * not numerically. Declaration order has no effect, since the constructor sets each field by
   * name.
   */
  @NonNull
  public final LogInfoItemView infoItem1;

  @NonNull
  public final LogInfoItemView infoItem10;

  @NonNull
  public final LogInfoItemView infoItem11;

  @NonNull
  public final LogInfoItemView infoItem12;

  @NonNull
  public final LogInfoItemView infoItem13;

  @NonNull
  public final LogInfoItemView infoItem14;

  @NonNull
  public final LogInfoItemView infoItem15;

  @NonNull
  public final LogInfoItemView infoItem16;

  @NonNull
  public final LogInfoItemView infoItem17;

  @NonNull
  public final LogInfoItemView infoItem18;

  @NonNull
  public final LogInfoItemView infoItem19;

  @NonNull
  public final LogInfoItemView infoItem2;

  @NonNull
  public final LogInfoItemView infoItem20;

  @NonNull
  public final LogInfoItemView infoItem21;

  @NonNull
  public final LogInfoItemView infoItem22;

  @NonNull
  public final LogInfoItemView infoItem23;

  @NonNull
  public final LogInfoItemView infoItem24;

  @NonNull
  public final LogInfoItemView infoItem25;

  @NonNull
  public final LogInfoItemView infoItem26;

  @NonNull
  public final LogInfoItemView infoItem27;

  @NonNull
  public final LogInfoItemView infoItem28;

  @NonNull
  public final LogInfoItemView infoItem29;

  @NonNull
  public final LogInfoItemView infoItem3;

  @NonNull
  public final LogInfoItemView infoItem30;

  @NonNull
  public final LogInfoItemView infoItem31;

  @NonNull
  public final LogInfoItemView infoItem32;

  @NonNull
  public final LogInfoItemView infoItem33;

  @NonNull
  public final LogInfoItemView infoItem34;

  @NonNull
  public final LogInfoItemView infoItem35;

  @NonNull
  public final LogInfoItemView infoItem4;

  @NonNull
  public final LogInfoItemView infoItem5;

  @NonNull
  public final LogInfoItemView infoItem6;

  @NonNull
  public final LogInfoItemView infoItem7;

  @NonNull
  public final LogInfoItemView infoItem8;

  @NonNull
  public final LogInfoItemView infoItem9;

  /**
   * A ConstraintLayout Flow helper taken from id item_flow. It is looked up like the item views
   * and must exist for bind to succeed.
   */
  @NonNull
  public final Flow itemFlow;

  /**
   * Takes the root and then 36 views strictly by position: items 1 to 15, itemFlow, items 16 to
   * 35. Because all items share one type, swapping two item arguments still compiles but puts the
   * wrong view behind a field. Any edit here must be mirrored in the call at the end of bind.
   */
  private LogInfoDetailsBinding(@NonNull HorizontalInsetAwareConstraintLayout root,
      @NonNull LogInfoItemView infoItem1, @NonNull LogInfoItemView infoItem2,
      @NonNull LogInfoItemView infoItem3, @NonNull LogInfoItemView infoItem4,
      @NonNull LogInfoItemView infoItem5, @NonNull LogInfoItemView infoItem6,
      @NonNull LogInfoItemView infoItem7, @NonNull LogInfoItemView infoItem8,
      @NonNull LogInfoItemView infoItem9, @NonNull LogInfoItemView infoItem10,
      @NonNull LogInfoItemView infoItem11, @NonNull LogInfoItemView infoItem12,
      @NonNull LogInfoItemView infoItem13, @NonNull LogInfoItemView infoItem14,
      @NonNull LogInfoItemView infoItem15, @NonNull Flow itemFlow,
      @NonNull LogInfoItemView infoItem16, @NonNull LogInfoItemView infoItem17,
      @NonNull LogInfoItemView infoItem18, @NonNull LogInfoItemView infoItem19,
      @NonNull LogInfoItemView infoItem20, @NonNull LogInfoItemView infoItem21,
      @NonNull LogInfoItemView infoItem22, @NonNull LogInfoItemView infoItem23,
      @NonNull LogInfoItemView infoItem24, @NonNull LogInfoItemView infoItem25,
      @NonNull LogInfoItemView infoItem26, @NonNull LogInfoItemView infoItem27,
      @NonNull LogInfoItemView infoItem28, @NonNull LogInfoItemView infoItem29,
      @NonNull LogInfoItemView infoItem30, @NonNull LogInfoItemView infoItem31,
      @NonNull LogInfoItemView infoItem32, @NonNull LogInfoItemView infoItem33,
      @NonNull LogInfoItemView infoItem34, @NonNull LogInfoItemView infoItem35) {
    this.root = root;
    this.infoItem1 = infoItem1;
    this.infoItem2 = infoItem2;
    this.infoItem3 = infoItem3;
    this.infoItem4 = infoItem4;
    this.infoItem5 = infoItem5;
    this.infoItem6 = infoItem6;
    this.infoItem7 = infoItem7;
    this.infoItem8 = infoItem8;
    this.infoItem9 = infoItem9;
    this.infoItem10 = infoItem10;
    this.infoItem11 = infoItem11;
    this.infoItem12 = infoItem12;
    this.infoItem13 = infoItem13;
    this.infoItem14 = infoItem14;
    this.infoItem15 = infoItem15;
    // Assigned between items 15 and 16 only to follow the parameter order; where this assignment
    // sits does not matter.
    this.itemFlow = itemFlow;
    this.infoItem16 = infoItem16;
    this.infoItem17 = infoItem17;
    this.infoItem18 = infoItem18;
    this.infoItem19 = infoItem19;
    this.infoItem20 = infoItem20;
    this.infoItem21 = infoItem21;
    this.infoItem22 = infoItem22;
    this.infoItem23 = infoItem23;
    this.infoItem24 = infoItem24;
    this.infoItem25 = infoItem25;
    this.infoItem26 = infoItem26;
    this.infoItem27 = infoItem27;
    this.infoItem28 = infoItem28;
    this.infoItem29 = infoItem29;
    this.infoItem30 = infoItem30;
    this.infoItem31 = infoItem31;
    this.infoItem32 = infoItem32;
    this.infoItem33 = infoItem33;
    this.infoItem34 = infoItem34;
    this.infoItem35 = infoItem35;
  }

  /**
   * Returns the root under its concrete type, so callers can reach
   * HorizontalInsetAwareConstraintLayout members without a cast.
   */
  @Override
  @NonNull
  public HorizontalInsetAwareConstraintLayout getRoot() {
    return root;
  }

  /**
   * No one-argument overload exists here and parent is declared non-null, so a container must
   * always be supplied, even when attachToParent is false.
   */
  @NonNull
  public static LogInfoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attachToRoot is false; this call does
    // not add the root to it.
    View root = inflater.inflate(R.layout.log_info_details, parent, false);

    // Attaching is done by hand so that bind always receives the inflated layout root. With
    // attachToRoot true, LayoutInflater would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  /**
   * Works on any tree whose root is a HorizontalInsetAwareConstraintLayout containing all 36 ids,
   * whether inflate produced it or the caller did.
   */
  @NonNull
  public static LogInfoDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // Assigning id before each lookup is what lets a break carry the failing id out of the
      // block. A lookup that skipped this assignment would report the previous view's id.
      id = R.id.info_item_1;
      LogInfoItemView infoItem1 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem1 == null) {
        break missingId;
      }

      id = R.id.info_item_2;
      LogInfoItemView infoItem2 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem2 == null) {
        break missingId;
      }

      id = R.id.info_item_3;
      LogInfoItemView infoItem3 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem3 == null) {
        break missingId;
      }

      id = R.id.info_item_4;
      LogInfoItemView infoItem4 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem4 == null) {
        break missingId;
      }

      id = R.id.info_item_5;
      LogInfoItemView infoItem5 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem5 == null) {
        break missingId;
      }

      id = R.id.info_item_6;
      LogInfoItemView infoItem6 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem6 == null) {
        break missingId;
      }

      id = R.id.info_item_7;
      LogInfoItemView infoItem7 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem7 == null) {
        break missingId;
      }

      id = R.id.info_item_8;
      LogInfoItemView infoItem8 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem8 == null) {
        break missingId;
      }

      id = R.id.info_item_9;
      LogInfoItemView infoItem9 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem9 == null) {
        break missingId;
      }

      id = R.id.info_item_10;
      LogInfoItemView infoItem10 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem10 == null) {
        break missingId;
      }

      id = R.id.info_item_11;
      LogInfoItemView infoItem11 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem11 == null) {
        break missingId;
      }

      id = R.id.info_item_12;
      LogInfoItemView infoItem12 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem12 == null) {
        break missingId;
      }

      id = R.id.info_item_13;
      LogInfoItemView infoItem13 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem13 == null) {
        break missingId;
      }

      id = R.id.info_item_14;
      LogInfoItemView infoItem14 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem14 == null) {
        break missingId;
      }

      id = R.id.info_item_15;
      LogInfoItemView infoItem15 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem15 == null) {
        break missingId;
      }

      // The Flow is checked between items 15 and 16. If both it and item 16 are missing, only
      // item_flow is reported, because lookups stop at the first failure.
      id = R.id.item_flow;
      Flow itemFlow = ViewBindings.findChildViewById(rootView, id);
      if (itemFlow == null) {
        break missingId;
      }

      // Lookups resume with item 16 after the Flow. findChildViewById searches all descendants of
      // rootView, so these items may sit at any depth.
      id = R.id.info_item_16;
      LogInfoItemView infoItem16 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem16 == null) {
        break missingId;
      }

      id = R.id.info_item_17;
      LogInfoItemView infoItem17 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem17 == null) {
        break missingId;
      }

      id = R.id.info_item_18;
      LogInfoItemView infoItem18 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem18 == null) {
        break missingId;
      }

      id = R.id.info_item_19;
      LogInfoItemView infoItem19 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem19 == null) {
        break missingId;
      }

      id = R.id.info_item_20;
      LogInfoItemView infoItem20 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem20 == null) {
        break missingId;
      }

      id = R.id.info_item_21;
      LogInfoItemView infoItem21 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem21 == null) {
        break missingId;
      }

      id = R.id.info_item_22;
      LogInfoItemView infoItem22 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem22 == null) {
        break missingId;
      }

      id = R.id.info_item_23;
      LogInfoItemView infoItem23 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem23 == null) {
        break missingId;
      }

      id = R.id.info_item_24;
      LogInfoItemView infoItem24 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem24 == null) {
        break missingId;
      }

      id = R.id.info_item_25;
      LogInfoItemView infoItem25 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem25 == null) {
        break missingId;
      }

      id = R.id.info_item_26;
      LogInfoItemView infoItem26 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem26 == null) {
        break missingId;
      }

      id = R.id.info_item_27;
      LogInfoItemView infoItem27 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem27 == null) {
        break missingId;
      }

      id = R.id.info_item_28;
      LogInfoItemView infoItem28 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem28 == null) {
        break missingId;
      }

      id = R.id.info_item_29;
      LogInfoItemView infoItem29 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem29 == null) {
        break missingId;
      }

      id = R.id.info_item_30;
      LogInfoItemView infoItem30 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem30 == null) {
        break missingId;
      }

      id = R.id.info_item_31;
      LogInfoItemView infoItem31 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem31 == null) {
        break missingId;
      }

      id = R.id.info_item_32;
      LogInfoItemView infoItem32 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem32 == null) {
        break missingId;
      }

      id = R.id.info_item_33;
      LogInfoItemView infoItem33 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem33 == null) {
        break missingId;
      }

      id = R.id.info_item_34;
      LogInfoItemView infoItem34 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem34 == null) {
        break missingId;
      }

      // Last check: reaching the constructor below means all 36 lookups returned non-null views.
      id = R.id.info_item_35;
      LogInfoItemView infoItem35 = ViewBindings.findChildViewById(rootView, id);
      if (infoItem35 == null) {
        break missingId;
      }

      // Argument order mirrors the constructor's parameter list exactly, with itemFlow in the
      // sixteenth view position.
      return new LogInfoDetailsBinding((HorizontalInsetAwareConstraintLayout) rootView,
          infoItem1, infoItem2, infoItem3, infoItem4, infoItem5, infoItem6, infoItem7, infoItem8,
          infoItem9, infoItem10, infoItem11, infoItem12, infoItem13, infoItem14, infoItem15,
          itemFlow, infoItem16, infoItem17, infoItem18, infoItem19, infoItem20, infoItem21,
          infoItem22, infoItem23, infoItem24, infoItem25, infoItem26, infoItem27, infoItem28,
          infoItem29, infoItem30, infoItem31, infoItem32, infoItem33, infoItem34, infoItem35);
    }
    // Only reached through a break. Example: if info_item_4 and info_item_20 are both absent, id
    // still holds R.id.info_item_4 when the block is left. The message then names info_item_4, and
    // item 20 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException instead of returning null, so callers never
    // receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
