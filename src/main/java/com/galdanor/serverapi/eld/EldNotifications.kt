/*
 * Fetches and deletes a company's ELD remote notifications. getNotifications decodes the response
 * with a GsonBuilder carrying EldNotificationsAdapterFactory, which reads each entry's "type"
 * field and picks the matching EldRemoteNotification subclass. Entries it cannot place come back
 * as null, and filterNotNull removes them from the returned list. removeNotifications sends the
 * ids to delete in the body of a DELETE request.
 */
package com.galdanor.serverapi.eld

import com.galdanor.http.Request
import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.eld.entities.notification.BypassRequestAcceptedRemoteNotification
import com.galdanor.serverapi.eld.entities.notification.BypassRequestRejectedRemoteNotification
import com.galdanor.serverapi.eld.entities.notification.EldRemoteNotification
import com.galdanor.serverapi.eld.entities.notification.EldRemoteNotificationType
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.exceptions.NetworkException
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.internal.Streams
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.SerializedName
import java.io.IOException

object EldNotifications {

  private data class EldRemoteNotificationsContainer(
    val notifications: List<EldRemoteNotification>
  )

  private data class EldNotificationRemoveRequest(
    @SerializedName("ids") val notifications: List<Long>
  )

  private val api = EldApi()

  /**
   * Requests notifications list from the server
   */
  @Throws(NetworkException::class)
  fun getNotifications(authSession: AuthSession, companyId: Long): List<EldRemoteNotification> =
    api.postObjectWithConverter(RequestParams().apply {
      this.authSession = authSession
      method = Request.Method.GET
      path = api.buildUrl("/notifications?companyId=$companyId")
    }, EldRemoteNotificationsContainer::class.java, null, GsonBuilder()
      .registerTypeAdapterFactory(EldNotificationsAdapterFactory())).notifications.filterNotNull()

  /**
   * Removes notifications from the server
   */
  @Throws(NetworkException::class)
  fun removeNotifications(authSession: AuthSession, ids: List<Long>) {
    api.sendWithoutResponse(RequestParams().apply {
      this.authSession = authSession
      method = Request.Method.DELETE
      path = api.buildUrl("/notifications")
    }, EldNotificationRemoveRequest(ids))
  }

  private class EldNotificationsAdapterFactory : TypeAdapterFactory {
    private val baseType: Class<*> = EldRemoteNotification::class.java
    private val typeFieldName: String = "type"

    override fun <R> create(gson: Gson, typeToken: com.google.gson.reflect.TypeToken<R>?): TypeAdapter<R>? {
      // Returning null tells Gson that this factory does not handle the type. Everything not
      // assignable to EldRemoteNotification, including the container class, therefore uses other
      // adapters.
      if (typeToken == null || !baseType.isAssignableFrom(typeToken.rawType)) {
        return null
      }
      return object : TypeAdapter<R>() {
        override fun read(reader: JsonReader): R {
          // The entry is parsed into a tree so its type can be inspected before the tree is handed
          // to the delegate; asJsonObject throws if the entry is not a JSON object.
          val element = Streams.parse(reader)
          // A notification without a usable "type" field, or with an unrecognised type, is read
          // as null and dropped from the list.
          val typeElement = element.asJsonObject.get(typeFieldName)
          // A primitive type value is read with asString, so a number 5 becomes the string "5"
          // before lookup.
          val targetType = if (typeElement != null && typeElement.isJsonPrimitive) typeElement.asString else null
          val type = targetType?.let { EldRemoteNotificationType.findByType(it) }
          if (type == null) {
            @Suppress("UNCHECKED_CAST")
            return null as R
          }
          @Suppress("UNCHECKED_CAST")
          val clazz = getClassForType(type) as Class<R>
          // getDelegateAdapter skips this factory. Since the subclass is assignable to baseType,
          // asking Gson for its adapter directly would return this adapter again and recurse.
          val adapter = gson.getDelegateAdapter(
            this@EldNotificationsAdapterFactory,
            com.google.gson.reflect.TypeToken.get(clazz)
          )
          return adapter.fromJsonTree(element)
        }

        override fun write(out: JsonWriter, value: R) {
          // The delegate is chosen from the value's runtime class, so a subclass instance is
          // written with its own fields. nullSafe below keeps null values from reaching this
          // method.
          val clazz = value!!.javaClass
          val adapter = gson.getDelegateAdapter(
            this@EldNotificationsAdapterFactory,
            com.google.gson.reflect.TypeToken.get(clazz)
          )
          try {
            adapter.write(out, value)
          } catch (e: IOException) {
            adapter.write(out, null)
          }
        }
      }.nullSafe()
    }

    /**
     * Because this when is an expression over the enum, adding an EldRemoteNotificationType
     * constant will not compile until a branch for it is added here.
     */
    private fun getClassForType(type: EldRemoteNotificationType): Class<out EldRemoteNotification> =
      when (type) {
        EldRemoteNotificationType.BYPASS_REQUEST_ACCEPTED ->
          BypassRequestAcceptedRemoteNotification::class.java
        EldRemoteNotificationType.BYPASS_REQUEST_REJECTED ->
          BypassRequestRejectedRemoteNotification::class.java
      }
  }
}
