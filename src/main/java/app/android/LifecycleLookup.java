/*
 * Interface that resolves a String key to an a0_2 value.
 */
package app.android;

import androidx.lifecycle.a0_2;

public interface LifecycleLookup
{
  a0_2 lookupLiveData(String key);
}
