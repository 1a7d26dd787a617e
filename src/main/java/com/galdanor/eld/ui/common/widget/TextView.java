/*
 * Text view that tints its compound drawables through CompoundDrawableTintHelper and can carry
 * extra drawable states set from code. The helper reads its attributes and applies tint once in
 * the constructor, then refreshes whenever compound drawables or drawable state change.
 * setDrawableState stores the extra states and refreshDrawableState runs onCreateDrawableState,
 * which merges them in, then drawableStateChanged, which retints.
 */
package com.galdanor.eld.ui.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Arrays;

public class TextView extends AppCompatTextView {
	private final CompoundDrawableTintHelper tintHelper;
	/**
	 * Extra states merged into the view's drawable state; null means none.
	 */
	private int[] drawableState = null;

	public TextView(Context context) {
		this(context, null);
	}

	public TextView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, android.R.attr.textViewStyle);
	}

	public TextView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		tintHelper = new CompoundDrawableTintHelper(this);
		// Attributes are loaded before the first tint is applied, so applyTint sees the XML
		// values.
		tintHelper.loadFromAttributes(attributeSet, defStyle);
		tintHelper.applyTint();
	}

	// tintHelper is still null while the super constructor runs
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (tintHelper != null) {
			tintHelper.refreshTint();
		}
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		if (drawableState != null) {
			// Asks for room for the extra states so the merge below has space to write them.
			final int[] drawableState = super.onCreateDrawableState(extraSpace + this.drawableState.length);
			mergeDrawableStates(drawableState, this.drawableState);
			return drawableState;
		}

		return super.onCreateDrawableState(extraSpace);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		super.setCompoundDrawables(left, top, right, bottom);

		// The super constructor may set compound drawables before tintHelper is assigned, hence
		// the null check.
		if (tintHelper != null) {
			tintHelper.refreshTint();
		}
	}

	@Override
	public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
		super.setCompoundDrawablesRelative(start, top, end, bottom);

		if (tintHelper != null) {
			tintHelper.refreshTint();
		}
	}

	public void setDrawableState(final int[] drawableState) {
		// Arrays.equals also treats two nulls as equal, so setting the same states again skips the
		// refresh.
		if (!Arrays.equals(this.drawableState, drawableState)) {
			this.drawableState = drawableState;
			refreshDrawableState();
		}
	}
}
