/*
 * Opens a resource at a caller-given URL through its own EldApi and returns the response body as a
 * stream.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.common.utils.Preconditions;
import com.galdanor.serverapi.RequestParams;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.ApiException;
import com.galdanor.serverapi.exceptions.NetworkException;
import com.galdanor.serverapi.exceptions.UnauthorizedException;

import java.io.InputStream;

public final class EldWebResourcesRealApi implements EldWebResourcesApi {

  private final EldApi api = new EldApi();

  @Override
  public InputStream openWebResource(AuthSession authSession, String path, boolean includeSessionHeaders)
      throws ApiException, NetworkException {
    Preconditions.checkNotNull("Argument 'path' cannot be null", path);
    // A null session is rejected even when includeSessionHeaders is false, thrown as an
    // ApiException wrapping UnauthorizedException.
    if (authSession == null) {
      throw new ApiException(new UnauthorizedException(new Exception("Auth session is absent")));
    }
    RequestParams params = new RequestParams();
    if (includeSessionHeaders) {
      params.authSession = authSession;
    }
    // The string goes into url rather than through buildUrl. The stream is returned open, so
    // closing it falls to the caller.
    params.url = path;
    return api.executeChecked(params).getBody().getStream();
  }
}
