/*
 * Wraps the lead endpoints of ApiInterface for the admin screens, adding the value from
 * utils.getToken() as the first argument of every call and returning the Single unchanged.
 * Fetching, creating, updating and bulk-creating leads each map to one endpoint, with no caching,
 * mapping or error handling here. The token is read when the method runs, not when the Single is
 * subscribed.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.leads.ReqAddLead
import com.talnenia.connect.admin.model.leads.ReqAddMultipleLeads
import com.talnenia.connect.admin.model.leads.ReqUpdateLead
import com.talnenia.connect.admin.model.leads.RespAddLead
import com.talnenia.connect.admin.model.leads.RespAddMultipleLeads
import com.talnenia.connect.admin.model.leads.RespFetchLeads
import com.talnenia.connect.admin.model.leads.RespUpdateLead
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import io.reactivex.Single

class AdminLeadsRepository(private val apiInterface: ApiInterface,
                           private val utils: Utils
) {

    fun getAllLeads(orgId: String): Single<List<RespFetchLeads>> {
        return apiInterface.getAllLeads(utils.getToken(), orgId)
    }

    fun addNewLead(body: ReqAddLead): Single<RespAddLead> {
        return apiInterface.addNewLead(utils.getToken(), body)
    }

    fun updateLead(body: ReqUpdateLead): Single<RespUpdateLead> {
        return apiInterface.updateLead(utils.getToken(), body)
    }

    fun addMultipleLeads(body: ReqAddMultipleLeads): Single<RespAddMultipleLeads> {
        return apiInterface.addMultipleLeads(utils.getToken(), body)
    }

    /**
     * LeadType is passed through as a list, so any filtering by type happens at the endpoint, and
     * the list is not checked for emptiness here.
     */
    fun getFilteredLeads(orgId: String, LeadType: List<String>): Single<List<RespFetchLeads>> {
        return apiInterface.getFilteredLeads(utils.getToken(), orgId, LeadType)
    }

}
