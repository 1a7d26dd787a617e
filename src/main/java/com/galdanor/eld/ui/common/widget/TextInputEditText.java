/*
 * Text input field whose keyboard focus navigation does not land on disabled views.
 */
package com.galdanor.eld.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TextInputEditText extends com.google.android.material.textfield.TextInputEditText {

	public TextInputEditText(Context context) {
		super(context);
	}

	public TextInputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Takes the view the standard search finds; an enabled one is returned, and null stays null.
	 */
	@Override
	public View focusSearch(int direction) {
		View nextFocusView = super.focusSearch(direction);
		if (nextFocusView == null) {
			return null;
		}

		// Skip over disabled views
		if (nextFocusView.isEnabled()) {
			return nextFocusView;
		} else {
			// Asks the disabled view for its own next focus in the same direction and returns that
			// result as is, which may be null.
			return nextFocusView.focusSearch(direction);
		}
	}
}
