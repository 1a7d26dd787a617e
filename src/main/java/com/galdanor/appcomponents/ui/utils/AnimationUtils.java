/*
 * Fades views in and out through ViewPropertyAnimator alpha animations and sets their visibility
 * when the fade is done. If a view has not been laid out yet, the animation is put off until its
 * first layout through a one-shot OnLayoutChangeListener. That listener is stored in a view tag
 * under one resource id, so cancelPendingAnimation and the immediate show/hide methods can detach
 * it and stop any running animation. crossFade chains the two steps: the second view starts fading
 * in only from the first view's hide end action.
 */
package com.galdanor.appcomponents.ui.utils;

import com.galdanor.appcomponents.R;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public class AnimationUtils {
  /**
   * Returns the same resource id as getDefaultTagKey, so both name one tag slot.
   */
  @NonNull
  static Integer getTagKey() {
    return getDefaultTagKey();
  }

  @NonNull
  private static Integer getDefaultTagKey() {
    return R.id.animationListenerTagKey;
  }

  public static void hide(@Nullable final View view) {
    hide(view, true);
  }

  public static void hide(@Nullable final View view, final boolean animated) {
    hideWithListener(view, animated, null);
  }

  @SuppressLint("ObjectAnimatorBinding")
  public static void hideWithListener(
      @Nullable final View view, final boolean animated, @Nullable final AnimationEndListener listener) {
    if (view == null) {
      return;
    }

    // The duration comes from the platform's medium animation time. The start delay is 0 when
    // animated is true, and otherwise the platform's short animation time.
    final int duration = view.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    final int delay = animated ? 0 : view.getResources().getInteger(android.R.integer.config_shortAnimTime);

    if (view.isLaidOut()) {
      // Cancelling first stops a running show or hide. ViewPropertyAnimator runs an end action
      // only when an animation ends normally, so the older visibility change and listener call are
      // dropped.
      view.animate().cancel();
      view.animate().setDuration(duration).setStartDelay(delay).alpha(0.0f).withEndAction(() -> {
        view.setVisibility(View.INVISIBLE);
        if (listener != null) {
          listener.onAnimationEnd();
        }
      });

    } else {
      // The listener removes itself and clears the tag on its first layout callback, so the
      // deferred fade starts once only.
      View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(final View v, final int left, final int top, final int right,
                                   final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
          v.removeOnLayoutChangeListener(this);
          v.setTag(getTagKey(), null);

          v.animate().cancel();
          v.animate().setDuration(duration).setStartDelay(delay).alpha(0.0f).withEndAction(() -> {
            v.setVisibility(View.INVISIBLE);
            if (listener != null) {
              listener.onAnimationEnd();
            }
          });
        }
      };
      view.addOnLayoutChangeListener(layoutChangeListener);
      // Stored under the tag so cancelPendingAnimation can find and remove this listener before it
      // fires.
      view.setTag(getDefaultTagKey(), layoutChangeListener);
    }
  }

  public static void hideImmediately(final View view) {
    if (view != null) {
      // Clears any deferred or running fade first, so a later end action cannot undo the alpha and
      // visibility set here.
      cancelPendingAnimation(view);
      view.setAlpha(0);
      view.setVisibility(View.INVISIBLE);
    }
  }

  public static void crossFade(final View what, final View to) {
    crossFadeWithListener(what, to, null);
  }

  public static void crossFadeWithListener(final View what, final View to, final AnimationEndListener listener) {
    cancelPendingAnimation(what);
    cancelPendingAnimation(to);

    // If the hide is cancelled before it ends, its end action never runs, and `to` is not shown
    // either.
    hideWithListener(what, true, () -> showWithListener(to, true, listener));
  }

  public static void swapVisibility(final View hidden, final View shown) {
    hideImmediately(hidden);
    showImmediately(shown);
  }

  public static void show(@Nullable final View view) {
    showWithListener(view, true, null);
  }

  @SuppressLint("ObjectAnimatorBinding")
  public static void showWithListener(
      @Nullable final View view, final boolean animated, @Nullable final AnimationEndListener listener) {
    if (view == null) {
      return;
    }

    final int duration = view.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    final int delay = animated ? 0 : view.getResources().getInteger(android.R.integer.config_shortAnimTime);

    // Visibility is set to VISIBLE before the fade so the alpha change can be seen. Alpha animates
    // from its current value, so a view left at 0 by a hide fades in fully.
    if (view.isLaidOut()) {
      view.setVisibility(View.VISIBLE);
      view.animate().cancel();
      view.animate().setStartDelay(delay).setDuration(duration).withEndAction(() -> {
        if (listener != null) {
          listener.onAnimationEnd();
        }
      }).alpha(1.0f);

    } else {
      View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(final View v, final int left, final int top, final int right,
                                   final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
          v.removeOnLayoutChangeListener(this);
          v.setTag(getTagKey(), null);

          v.setVisibility(View.VISIBLE);

          v.animate().cancel();
          v.animate().setStartDelay(delay).setDuration(duration).withEndAction(() -> {
            if (listener != null) {
              listener.onAnimationEnd();
            }
          }).alpha(1.0f);
        }
      };
      view.addOnLayoutChangeListener(layoutChangeListener);
      view.setTag(getDefaultTagKey(), layoutChangeListener);
    }

    // A GONE view is changed to INVISIBLE so that it takes part in layout and the deferred
    // listener can fire. In the laid-out branch the view is already VISIBLE, so nothing changes
    // there.
    if (view.getVisibility() == View.GONE) {
      view.setVisibility(View.INVISIBLE);
    }
  }

  public static void showImmediately(final View view) {
    if (view != null) {
      cancelPendingAnimation(view);
      view.setAlpha(1.0f);
      view.setVisibility(View.VISIBLE);
    }
  }

  private static void cancelPendingAnimation(@Nullable final View view) {
    //cancel pending animations of previous show/hide
    if (view != null) {
      // Only an OnLayoutChangeListener found in the tag slot is removed. The tag is then cleared
      // so that a stale listener is not removed a second time.
      Object tag = view.getTag(getDefaultTagKey());
      if (tag instanceof View.OnLayoutChangeListener) {
        view.removeOnLayoutChangeListener((View.OnLayoutChangeListener) tag);
        view.setTag(getDefaultTagKey(), null);
      }
      view.animate().cancel();
    }
  }

  public interface AnimationEndListener {
    void onAnimationEnd();
  }
}
