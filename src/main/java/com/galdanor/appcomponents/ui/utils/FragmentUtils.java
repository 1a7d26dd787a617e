package com.galdanor.appcomponents.ui.utils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class FragmentUtils {
  /**
   * Adds the fragment without a container, replacing any fragment that has the same tag.
   */
  public static void addFragment(@Nullable FragmentManager fragmentManager,
                                 @Nullable String tag, @Nullable Fragment fragment) {
    addFragmentToContainer(fragmentManager, tag, fragment, -1, true);
  }

  /**
   * Does nothing with a null manager or fragment, or when fragmentManager.K0() returns true. A
   * containerId of -1 means no container view.
   */
  public static void addFragmentToContainer(@Nullable FragmentManager fragmentManager,
                                            @Nullable String tag, @Nullable Fragment fragment, int containerId,
                                            boolean allowReplace) {
    if (fragmentManager == null || fragmentManager.K0() || fragment == null) {
      return;
    }
    FragmentTransaction fragmentTransaction = fragmentManager.o();
    if (tag != null) {
      Fragment oldFragment = fragmentManager.findFragmentByTag(tag);
      // With allowReplace false, an existing fragment with the same tag is kept and nothing is
      // added.
      if (!allowReplace && oldFragment != null) {
        // if fragment already exists and we don't want to replace it - don't display it
        return;
      } else if (oldFragment != null) {
        fragmentTransaction.r(oldFragment);
      }
    }
    if (containerId == -1) {
      fragmentTransaction.add(fragment, tag);
    } else {
      fragmentTransaction.c(containerId, fragment, tag);
    }
    // Commits, then runs e0() on the manager right away, as the inline comment notes.
    fragmentTransaction.k();
    // make sure fragment added at least at the commit moment
    fragmentManager.e0();
  }

  public static void addFragmentAllowingReplace(@Nullable FragmentManager fragmentManager,
                                                @Nullable String tag, @Nullable Fragment fragment, boolean allowReplace) {
    addFragmentToContainer(fragmentManager, tag, fragment, -1, allowReplace);
  }

  /**
   * Does nothing with a null manager or tag, or when K0() returns true; an unknown tag is ignored.
   */
  public static void removeFragment(@Nullable FragmentManager fragmentManager, @Nullable String tag) {
    if (fragmentManager == null || fragmentManager.K0() || tag == null) {
      return;
    }
    Fragment fragment = fragmentManager.findFragmentByTag(tag);
    if (fragment != null) {
      FragmentTransaction fragmentTransaction = fragmentManager.o();
      fragmentTransaction.r(fragment);
      fragmentTransaction.k();
      // make sure fragment removed at least at the commit moment
      fragmentManager.e0();
    }
  }
}
