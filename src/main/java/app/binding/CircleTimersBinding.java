/*
 * Wraps a ConstraintLayout that holds four CircleTimerView children and up to thirteen Guidelines
 * in typed fields. bind does every lookup: first the twelve numbered guidelines, then the four
 * timers in order, then the bottom guideline. It throws only when a timer is missing. Guideline
 * fields can be null, so code that positions against them must check before use, while the timer
 * fields are never null once bind returns. There is no inflate method here, so the caller must
 * pass a view that is already inflated.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.dashboard.timer.CircleTimerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CircleTimersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null whenever the layout has no view with R.id.guideline1; guideline2 to guideline12 follow
   * the same rule with their own ids.
   */
  @Nullable
  public final Guideline guideline1;

  @Nullable
  public final Guideline guideline10;

  @Nullable
  public final Guideline guideline11;

  @Nullable
  public final Guideline guideline12;

  @Nullable
  public final Guideline guideline2;

  @Nullable
  public final Guideline guideline3;

  @Nullable
  public final Guideline guideline4;

  @Nullable
  public final Guideline guideline5;

  @Nullable
  public final Guideline guideline6;

  @Nullable
  public final Guideline guideline7;

  @Nullable
  public final Guideline guideline8;

  @Nullable
  public final Guideline guideline9;

  /**
   * Bound to R.id.timer1; circleTimer2 to circleTimer4 map to R.id.timer2 to R.id.timer4 in the
   * same way.
   */
  @NonNull
  public final CircleTimerView circleTimer1;

  @NonNull
  public final CircleTimerView circleTimer2;

  @NonNull
  public final CircleTimerView circleTimer3;

  @NonNull
  public final CircleTimerView circleTimer4;

  /**
   * Declared last and looked up under R.id.guideline_bottom_1 rather than an id named after the
   * field; null when that view is absent.
   */
  @Nullable
  public final Guideline guideline13;

  /**
   * Parameters follow field declaration order, not numeric order: guideline1, then 10, 11, 12,
   * then 2 to 9. The call in bind passes arguments in that same order, so reordering one side
   * without the other would silently swap same-typed guidelines.
   */
  private CircleTimersBinding(@NonNull ConstraintLayout rootView, @Nullable Guideline guideline1,
      @Nullable Guideline guideline10, @Nullable Guideline guideline11, @Nullable Guideline guideline12,
      @Nullable Guideline guideline2, @Nullable Guideline guideline3, @Nullable Guideline guideline4,
      @Nullable Guideline guideline5, @Nullable Guideline guideline6, @Nullable Guideline guideline7,
      @Nullable Guideline guideline8, @Nullable Guideline guideline9,
      @NonNull CircleTimerView circleTimer1, @NonNull CircleTimerView circleTimer2,
      @NonNull CircleTimerView circleTimer3, @NonNull CircleTimerView circleTimer4,
      @Nullable Guideline guideline13) {
    this.rootView = rootView;
    this.guideline1 = guideline1;
    this.guideline10 = guideline10;
    this.guideline11 = guideline11;
    this.guideline12 = guideline12;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.circleTimer1 = circleTimer1;
    this.circleTimer2 = circleTimer2;
    this.circleTimer3 = circleTimer3;
    this.circleTimer4 = circleTimer4;
    this.guideline13 = guideline13;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleTimersBinding bind(@NonNull View rootView) {
    // Guidelines may be absent from the layout; only the timers are required.
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // These guideline lookups never break out of the block, so a layout with no guidelines at
      // all still binds.
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, R.id.guideline1);

      Guideline guideline10 = ViewBindings.findChildViewById(rootView, R.id.guideline10);

      Guideline guideline11 = ViewBindings.findChildViewById(rootView, R.id.guideline11);

      Guideline guideline12 = ViewBindings.findChildViewById(rootView, R.id.guideline12);

      Guideline guideline2 = ViewBindings.findChildViewById(rootView, R.id.guideline2);

      Guideline guideline3 = ViewBindings.findChildViewById(rootView, R.id.guideline3);

      Guideline guideline4 = ViewBindings.findChildViewById(rootView, R.id.guideline4);

      Guideline guideline5 = ViewBindings.findChildViewById(rootView, R.id.guideline5);

      Guideline guideline6 = ViewBindings.findChildViewById(rootView, R.id.guideline6);

      Guideline guideline7 = ViewBindings.findChildViewById(rootView, R.id.guideline7);

      Guideline guideline8 = ViewBindings.findChildViewById(rootView, R.id.guideline8);

      Guideline guideline9 = ViewBindings.findChildViewById(rootView, R.id.guideline9);

      // id is only assigned from here on, because only the timers can cause the throw. For
      // example, if timer1 and timer2 exist but timer3 does not, id holds R.id.timer3 at the break
      // and the message names timer3.
      id = R.id.timer1;
      CircleTimerView circleTimer1 = ViewBindings.findChildViewById(rootView, id);
      if (circleTimer1 == null) {
        break missingId;
      }

      id = R.id.timer2;
      CircleTimerView circleTimer2 = ViewBindings.findChildViewById(rootView, id);
      if (circleTimer2 == null) {
        break missingId;
      }

      id = R.id.timer3;
      CircleTimerView circleTimer3 = ViewBindings.findChildViewById(rootView, id);
      if (circleTimer3 == null) {
        break missingId;
      }

      id = R.id.timer4;
      CircleTimerView circleTimer4 = ViewBindings.findChildViewById(rootView, id);
      if (circleTimer4 == null) {
        break missingId;
      }

      // This lookup comes after the timer checks, so whether this guideline is present never
      // affects whether bind throws.
      Guideline guideline13 = ViewBindings.findChildViewById(rootView, R.id.guideline_bottom_1);

      // The cast needs the root itself to be a ConstraintLayout.
      return new CircleTimersBinding((ConstraintLayout) rootView, guideline1, guideline10,
          guideline11, guideline12, guideline2, guideline3, guideline4, guideline5, guideline6,
          guideline7, guideline8, guideline9, circleTimer1, circleTimer2, circleTimer3,
          circleTimer4, guideline13);
    }
    // getResourceName throws Resources.NotFoundException when id does not name a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
