/*
 * Gives typed, final references to the eleven required views of the dropdown_layout layout, so
 * callers use fields instead of looking each view up. inflate builds the view tree, optionally
 * adds it to a parent, and passes the root to bind. bind looks the views up one by one in a fixed
 * order. It either builds the binding from all of them or throws for the first id it cannot find.
 * The root must be a LinearLayout, and getRoot returns it unchanged.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galdanor.eld.R;

public final class DropdownLayoutBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and non-null once bind returns, because bind throws before
   * construction if any lookup fails.
   */
  @NonNull
  public final TextInputLayout menu;

  @NonNull
  public final Button playButton;

  @NonNull
  public final ConstraintLayout playLeftLayout;

  @NonNull
  public final Button smallPermutationEnter;

  @NonNull
  public final TextView playLeftLabel;

  @NonNull
  public final AppCompatAutoCompleteTextView playLeftMenu;

  @NonNull
  public final ConstraintLayout playRightLayout;

  @NonNull
  public final Button btnPlay;

  @NonNull
  public final TextView inputPlayRightTxv;

  @NonNull
  public final AppCompatAutoCompleteTextView inputSmallPermutation;

  @NonNull
  public final ConstraintLayout layoutConstraint;

  /**
   * Private, so instances come only from bind, and only after every lookup has succeeded.
   */
  private DropdownLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout menu,
      @NonNull Button playButton, @NonNull ConstraintLayout playLeftLayout,
      @NonNull Button smallPermutationEnter, @NonNull TextView playLeftLabel,
      @NonNull AppCompatAutoCompleteTextView playLeftMenu,
      @NonNull ConstraintLayout playRightLayout, @NonNull Button btnPlay,
      @NonNull TextView inputPlayRightTxv,
      @NonNull AppCompatAutoCompleteTextView inputSmallPermutation,
      @NonNull ConstraintLayout layoutConstraint) {
    this.rootView = rootView;
    this.menu = menu;
    this.playButton = playButton;
    this.playLeftLayout = playLeftLayout;
    this.smallPermutationEnter = smallPermutationEnter;
    this.playLeftLabel = playLeftLabel;
    this.playLeftMenu = playLeftMenu;
    this.playRightLayout = playRightLayout;
    this.btnPlay = btnPlay;
    this.inputPlayRightTxv = inputPlayRightTxv;
    this.inputSmallPermutation = inputSmallPermutation;
    this.layoutConstraint = layoutConstraint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters from the parent without
    // attaching the view; the add happens below only when asked.
    View root = inflater.inflate(R.layout.dropdown_layout, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root in both cases, so a layout lacking any required id fails here too.
    return bind(root);
  }

  @NonNull
  public static DropdownLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as an early exit: each failed lookup breaks out past the return,
    // leaving id set to the view that was missing.
    missingId: {
      id = R.id.menu;
      // findChildViewById searches the views below rootView and returns null when none has this
      // id.
      TextInputLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.playButton;
      Button playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playLeftLayout;
      ConstraintLayout playLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (playLeftLayout == null) {
        break missingId;
      }

      id = R.id.smallPermutationEnter;
      Button smallPermutationEnter = ViewBindings.findChildViewById(rootView, id);
      if (smallPermutationEnter == null) {
        break missingId;
      }

      id = R.id.playLeftLabel;
      TextView playLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (playLeftLabel == null) {
        break missingId;
      }

      id = R.id.playLeftMenu;
      AppCompatAutoCompleteTextView playLeftMenu = ViewBindings.findChildViewById(rootView, id);
      if (playLeftMenu == null) {
        break missingId;
      }

      id = R.id.playRightLayout;
      ConstraintLayout playRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (playRightLayout == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      Button btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.inputPlayRightTxv;
      TextView inputPlayRightTxv = ViewBindings.findChildViewById(rootView, id);
      if (inputPlayRightTxv == null) {
        break missingId;
      }

      id = R.id.inputSmallPermutation;
      AppCompatAutoCompleteTextView inputSmallPermutation = ViewBindings.findChildViewById(rootView, id);
      if (inputSmallPermutation == null) {
        break missingId;
      }

      id = R.id.layoutConstraint;
      ConstraintLayout layoutConstraint = ViewBindings.findChildViewById(rootView, id);
      if (layoutConstraint == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here even after all lookups succeeded.
      return new DropdownLayoutBinding((LinearLayout) rootView, menu, playButton, playLeftLayout,
          smallPermutationEnter, playLeftLabel, playLeftMenu, playRightLayout, btnPlay,
          inputPlayRightTxv, inputSmallPermutation, layoutConstraint);
    }
    // Example: if playLeftMenu is absent, id still holds the playLeftMenu id, and getResourceName
    // turns it into its full package:id/playLeftMenu name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Views found before the failure are discarded; no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
