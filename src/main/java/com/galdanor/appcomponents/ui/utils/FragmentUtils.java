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
   * Does nothing with a null manager or fragment, or when fragmentManager.isStateSaved() returns true. A
   * containerId of -1 means no container view.
   */
  public static void addFragmentToContainer(@Nullable FragmentManager fragmentManager,
                                            @Nullable String tag, @Nullable Fragment fragment, int containerId,
                                            boolean allowReplace) {
    if (fragmentManager == null || fragmentManager.isStateSaved() || fragment == null) {
      return;
    }
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    if (tag != null) {
      Fragment oldFragment = fragmentManager.findFragmentByTag(tag);
      // With allowReplace false, an existing fragment with the same tag is kept and nothing is
      // added.
      if (!allowReplace && oldFragment != null) {
        // if fragment already exists and we don't want to replace it - don't display it
        return;
      } else if (oldFragment != null) {
        fragmentTransaction.remove(oldFragment);
      }
    }
    if (containerId == -1) {
      fragmentTransaction.add(fragment, tag);
    } else {
      fragmentTransaction.add(containerId, fragment, tag);
    }
    // Commits, then runs executePendingTransactions() on the manager right away, as the inline comment notes.
    fragmentTransaction.commit();
    // make sure fragment added at least at the commit moment
    fragmentManager.executePendingTransactions();
  }

  public static void addFragmentAllowingReplace(@Nullable FragmentManager fragmentManager,
                                                @Nullable String tag, @Nullable Fragment fragment, boolean allowReplace) {
    addFragmentToContainer(fragmentManager, tag, fragment, -1, allowReplace);
  }

  /**
   * Does nothing with a null manager or tag, or when isStateSaved() returns true; an unknown tag is ignored.
   */
  public static void removeFragment(@Nullable FragmentManager fragmentManager, @Nullable String tag) {
    if (fragmentManager == null || fragmentManager.isStateSaved() || tag == null) {
      return;
    }
    Fragment fragment = fragmentManager.findFragmentByTag(tag);
    if (fragment != null) {
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.remove(fragment);
      fragmentTransaction.commit();
      // make sure fragment removed at least at the commit moment
      fragmentManager.executePendingTransactions();
    }
  }
}
