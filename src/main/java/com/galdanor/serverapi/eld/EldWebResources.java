/*
 * Exposes openWebResource as a static call that forwards to whichever EldWebResourcesApi
 * implementation the ApiProvider returns.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.serverapi.ApiProvider;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.ApiException;
import com.galdanor.serverapi.exceptions.NetworkException;

import java.io.InputStream;

public class EldWebResources {
  private static final ApiProvider<EldWebResourcesApi> PROVIDER = new ApiProvider<>(EldWebResourcesApi.class);

  /**
   * The private constructor keeps this static-only class from being instantiated.
   */
  private EldWebResources() {
  }

  public static InputStream openWebResource(AuthSession authSession, String path, boolean includeSessionHeaders)
      throws ApiException, NetworkException {
    // All three arguments are passed on unchanged.
    return PROVIDER.get().openWebResource(authSession, path, includeSessionHeaders);
  }
}
