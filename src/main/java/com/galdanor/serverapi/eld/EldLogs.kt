/*
 * Sends and fetches ELD driver logs: a multipart certification upload, reads of the server log
 * list and of single logs, the CCMTA authentication value, three send requests and the bulk log
 * upload. Every function takes an AuthSession, goes through the one EldApi held by this object and
 * builds a fresh RequestParams per call. Request bodies are the private classes declared here,
 * whose properties mirror the matching function's parameters one for one. Responses are either
 * unwrapped to a single field or discarded.
 */
package com.galdanor.serverapi.eld

import network.Timeouts
import android.text.TextUtils
import com.galdanor.http.MultipartBodyBuilder
import com.galdanor.http.Request
import com.galdanor.http.RequestBodies
import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.eld.entities.CCMTAAuthValue
import com.galdanor.serverapi.eld.entities.GetLogsData
import com.galdanor.serverapi.eld.entities.LogDataGetServerObject
import com.galdanor.serverapi.eld.entities.LogsDataPutServerObject
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.exceptions.NetworkException
import util.IoUtils
import java.io.File
import java.util.concurrent.TimeUnit

object EldLogs {

  /**
   * Identifies one log by its company, driver and log ids; putLogs returns a list of these.
   */
  class LogKey(
    val companyId: Long,
    val driverId: Long,
    val logId: Long
  )

  private class GetCCMTAAuthValueBody(
    val requestLatitude: String?,
    val requestLongitude: String?,
    val requestOdometer: Double?,
    val requestEngineHours: Long?
  )

  /**
   * Body for sendCcmtaLog. It has the same shape as SendDriverLogBody, except that it carries
   * targetEmail and outputFileComment instead of logId.
   */
  private class SendCCMTALogBody(
    val companyId: Long,
    val targetEmail: String,
    val outputFileComment: String?,
    val requestLatitude: String?,
    val requestLongitude: String?,
    val requestLocationDescription: String?,
    val requestOdometer: Double?,
    val requestEngineHours: Long?,
    val unidentifiedDrivingDataDiagnostic: Boolean,
    val dataDiagnosticCodes: List<String>,
    val malfunctionCodes: List<String>,
    val ccmtaEldId: String
  )

  /**
   * Body for sendFmcsaLog. Unlike the CCMTA bodies it has no location description or diagnostic
   * fields, and outputFileComment is not nullable.
   */
  private class SendFMCSALogBody(
    val companyId: Long,
    val sendProtocolType: String,
    val outputFileComment: String,
    val requestLatitude: String?,
    val requestLongitude: String?,
    val requestOdometer: Double?,
    val requestEngineHours: Long?
  )

  private class SendDriverLogBody(
    val companyId: Long,
    val logId: Long,
    val requestLatitude: String?,
    val requestLongitude: String?,
    val requestLocationDescription: String?,
    val requestOdometer: Double?,
    val requestEngineHours: Long?,
    val unidentifiedDrivingDataDiagnostic: Boolean,
    val dataDiagnosticCodes: List<String>,
    val malfunctionCodes: List<String>,
    val ccmtaEldId: String
  )

  private class InvalidLogKeys (
    val invalidLogKeys: List<LogKey>
  )

  private val api = EldApi()

  @Throws(NetworkException::class)
  fun uploadCertification(
    authSession: AuthSession,
    logIds: List<Long>,
    companyId: Long,
    eventUuids: List<String>,
    filePath: String
  ) {
    // Each list is flattened into one comma-separated string, so logIds [3, 7] goes out as the
    // single value "3,7" under "logIds[]" rather than as repeated fields. The two lists are joined
    // independently, and nothing here checks that they line up.
    val eventUuidsString = TextUtils.join(",", eventUuids)
    val logIdsString = TextUtils.join(",", logIds)

    val requestParams = RequestParams().apply {
      path = api.buildUrl("/logs/certification")
      this.authSession = authSession
      method = Request.Method.POST
    }

    val multipartBodyBuilder = MultipartBodyBuilder()

    multipartBodyBuilder.addFormField(
      "logIds[]",
      logIdsString
    )
    multipartBodyBuilder.addFormField(
      "companyId",
      companyId.toString()
    )
    multipartBodyBuilder.addFormField(
      "eventUuids[]",
      eventUuidsString
    )
    // The file at filePath is attached under the fixed name "signature.png" with type image/png,
    // whatever its real name or format.
    multipartBodyBuilder.addFile(
      "certificationImage",
      "signature.png",
      RequestBodies.create("image/png", File(filePath))
    )

    requestParams.requestBody = multipartBodyBuilder.build()

    // Because the body is multipart, this call goes through executeChecked directly rather than
    // postObject, which in this file always takes an object body.
    val response = api.executeChecked(requestParams)

    val inputStream = response.body

    // Nothing is read from the response; the body stream is only closed.
    IoUtils.closeQuietly(inputStream)
  }

  /**
   * Requests logs list from the server
   */
  @Throws(NetworkException::class)
  fun getServerLogs(authSession: AuthSession, companyId: Long, daysCount: Int): GetLogsData =
    api.getObject(RequestParams().apply {
      method = Request.Method.GET
      this.authSession = authSession
      // Both query values are numbers and are placed in the path without encoding. For example,
      // companyId 12 and daysCount 7 give "/logs/server?companyId=12&daysCount=7".
      path = api.buildUrl("/logs/server?companyId=$companyId&daysCount=$daysCount")
    }, GetLogsData::class.java)

  /**
   * Posts the location and vehicle readings and returns only the authenticationValue string from
   * the decoded CCMTAAuthValue.
   */
  @Throws(NetworkException::class)
  fun getCcmtaAuthValue(
    authSession: AuthSession,
    requestLatitude: String?,
    requestLongitude: String?,
    requestOdometer: Double?,
    requestEngineHours: Long?
  ): String =
    api.postObject(
      RequestParams().apply {
        path = api.buildUrl("/logs/ccmta-authentication-value")
        this.authSession = authSession
        method = Request.Method.POST
      },
      CCMTAAuthValue::class.java,
      GetCCMTAAuthValueBody(
        requestLatitude,
        requestLongitude,
        requestOdometer,
        requestEngineHours
      )
    ).authenticationValue

  @Throws(NetworkException::class)
  fun getLogData(
    authSession: AuthSession,
    companyId: Long,
    logId: Long
  ): LogDataGetServerObject =
    api.getObject(RequestParams().apply {
      method = Request.Method.GET
      this.authSession = authSession
      // The ids go straight into the query string, so companyId 12 and logId 40 give
      // "/logs?companyId=12&logId=40".
      path = api.buildUrl("/logs?companyId=$companyId&logId=$logId")
    }, LogDataGetServerObject::class.java)

  @Throws(NetworkException::class)
  fun sendCcmtaLog(
    authSession: AuthSession,
    companyId: Long,
    targetEmail: String,
    outputFileComment: String?,
    requestLatitude: String?,
    requestLongitude: String?,
    requestLocationDescription: String?,
    requestOdometer: Double?,
    requestEngineHours: Long?,
    unidentifiedDrivingDataDiagnostic: Boolean,
    dataDiagnosticCodes: List<String>,
    malfunctionCodes: List<String>,
    ccmtaEldId: String
  ) {
    api.postObject(
      RequestParams().apply {
        path = api.buildUrl("/logs/ccmta/send")
        this.authSession = authSession
        method = Request.Method.POST
        // This is the only request in the file with its own timeouts: 30 s and 230 s, passed as
        // 30000 and 230000 milliseconds. The other calls keep what RequestParams has by default.
        timeouts = Timeouts(TimeUnit.SECONDS.toMillis(30L), TimeUnit.SECONDS.toMillis(230L))
      },
      Void::class.java,
      SendCCMTALogBody(
        companyId,
        targetEmail,
        outputFileComment,
        requestLatitude,
        requestLongitude,
        requestLocationDescription,
        requestOdometer,
        requestEngineHours,
        unidentifiedDrivingDataDiagnostic,
        dataDiagnosticCodes,
        malfunctionCodes,
        ccmtaEldId
      )
    )
  }

  @Throws(NetworkException::class)
  fun sendDriverLog(
    authSession: AuthSession,
    companyId: Long,
    logId: Long,
    requestLatitude: String?,
    requestLongitude: String?,
    requestLocationDescription: String?,
    requestOdometer: Double?,
    requestEngineHours: Long?,
    unidentifiedDrivingDataDiagnostic: Boolean,
    dataDiagnosticCodes: List<String>,
    malfunctionCodes: List<String>,
    ccmtaEldId: String
  ) {
    // Same body shape as sendCcmtaLog, but with one logId in place of the target email and
    // comment; with Void as the response type, no result is used.
    api.postObject(
      RequestParams().apply {
        path = api.buildUrl("/logs/sendToMe")
        this.authSession = authSession
        method = Request.Method.POST
      },
      Void::class.java,
      SendDriverLogBody(
        companyId,
        logId,
        requestLatitude,
        requestLongitude,
        requestLocationDescription,
        requestOdometer,
        requestEngineHours,
        unidentifiedDrivingDataDiagnostic,
        dataDiagnosticCodes,
        malfunctionCodes,
        ccmtaEldId
      )
    )
  }

  @Throws(NetworkException::class)
  fun sendFmcsaLog(
    authSession: AuthSession,
    companyId: Long,
    sendProtocolType: String,
    outputFileComment: String,
    requestLatitude: String?,
    requestLongitude: String?,
    requestOdometer: Double?,
    requestEngineHours: Long?
  ) {
    api.postObject(
      RequestParams().apply {
        path = api.buildUrl("/logs/fmcsa/send")
        this.authSession = authSession
        method = Request.Method.POST
      },
      Void::class.java,
      SendFMCSALogBody(
        companyId,
        sendProtocolType,
        outputFileComment,
        requestLatitude,
        requestLongitude,
        requestOdometer,
        requestEngineHours
      )
    )
  }

  /**
   * Put logs to the server
   */
  @Throws(NetworkException::class)
  fun putLogs(authSession: AuthSession, logsData: LogsDataPutServerObject): List<LogKey> =
    api.postObject(RequestParams().apply {
      // The logs are uploaded with PUT through postObject, and the server's invalidLogKeys list is
      // returned as decoded.
      method = Request.Method.PUT
      this.authSession = authSession
      path = api.buildUrl("/logs/client")
    }, InvalidLogKeys::class.java, logsData).invalidLogKeys
}
