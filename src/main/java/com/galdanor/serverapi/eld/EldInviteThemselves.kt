/*
 * Exposes the server's invitation and fleet-manager endpoints as blocking calls on a companion
 * object that shares one EldApi instance. Each function builds a fresh RequestParams with the
 * caller's AuthSession, a verb and a path from api.buildUrl. It then makes a single getObject or
 * postObject call and either returns the decoded body or discards it. The three fleet-manager
 * calls share the "/eldfleetmanager" path and differ only by verb: POST creates, GET reads and PUT
 * updates.
 */
package com.galdanor.serverapi.eld

import com.galdanor.http.Request
import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.eld.entities.invitethemselves.AcceptedInvitation
import com.galdanor.serverapi.eld.entities.invitethemselves.DriverDetails
import com.galdanor.serverapi.eld.entities.invitethemselves.FleetManagerInfo
import com.galdanor.serverapi.eld.entities.invitethemselves.Invitation
import com.galdanor.serverapi.eld.entities.invitethemselves.InvitationRequest
import com.galdanor.serverapi.eld.entities.invitethemselves.InvitationsList
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.exceptions.NetworkException

class EldInviteThemselves {
  companion object {
    private val api: EldApi = EldApi()

    @Throws(NetworkException::class)
    fun acceptInvitation(authSession: AuthSession, invitationId: Long, driverInfo: DriverDetails) {
      // The response is decoded as FleetManagerInfo but dropped, so the caller learns only that no
      // NetworkException was thrown. The invitation id and driver details travel together in one
      // AcceptedInvitation body.
      api.postObject(RequestParams().apply {
        this.authSession = authSession
        method = Request.Method.POST
        path = api.buildUrl("/user/me/acceptInvitation")
      }, FleetManagerInfo::class.java, AcceptedInvitation(invitationId, driverInfo))
    }

    @Throws(NetworkException::class)
    fun createFleetManagerInfo(authSession: AuthSession, info: FleetManagerInfo): FleetManagerInfo =
      api.postObject(RequestParams().apply {
        this.authSession = authSession
        method = Request.Method.POST
        path = api.buildUrl("/eldfleetmanager")
      }, FleetManagerInfo::class.java, info)

    @Throws(NetworkException::class)
    fun getFleetManagerInfo(authSession: AuthSession): FleetManagerInfo =
      api.getObject(RequestParams().apply {
        this.authSession = authSession
        method = Request.Method.GET
        path = api.buildUrl("/eldfleetmanager")
      }, FleetManagerInfo::class.java)

    @Throws(NetworkException::class)
    fun getInvitations(authSession: AuthSession): List<Invitation> =
      api.getObject(RequestParams().apply {
        this.authSession = authSession
        method = Request.Method.GET
        path = api.buildUrl("/user/me/invitations")
      }, InvitationsList::class.java).invitations

    @Throws(NetworkException::class)
    fun requestInvitation(authSession: AuthSession, companyEmail: String) {
      api.postObject(RequestParams().apply {
        this.authSession = authSession
        method = Request.Method.POST
        path = api.buildUrl("/user/me/invitationrequest")
      }, Void::class.java, InvitationRequest(companyEmail))
    }

    @Throws(NetworkException::class)
    fun updateFleetManagerInfo(authSession: AuthSession, info: FleetManagerInfo): FleetManagerInfo =
      api.postObject(RequestParams().apply {
        this.authSession = authSession
        // The method is set to PUT here even though the call goes through postObject with info as
        // the body.
        method = Request.Method.PUT
        path = api.buildUrl("/eldfleetmanager")
      }, FleetManagerInfo::class.java, info)
  }
}
