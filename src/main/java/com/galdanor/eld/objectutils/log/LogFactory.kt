package com.galdanor.eld.objectutils.log

import app.eld.model.Log2

/**
 * A new daily log as log creation describes it: the day it covers (time, start and end), the
 * events that open it, whether it is certified and when it was edited. The values go to the
 * stored log's fields in the same order.
 */
internal fun Log2(
    time: Long,
    driverId: Long,
    companyId: Long,
    id: Long?,
    startTime: Long,
    endTime: Long,
    timeZoneId: Long,
    carrierOfficeLocation: String?,
    dataDiagnosticsIndication: String?,
    startTimeEventUuid: String?,
    endTimeEventUuid: String?,
    endTimeDutyStatus: Long?,
    certificated: Boolean,
    certificateLocation: Long?,
    certificateTime: Long?,
    offDutyMergeInProgress: Boolean,
    edited: Long?,
    editedTime: Long
): Log2 = Log2(
    time, driverId, companyId, id, startTime, endTime, timeZoneId, carrierOfficeLocation,
    dataDiagnosticsIndication, startTimeEventUuid, endTimeEventUuid, endTimeDutyStatus, certificated,
    certificateLocation, certificateTime, offDutyMergeInProgress, edited, editedTime
)
