/*
 * Callback interface that receives a single String result.
 */
package app.callback;

public interface ResultCallback
{
  void onResult(String result);
}
