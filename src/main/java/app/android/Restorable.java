/*
 * Interface for objects that report a saved-state version number and their state as a Bundle.
 */
package app.android;

import android.os.Bundle;

public interface Restorable
{
  int getSavedVersion();

  Bundle saveState();
}
