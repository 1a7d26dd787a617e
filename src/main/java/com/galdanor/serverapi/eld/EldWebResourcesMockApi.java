/*
 * Returns null for every path and session, without opening any stream or making a request.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.serverapi.entities.auth.AuthSession;

import java.io.InputStream;

public final class EldWebResourcesMockApi implements EldWebResourcesApi {

  @Override
  public InputStream openWebResource(AuthSession authSession, String path, boolean includeSessionHeaders) {
    return null;
  }
}
