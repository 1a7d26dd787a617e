package bypass

import com.galdanor.eld.state.push.NotificationType
import com.galdanor.eld.state.push.entity.pridatra.PridatraBypassRequestNotification

/**
 * The bypass request was accepted.
 */
class DrivewyzeBypassAcceptedNotification(message: Map<String, String>) :
    PridatraBypassRequestNotification(message, NotificationType.PRIDATRA_BYPASS_REQUEST_ACCEPTED)
