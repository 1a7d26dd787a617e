/*
 * Tab view that inflates the tab layout under the TabView theme and shows a title with an optional
 * alert icon. A TabPresenter set before the view attaches to the window gets the view on attach
 * and is unbound on detach. The presenter reports back through updateAlert.
 */
package com.galdanor.eld.ui.common.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdanor.eld.R;

public class TabView extends FrameLayout implements TabAlertListener {

  private final TextView titleView;
  private TabPresenter presenter;

  public TabView(Context context) {
    this(context, null);
  }

  public TabView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TabView(Context context, AttributeSet attrs, int defStyle) {
    // Wrapping the context applies the TabView style to this view and its inflated children.
    super(new ContextThemeWrapper(context, R.style.TabView), attrs, defStyle);

    setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    inflate(getContext(), R.layout.tab, this);

    titleView = findViewById(R.id.title);
  }

  @SuppressWarnings("squid:S2638")
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A presenter set after the view is already attached is not given the view until the next
    // attach.
    if (presenter != null) {
      presenter.attachView(this);
    }
  }

  @SuppressWarnings("squid:S2638")
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (presenter != null) {
      presenter.unbind();
    }
  }

  public void setPresenter(TabPresenter presenter) {
    this.presenter = presenter;
  }

  public void setTitle(int titleRes) {
    titleView.setText(titleRes);
  }

  @Override
  public void updateAlert(boolean showAlert) {
    // Passing 0 for the end drawable removes the icon, and the other three sides are always
    // cleared.
    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, showAlert ? R.drawable.ic_alert : 0, 0);
  }
}
