/*
 * Static entry point that passes an activity and mode straight to ActivityControllerLookup.find.
 */
package app.android;

import android.app.Activity;

public final class ActivityHelper
{
  public static ActivityController forActivity(Activity activity, int mode)
  {
    return ActivityControllerLookup.find(activity, mode);
  }
}
