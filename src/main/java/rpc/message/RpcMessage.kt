package rpc.message

import com.galdanor.deviceapi.Method
import com.google.gson.k_2
import f5.c_2

/**
 * Wire shape of an RPC message; every field is optional, so a missing key simply stays null.
 */
class RpcMessage(
  @field:c_2("req") val requestId: Int? = null,
  @field:c_2("method") val method: Method? = null,
  @field:c_2("result") val result: k_2? = null
)
