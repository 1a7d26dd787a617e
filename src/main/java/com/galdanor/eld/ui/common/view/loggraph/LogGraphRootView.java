package com.galdanor.eld.ui.common.view.loggraph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.binding.LogGraphBinding;

/**
 * Holds the log graph layout, so screens can place the graph with its insets as one view and
 * reach the graph itself through getLogGraphView().
 */
public class LogGraphRootView extends FrameLayout {
  private final LogGraphBinding binding;

  public LogGraphRootView(Context context) {
    this(context, null);
  }

  public LogGraphRootView(Context context, AttributeSet attrs) {
    super(context, attrs);
    binding = LogGraphBinding.inflate(LayoutInflater.from(context), this, true);
  }

  public LogGraphView getLogGraphView() {
    return binding.logGraph;
  }
}
