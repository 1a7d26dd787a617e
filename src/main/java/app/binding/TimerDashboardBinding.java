/*
 * Binds a layout with a ConstraintLayout root to six Guidelines and three CircleTimerViews. No
 * inflate method is offered, so the caller must build the view tree some other way and pass its
 * root to bind. bind finds all nine children before the private constructor stores them. A tree
 * missing any one of them produces a NullPointerException naming that view's resource instead of a
 * partial binding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.dashboard.timer.CircleTimerView;

/**
 * View binding for a layout with three circle timers placed by guidelines.
 */
public final class TimerDashboardBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object passed to bind, only cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final Guideline centerGuide;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final Guideline midGuide;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final Guideline topGuide;

  @NonNull
  public final CircleTimerView firstTimer;

  @NonNull
  public final CircleTimerView secondTimer;

  @NonNull
  public final CircleTimerView thirdTimer;

  /**
   * Private, so bind is the only entry point and every argument has already been checked for null.
   */
  private TimerDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuide, @NonNull Guideline centerGuide,
      @NonNull Guideline endGuide, @NonNull Guideline midGuide,
      @NonNull Guideline startGuide, @NonNull Guideline topGuide,
      @NonNull CircleTimerView firstTimer, @NonNull CircleTimerView secondTimer,
      @NonNull CircleTimerView thirdTimer) {
    this.rootView = rootView;
    this.bottomGuide = bottomGuide;
    this.centerGuide = centerGuide;
    this.endGuide = endGuide;
    this.midGuide = midGuide;
    this.startGuide = startGuide;
    this.topGuide = topGuide;
    this.firstTimer = firstTimer;
    this.secondTimer = secondTimer;
    this.thirdTimer = thirdTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimerDashboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each block stores the id first so that the break leaves it pointing at the missing view.
    // Guidelines are looked up before the timers, so a tree lacking both a guideline and a timer
    // reports the guideline.
    missingId: {
      id = 2131361998;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = 2131361999;
      Guideline centerGuide = ViewBindings.findChildViewById(rootView, id);
      if (centerGuide == null) {
        break missingId;
      }

      id = 2131362167;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = 2131362776;
      Guideline midGuide = ViewBindings.findChildViewById(rootView, id);
      if (midGuide == null) {
        break missingId;
      }

      id = 2131363029;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = 2131363194;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      id = 2131363490;
      CircleTimerView firstTimer = ViewBindings.findChildViewById(rootView, id);
      if (firstTimer == null) {
        break missingId;
      }

      id = 2131363491;
      CircleTimerView secondTimer = ViewBindings.findChildViewById(rootView, id);
      if (secondTimer == null) {
        break missingId;
      }

      id = 2131363492;
      CircleTimerView thirdTimer = ViewBindings.findChildViewById(rootView, id);
      if (thirdTimer == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after all nine lookups, so a root of another type throws a
      // ClassCastException only when every child is present.
      return new TimerDashboardBinding((ConstraintLayout) rootView, bottomGuide, centerGuide,
          endGuide, midGuide, startGuide, topGuide, firstTimer, secondTimer, thirdTimer);
    }
    // The resource name, not the raw number, goes into the message; an id unknown to the resources
    // throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
