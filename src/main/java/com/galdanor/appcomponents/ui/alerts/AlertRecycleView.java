/*
 * RecyclerView that reports a touch as consumed only while an item touch listener has intercepted
 * the gesture. Each listener passed to addOnItemTouchListener is wrapped so that its intercept
 * result is written to one shared flag. The flag is cleared when interception is disallowed or the
 * gesture ends with ACTION_UP or ACTION_CANCEL. onTouchEvent returns the flag after the normal
 * RecyclerView handling.
 */
package com.galdanor.appcomponents.ui.alerts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class AlertRecycleView extends RecyclerView {
  /**
   * Holds the result of whichever wrapped listener was asked to intercept last, and is shared by
   * all wrapped listeners.
   */
  private boolean touchIntercepted;

  public AlertRecycleView(Context context) {
    this(context, null);
  }

  public AlertRecycleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AlertRecycleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void addOnItemTouchListener(final OnItemTouchListener listener) {
    OnItemTouchListener patchedListener = new OnItemTouchListener() {
      @Override
      public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        // Reset after forwarding, so once a parent takes the gesture, onTouchEvent reports the
        // touch as not consumed.
        touchIntercepted = false;
      }

      @Override
      public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return touchIntercepted = listener.onInterceptTouchEvent(recyclerView, motionEvent);
      }

      @Override
      public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        listener.onTouchEvent(recyclerView, motionEvent);

        switch (motionEvent.getAction()) {
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            // The gesture is over, so the next one starts with no interception recorded.
            touchIntercepted = false;
            break;
        }
      }
    };
    super.addOnItemTouchListener(patchedListener);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    super.onTouchEvent(event);
    // The result of super is dropped, so a plain scroll with no intercepting listener still
    // returns false.
    return touchIntercepted;
  }
}
