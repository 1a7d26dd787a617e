/*
 * Declares one operation, opening a guide by folder as a stream; its annotations name
 * UserGuidesMockApi and UserGuidesRealApi.
 */
package com.galdanor.serverapi;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;
import com.galdanor.serverapi.exceptions.NetworkException;

import java.io.FileNotFoundException;
import java.io.InputStream;

@MockApi(UserGuidesMockApi.class)
@RealApi(UserGuidesRealApi.class)
public interface UserGuidesApi {

    /**
     * Both NetworkException and FileNotFoundException are checked, so every caller must handle or
     * declare them.
     */
    InputStream openGuide(String folder) throws NetworkException, FileNotFoundException;

}
