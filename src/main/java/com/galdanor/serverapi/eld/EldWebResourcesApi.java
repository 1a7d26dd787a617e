/*
 * Declares the one operation for opening a web resource as an InputStream, with mock and real
 * implementations named by annotation. Being package-private, the interface type itself cannot be
 * named outside this package.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.ApiException;
import com.galdanor.serverapi.exceptions.NetworkException;

import java.io.InputStream;

@MockApi(EldWebResourcesMockApi.class)
@RealApi(EldWebResourcesRealApi.class)
interface EldWebResourcesApi {

  InputStream openWebResource(AuthSession authSession, String path, boolean includeSessionHeaders)
      throws ApiException, NetworkException;
}
