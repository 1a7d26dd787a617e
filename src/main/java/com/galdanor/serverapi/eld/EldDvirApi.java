/*
 * Contract for DVIR operations: fetching defect types, downloading a file by URL, uploading a
 * photo with a session, and creating, listing and updating inspections. Its annotations name a
 * mock and a real implementation class. Every method may throw NetworkException. downloadFile also
 * declares FileNotFoundException, and getInspections, which takes a timestamp, an eldId and a
 * version list and returns inspections paired with ids, also declares
 * UnsupportedEncodingException.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;
import com.galdanor.serverapi.eld.entities.dvir.DvirDefectType;
import com.galdanor.serverapi.eld.entities.dvir.DvirInspection;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.exceptions.NetworkException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

@MockApi(EldDvirMockApi.class)
@RealApi(EldDvirRealApi.class)
public interface EldDvirApi {
    List<DvirDefectType> getDefectTypes() throws NetworkException;

    InputStream downloadFile(String url) throws NetworkException, FileNotFoundException;

    void uploadPhoto(AuthSession session, File photoFile, String fileName) throws NetworkException;

    DvirInspection createInspection(AuthSession session, DvirInspection dvirInspection) throws NetworkException;

    List<EldDvir.InspectionWithId> getInspections(
            AuthSession session,
            long timestamp,
            String eldId,
            List<EldDvir.InspectionVersion> versions
    ) throws NetworkException, UnsupportedEncodingException;

    DvirInspection updateInspection(AuthSession session, DvirInspection dvirInspection) throws NetworkException;
}
