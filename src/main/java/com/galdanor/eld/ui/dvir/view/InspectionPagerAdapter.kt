/*
 * Supplies the three inspection-view tabs to the pager: general info at position 0, defects at 1
 * and signing at 2.
 */
package com.galdanor.eld.ui.dvir.view

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.galdanor.eld.ui.dvir.view.defects.ViewDefectsFragment
import com.galdanor.eld.ui.dvir.view.info.InspectionInfoFragment
import com.galdanor.eld.ui.dvir.view.sign.InspectionSignFragment

// behavior 1: only the current fragment is resumed
@SuppressLint("WrongConstant")
class InspectionPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 1) {

    override fun getCount(): Int {
        return 3
    }

    /**
     * Any position other than 0 or 1 falls to the sign tab, so raising getCount above 3 would
     * repeat InspectionSignFragment rather than add a new page.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> InspectionInfoFragment()
            1 -> ViewDefectsFragment()
            else -> InspectionSignFragment()
        }
    }
}
