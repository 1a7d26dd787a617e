/*
 * Auto-complete field that filters on any text, empty included. It opens its suggestion list when
 * it gains focus or gets an adapter while focused, and closes the list when the single suggestion
 * equals the typed text. showDropDown opens only while the view has a window and focus, and it
 * swallows window errors.
 */
package com.galdanor.appcomponents.ui.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.Objects;

/**
 * Auto complete text view that shows suggestions without a minimum amount of typed text.
 */
public class InstantAutoCompleteTextView extends AppCompatAutoCompleteTextView
{
    public InstantAutoCompleteTextView(Context context)
    {
        super(context);
    }

    public InstantAutoCompleteTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public InstantAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true lets filtering run for text of any length, including empty, in place of the
     * threshold check.
     */
    @Override
    public boolean enoughToFilter()
    {
        return true;
    }

    @Override
    public void onFilterComplete(int count)
    {
        super.onFilterComplete(count);

        // Hide the drop down when the only suggestion equals the entered text
        if (getAdapter().getCount() == 1)
        {
            String item;
            // A null item or null text leaves the list open. Matching uses the item's toString, so
            // typing "Paris" with the sole item "Paris" closes the list, while "Par" does not.
            if (getAdapter().getItem(0) != null)
            {
                item = getAdapter().getItem(0).toString();
            }
            else
            {
                item = null;
            }

            if (item != null && getText() != null && Objects.equals(getText().toString(), item))
            {
                dismissDropDown();
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // On focus gain, the list opens at once when the text is empty, then it is filtered with
        // the current text; the result later reaches onFilterComplete.
        if (focused && getAdapter() != null)
        {
            if (TextUtils.isEmpty(getText()))
            {
                showDropDown();
            }
            performFiltering(getText(), 0);
        }
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter)
    {
        super.setAdapter(adapter);
        // Filters right away only when the view already has focus, since otherwise the focus
        // handler does it later.
        if (hasFocus() && getAdapter() != null)
        {
            performFiltering(getText(), 0);
        }
    }

    @Override
    public void showDropDown()
    {
        try
        {
            // Skipped without a window token or focus, as when the view is detached; the catch
            // covers a window that is no longer usable.
            if (getWindowToken() != null && hasFocus())
            {
                super.showDropDown();
            }
        }
        catch (WindowManager.BadTokenException | IllegalArgumentException ex)
        {
            // The window is not available to show the drop down
        }
    }
}
