/*
 * Builds JSON-RPC requests and turns them into text through one shared Gson instance; its
 * hierarchy adapter also covers subclasses. Responses are decoded into responseClass.
 */
package com.galdanor.deviceapi.request

import com.galdanor.deviceapi.Method
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import app.device.ResponseListener
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicInteger

open class Request<T>(protocolVersion: Long, val responseClass: Class<T>,
                      val method: Method, val listener: ResponseListener<T>?) {

  enum class State {
    IDLE, EXECUTING, FINISHED
  }

  /**
   * Volatile, so a state change made on one thread is seen by the others; this class only sets the
   * initial IDLE.
   */
  @Volatile
  var state = State.IDLE

  // Request ids are only assigned for protocol versions newer than INITIAL_VERSION
  val requestId: Int? = if (protocolVersion > INITIAL_VERSION) REQUEST_ID.incrementAndGet() else null

  /**
   * Subclasses override this to send arguments; null leaves the arguments key out of the JSON.
   */
  protected open val arguments: List<*>?
    get() = null

  fun parseResponse(gson: Gson, responseData: JsonElement?): T {
    return gson.fromJson(responseData, responseClass)
  }

  /**
   * The JSON-RPC text of the request, which is what the transports send.
   */
  override fun toString(): String {
    return SERIALIZER.toJson(this, Request::class.java)
  }

  class RequestSerializer : JsonSerializer<Request<*>> {

    override fun serialize(request: Request<*>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
      val jsonRequest = JsonObject()
      // The output looks like {"req":1,"method":...,"arguments":[...]}; at protocol version 19 or
      // lower there is no req key.
      if (request.requestId != null) {
        jsonRequest.addProperty("req", request.requestId)
      }
      jsonRequest.addProperty("method", request.method.getName())
      val arguments = request.arguments
      if (arguments != null) {
        jsonRequest.add("arguments", context.serialize(arguments))
      }
      return jsonRequest
    }
  }

  companion object {

    private val INITIAL_VERSION: Long = 19

    /**
     * Shared by all requests; incrementAndGet makes the first id 1 and keeps ids unique across
     * threads.
     */
    private val REQUEST_ID = AtomicInteger()

    private val SERIALIZER: Gson = GsonBuilder()
      .registerTypeHierarchyAdapter(Request::class.java, RequestSerializer())
      .create()
  }
}
