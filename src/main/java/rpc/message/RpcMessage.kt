/*
 * Gson maps the req, method and result JSON keys onto these nullable fields.
 */
package rpc.message

import com.galdanor.deviceapi.Method
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class RpcMessage(
  @field:SerializedName("req") val requestId: Int? = null,
  @field:SerializedName("method") val method: Method? = null,
  @field:SerializedName("result") val result: JsonElement? = null
)
