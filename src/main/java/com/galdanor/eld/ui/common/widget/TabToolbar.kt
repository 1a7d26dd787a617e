package com.galdanor.eld.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.galdanor.eld.R
import com.google.android.material.tabs.TabLayout

/**
 * A toolbar view that can show either,
 * only a [androidx.appcompat.widget.Toolbar],
 * or a [androidx.appcompat.widget.Toolbar] next to [com.google.android.material.tabs.TabLayout].
 */
class TabToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    private val tabLayoutView: TabLayout
    private val toolbarView: Toolbar
    private val titleView: TextView

    init {
        inflate(context, R.layout.layout_tool_bar, this)
        tabLayoutView = findViewById(R.id.tabLayout)
        toolbarView = findViewById(R.id.tool_bar)
        titleView = findViewById(R.id.toolbarTitle)
        // Only the tabs container margins are read here, both defaulting to 0.
        val a = context.obtainStyledAttributes(attrs, R.styleable.TabToolbar, defStyleAttr, 0)
        val tabsContainerStartMargin =
            a.getDimensionPixelSize(R.styleable.TabToolbar_tabsContainer_marginStart, 0)
        val tabsContainerEndMargin =
            a.getDimensionPixelSize(R.styleable.TabToolbar_tabsContainer_marginEnd, 0)
        (tabLayoutView.layoutParams as ViewGroup.MarginLayoutParams).marginStart = tabsContainerStartMargin
        (tabLayoutView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = tabsContainerEndMargin
        a.recycle()
    }

    fun getTabLayoutView(): TabLayout {
        return tabLayoutView
    }

    fun getToolbarView(): Toolbar {
        return toolbarView
    }

    /**
     * Set title to toolbar.
     * If its null or empty hides it.
     *
     * @param title The string id to use as the displayed text of toolbar title.
     */
    fun setTitle(@StringRes title: Int) {
        // The resource is resolved now, so a later locale change won't update the title.
        setTitle(context.getString(title))
    }

    /**
     * Set title to toolbar.
     * If its null or empty hides it.
     *
     * @param title The text title to set as the toolbar's main content.
     */
    fun setTitle(title: CharSequence?) {
        // If it is empty hide the title, otherwise show the title
        if (title.isNullOrEmpty()) {
            // GONE collapses the title's space. The old text stays in the view until a non-empty
            // title replaces it.
            this.titleView.visibility = GONE
        } else {
            this.titleView.visibility = VISIBLE
            this.titleView.text = title
        }
    }
}
