/*
 * Wraps three ELD vehicle calls: look up a vehicle, list transponders and update a vehicle. Each
 * call builds a fresh RequestParams, builds its path through the shared EldApi's buildUrl, and has
 * that same instance send the request and parse the reply into the requested class.
 */
package com.galdanor.serverapi.eld

import com.galdanor.http.Request
import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.eld.entities.vehicle.EldVehicleWeb
import com.galdanor.serverapi.eld.entities.vehicle.Transponder
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.exceptions.NetworkException

object EldVehicle {
    private val api: EldApi = EldApi()

    @Throws(NetworkException::class)
    fun fetchVehicle(authSession: AuthSession, vehicleId: Long, vin: String): EldVehicleWeb {
        val requestParams = RequestParams()
        requestParams.authSession = authSession
        requestParams.method = Request.Method.GET
        // For example, vehicleId 42 and vin "ABC" give "/vehicle?companyId=42&vin=ABC" before
        // buildUrl, so the vehicleId value fills the companyId parameter.
        requestParams.path = api.buildUrl(String.format("/vehicle?companyId=%d&vin=%s", vehicleId, vin))

        return api.getObject(requestParams, EldVehicleWeb::class.java)
    }

    @Throws(NetworkException::class)
    fun fetchTransponders(): List<Transponder> {
        // Unlike the other two calls, this one sets no authSession.
        val requestParams = RequestParams()
        requestParams.method = Request.Method.GET
        requestParams.path = api.buildUrl("/pridatra/transponders")

        return api.getList(requestParams, Transponder::class.java)
    }

    @Throws(NetworkException::class)
    fun updateVehicle(authSession: AuthSession, vehicle: EldVehicleWeb): EldVehicleWeb {
        val requestParams = RequestParams()
        requestParams.authSession = authSession
        requestParams.method = Request.Method.PUT
        requestParams.path = api.buildUrl("/vehicle")

        // The method is set to PUT above; postObject is given vehicle as the body, and the reply
        // is parsed back into an EldVehicleWeb.
        return api.postObject(requestParams, EldVehicleWeb::class.java, vehicle)
    }
}
