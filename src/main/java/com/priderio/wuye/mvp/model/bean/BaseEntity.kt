/*
 * Serializable base with privately set msg and status; code returns status and refreshTicket
 * returns refresh_ticket.
 */
package com.priderio.wuye.mvp.model.bean

import java.io.Serializable

open class BaseEntity : Serializable {
    var msg: String? = null
        private set
    var status: Int = 0
        private set
    private var refresh_ticket: String? = null
    val code: Int
        get() = status

    val refreshTicket: String?
        get() = refresh_ticket

}
