package com.galdanor.eld.ui

import androidx.fragment.app.Fragment

/** The base of the app's fragments. */
abstract class BaseFragment : Fragment()
