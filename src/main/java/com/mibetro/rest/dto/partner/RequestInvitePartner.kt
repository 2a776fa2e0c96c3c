/*
 * Invite request whose defaults are an inviterId of -1 and empty strings.
 */
package com.mibetro.rest.dto.partner

data class RequestInvitePartner constructor(
    var inviterId: Int = -1,
    var name: String = "",
    var phone: String = "",
    var email: String = "",
    var message: String = ""
)
