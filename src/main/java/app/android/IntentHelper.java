/*
 * Static entry point that passes an Intent straight to IntentRequestFactory.create.
 */
package app.android;

import android.content.Intent;

public final class IntentHelper
{
  public static IntentRequest parseIntent(Intent intent)
  {
    return IntentRequestFactory.create(intent);
  }
}
