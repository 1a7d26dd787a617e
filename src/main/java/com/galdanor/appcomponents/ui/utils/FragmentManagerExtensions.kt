package com.galdanor.appcomponents.ui.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun FragmentManager.addFragmentAllowingReplace(tag: String, fragment: Fragment, allowReplace: Boolean) =
    FragmentUtils.addFragmentAllowingReplace(this, tag, fragment, allowReplace)

fun FragmentManager.removeFragment(tag: String) = FragmentUtils.removeFragment(this, tag)
