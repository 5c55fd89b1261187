/*
 * View callback that delivers a fetched ticket id as a string.
 */
package com.zentera.brirotro.login.view

import com.zentera.brirotro.framework.IBaseView

interface ITicketIdView : IBaseView {
    fun getTicketIdSuccess(ticketId: String)
}
