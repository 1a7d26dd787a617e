/*
 * Reports a menu item action together with the id of the object it applies to.
 */
package com.galdanor.eld.ui.events;

import android.view.MenuItem;

public interface MenuItemListener {
  void onMenuItemAction(MenuItem item, String objectId);
}
