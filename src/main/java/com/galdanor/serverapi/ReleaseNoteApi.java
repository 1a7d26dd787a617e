/*
 * Empty interface whose annotations name ReleaseNoteMockApi and ReleaseNoteRealApi as its
 * implementations.
 */
package com.galdanor.serverapi;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;

@MockApi(ReleaseNoteMockApi.class)
@RealApi(ReleaseNoteRealApi.class)
public interface ReleaseNoteApi {
}
