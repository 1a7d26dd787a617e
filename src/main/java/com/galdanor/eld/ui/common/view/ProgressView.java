/*
 * Progress indicator inflated from the progress_view layout with a text label. Its first text can
 * come from the ProgressView styleable attributes. ProgressViewBuilder creates one from code and
 * can stretch its progress bar to full width, centered and aligned to the parent's end, before
 * build returns it.
 */
package com.galdanor.eld.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdanor.eld.R;

public final class ProgressView extends RelativeLayout {

  private final TextView textView;

  public ProgressView(Context context) {
    this(context, null);
  }

  public ProgressView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    inflate(context, R.layout.progress_view, this);

    // The label must use the id text1 in the inflated layout, or setText fails on a null view.
    textView = findViewById(android.R.id.text1);

    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressView, defStyleAttr, defStyleRes);
    // Index 0 is the first attribute of the ProgressView styleable. getString returns null when it
    // is not set, which leaves the label empty.
    setText(array.getString(0));
    // Recycling must come after the value is read, because the TypedArray is handed back for
    // reuse.
    array.recycle();
  }

  public void setText(String text) {
    textView.setText(text);
  }

  public static final class ProgressViewBuilder {

    private final ProgressView progressView;

    public ProgressViewBuilder(Context context) {
      progressView = new ProgressView(context);
    }

    public ProgressView build() {
      return progressView;
    }

    public ProgressViewBuilder centerProgressBar() {
      final ProgressBar progressBar = progressView.findViewById(android.R.id.progress);

      // The cast relies on the progress bar's parent being a RelativeLayout.
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
      lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
      // The rules are added to the bar's existing params, so rules set by the layout stay in
      // place.
      lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
      lp.addRule(RelativeLayout.ALIGN_PARENT_END);

      return this;
    }
  }
}
