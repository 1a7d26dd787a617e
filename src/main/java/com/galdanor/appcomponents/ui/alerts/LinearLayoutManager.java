/*
 * Layout manager whose vertical scrolling can be switched off at runtime; it scrolls only when the
 * base class allows it and the flag is set.
 */
package com.galdanor.appcomponents.ui.alerts;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager{
  /**
   * Starts true, so scrolling follows the base class until it is disabled.
   */
  private boolean scrollEnabled = true;

  public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setScrollEnabled(boolean flag) {
    this.scrollEnabled = flag;
  }

  @Override
  public boolean canScrollVertically() {
    return super.canScrollVertically() && scrollEnabled;
  }
}
