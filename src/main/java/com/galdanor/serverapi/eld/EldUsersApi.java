/*
 * Declares the user and account operations the ELD client can call: driver login, credential and
 * password handling, email changes and checks, HOS and change-log settings, driver lookup and
 * update, photos, and logout. The MockApi and RealApi annotations name EldUsersMockApi and
 * EldUsersRealApi as its two implementations. Most methods take an AuthSession and declare
 * NetworkException for failed calls. The two photo URL methods declare no exception and return
 * null in both implementations when photoId is null.
 */
package com.galdanor.serverapi.eld;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;
import com.galdanor.serverapi.eld.entities.ChangeLogStartTimeRequest;
import com.galdanor.serverapi.eld.entities.Driver;
import com.galdanor.serverapi.eld.entities.HosUpdateResult;
import com.galdanor.serverapi.eld.entities.OperatingZoneData;
import com.galdanor.serverapi.eld.entities.SpecialStatusConditionChange;
import com.galdanor.serverapi.eld.entities.emulation.EmulationData;
import com.galdanor.serverapi.entities.EmailValidationInfo;
import com.galdanor.serverapi.entities.SupportEmails;
import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.entities.auth.Credentials;
import com.galdanor.serverapi.exceptions.NetworkException;

import java.io.File;
import java.io.UnsupportedEncodingException;

@MockApi(value = EldUsersMockApi.class)
@RealApi(value = EldUsersRealApi.class)
public interface EldUsersApi {

  /**
   * photoId is boxed so null can be passed; both implementations then return null instead of a
   * URL.
   */
  String getEldFleetPhotoUrl(long fleetId, Long photoId);

  AuthSession loginEldDriver(Credentials credentials, boolean trustComputer) throws NetworkException;

  void verifyCredentials(Credentials credentials, int companyId, int driverId) throws NetworkException;

  void resetPassword(String email) throws NetworkException;

  SupportEmails getSupportEmails(AuthSession authSession) throws NetworkException;

  HosUpdateResult updateHosSettings(AuthSession authSession,
                                    OperatingZoneData ozData) throws NetworkException;

  /**
   * Takes no session; EldUsersRealApi adds both ids as query parameters only when neither is null.
   */
  EmulationData getDemoUser(Long companyId, Long driverId) throws NetworkException;

  void changePassword(AuthSession authSession, String newPassword) throws NetworkException;

  /**
   * Declares UnsupportedEncodingException because EldUsersRealApi URL-encodes the email with a
   * charset given by name.
   */
  EmailValidationInfo validateEmail(AuthSession authSession, String email)
      throws NetworkException, UnsupportedEncodingException;

  Driver updateChangeLogStartTime(AuthSession authSession, ChangeLogStartTimeRequest changeLogStartTime)
      throws NetworkException;

  Driver getCurrentDriver(AuthSession authSession) throws NetworkException;

  SpecialStatusConditionChange getIndicationEnabled(AuthSession session, Long fleetId) throws NetworkException;

  Boolean checkEmailAvailable(String email) throws NetworkException;

  /**
   * Returns the id from the DriverPhoto the server answers with; the mock returns 0.
   */
  long uploadDriverPhoto(AuthSession session, File localPath) throws NetworkException;

  String getUserPhotoUrl(long id, Long photoId);

  void logout(AuthSession authSession) throws NetworkException;

  void revokeCredentials(Credentials credentials) throws NetworkException;

  Driver getDriverByIds(AuthSession authSession, Integer fleetId, Integer userId)
      throws NetworkException;

  void changeEmail(AuthSession authSession, String newEmail, boolean isParentEmail) throws NetworkException;

  Driver updateDriver(AuthSession authSession, EldUsers.UpdateDriverEntity user) throws NetworkException;
}
