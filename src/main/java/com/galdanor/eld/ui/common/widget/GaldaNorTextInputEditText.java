/*
 * Text input field whose focus search steps past a disabled next view by searching on from that
 * view in the same direction.
 */
package com.galdanor.eld.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;

public class GaldaNorTextInputEditText extends TextInputEditText {
    public GaldaNorTextInputEditText(@NonNull Context context) {
        super(context);
    }

    public GaldaNorTextInputEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GaldaNorTextInputEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View focusSearch(int direction) {
        // Null means no view lies in that direction. Only one disabled view is stepped over here;
        // the second search result is returned without checking whether it is enabled.
        View view = super.focusSearch(direction);
        if (view != null) {
            if (view.isEnabled()) {
                return view;
            } else {
               return view.focusSearch(direction);
            }
        }
        return null;
    }
}
