/*
 * Implements EldUsersApi without any network access. Every method that returns a value returns
 * null, except uploadDriverPhoto, which returns 0, and every void method returns at once with no
 * effect. None of the overrides declare NetworkException or UnsupportedEncodingException, which
 * Java allows because an override may throw fewer checked exceptions.
 */
package com.galdanor.serverapi.eld;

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

import java.io.File;

public final class EldUsersMockApi implements EldUsersApi {

  @Override
  public String getEldFleetPhotoUrl(long fleetId, Long photoId) {
    return null;
  }

  /**
   * Credentials are not inspected; every login attempt yields a null session.
   */
  @Override
  public AuthSession loginEldDriver(Credentials credentials, boolean trustComputer) {
    return null;
  }

  /**
   * Accepts any credentials and ids without throwing, so verification always appears to pass.
   */
  @Override
  public void verifyCredentials(Credentials credentials, int companyId, int driverId) {
  }

  @Override
  public void resetPassword(String email) {
  }

  @Override
  public SupportEmails getSupportEmails(AuthSession authSession) {
    return null;
  }

  /**
   * ozData is not checked, so null is accepted here though EldUsersRealApi rejects it.
   */
  @Override
  public HosUpdateResult updateHosSettings(AuthSession authSession, OperatingZoneData ozData) {
    return null;
  }

  @Override
  public EmulationData getDemoUser(Long companyId, Long driverId) {
    return null;
  }

  @Override
  public void changePassword(AuthSession authSession, String newPassword) {
  }

  @Override
  public EmailValidationInfo validateEmail(AuthSession authSession, String email) {
    return null;
  }

  @Override
  public Driver updateChangeLogStartTime(AuthSession authSession, ChangeLogStartTimeRequest changeLogStartTime) {
    return null;
  }

  @Override
  public Driver getCurrentDriver(AuthSession authSession) {
    return null;
  }

  @Override
  public SpecialStatusConditionChange getIndicationEnabled(AuthSession session, Long fleetId) {
    return null;
  }

  @Override
  public Boolean checkEmailAvailable(String email) {
    // Returns a null Boolean, so a caller that unboxes the result into a boolean gets a
    // NullPointerException.
    return null;
  }

  @Override
  public long uploadDriverPhoto(AuthSession session, File localPath) {
    // The primitive long return type cannot be null, so this returns 0 as the photo id.
    return 0;
  }

  @Override
  public String getUserPhotoUrl(long id, Long photoId) {
    return null;
  }

  /**
   * Nothing is cleared or sent; the passed session is left untouched.
   */
  @Override
  public void logout(AuthSession authSession) {
  }

  @Override
  public void revokeCredentials(Credentials credentials) {
  }

  @Override
  public Driver getDriverByIds(AuthSession authSession, Integer fleetId, Integer userId) {
    return null;
  }

  @Override
  public void changeEmail(AuthSession authSession, String newEmail, boolean isParentEmail) {
  }

  @Override
  public Driver updateDriver(AuthSession authSession, EldUsers.UpdateDriverEntity user) {
    return null;
  }
}
