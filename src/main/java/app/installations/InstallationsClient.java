/*
 * Interface that returns an installation id and token as Play services Tasks.
 */
package app.installations;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

public interface InstallationsClient
{
  Task<String> getId();

  Task<InstallationTokenResult> fetchToken(boolean forceRefresh);
}
