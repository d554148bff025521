/*
 * Shows an organization's leads in a list and lets the user search them, filter them by type,
 * message them, and add leads one at a time or in bulk from picked phone contacts. Every request
 * goes through LeadsViewModel with the organization id read from Prefs, and each observed response
 * redraws the RecyclerView. Dialog fragments call back into the activity through the static
 * leadsActivityInterface, which setupUI assigns. Bulk adding takes two steps: onActivityResult
 * stores normalized contacts in selectedContacts, then addManyLeads sends them with the chosen
 * type and clears them. filteredLeads holds the latest fetched list, and both search and messaging
 * read it.
 */
package com.talnenia.connect.admin.views.leads.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.wafflecopter.multicontactpicker.ContactResult
import com.wafflecopter.multicontactpicker.LimitColumn
import com.wafflecopter.multicontactpicker.MultiContactPicker
import com.talnenia.connect.admin.model.leads.ReqAddMultipleLeads
import com.talnenia.connect.admin.model.leads.RespFetchLeads
import com.talnenia.connect.admin.views.leads.adapter.LeadsAdapter
import com.talnenia.connect.admin.views.leads.fragment.AddLeadContainerFragment
import com.talnenia.connect.admin.views.leads.fragment.AddMultipleLeadsFragment
import com.talnenia.connect.admin.views.leads.fragment.LeadFilterFragment
import com.talnenia.connect.admin.views.leads.fragment.SendMessageFragment
import com.talnenia.connect.admin.views.leads.viewmodel.LeadsViewModel
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils
import java.util.Locale
import kotlinx.android.synthetic.main.activity_leads.*
import org.koin.android.ext.android.inject

class LeadsActivity : AppCompatActivity() {
    private val leadsViewModel by inject<LeadsViewModel>()
    private val utils by inject<Utils>()
    private val CONTACT_PICK_CODE: Int = 1001
    private val REQUEST_CONTACT_PERMISSION: Int = 1002
    /**
     * Holds picked contacts between the picker result and the bulk-add confirmation. Entries carry
     * only name and contact; the lead type is attached when they are sent.
     */
    private var selectedContacts: ArrayList<ReqAddMultipleLeads.LeadArray> =
        arrayListOf()
    /**
     * Starts with all three types, so the first onResume fetches those. LeadFilterFragment is
     * handed this same list object.
     */
    private val selectedFilters: ArrayList<String> =
        arrayListOf("ClaimedLead", "PotentialLead", "LostLead")
    /**
     * Last list received from any fetch, or empty after an error. Search filters within it, and
     * the message button collects numbers from all of it, not only from the current search
     * results.
     */
    private val filteredLeads: ArrayList<RespFetchLeads> = arrayListOf()
    /**
     * When the query is empty this points at filteredLeads itself rather than a copy.
     */
    private var searchList: ArrayList<RespFetchLeads> = arrayListOf()

    companion object {
        // Replaced on every setupUI. A fragment calling it before any LeadsActivity has run
        // onCreate would hit an uninitialized lateinit.
        lateinit var leadsActivityInterface: LeadsActivityInterface
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leads)
        setupUI()
        // onResume runs after this and also calls fetchFilteredList with the initial filters, so a
        // normal start issues both a full fetch and a filtered fetch.
        fetchLeads()

        // Clearing the list makes setupRV show the empty-state view and leaves search and
        // messaging with no leads.
        leadsViewModel.leadsError.observe(this) {
            filteredLeads.clear()
            setupRV(filteredLeads)
        }

        leadsViewModel.getLeadsLoader().observe(this) { isLoading ->
            if (isLoading) ViewUtils.show(pb) else ViewUtils.hide(pb)
        }

        // Copies into filteredLeads before redrawing so search and messaging act on the shown
        // list. Text already in the search box is not reapplied to the new list.
        leadsViewModel.getLeadsResponse().observe(this){
            filteredLeads.clear()
            filteredLeads.addAll(it)
            setupRV(it)
        }

        leadsViewModel.filteredLeadsResponse().observe(this){
            filteredLeads.clear()
            filteredLeads.addAll(it)
            setupRV(it)
        }

        // Reloads every lead after an add, ignoring the current filter, until the next onResume
        // applies the filter again.
        leadsViewModel.addLeadResponse().observe(this){
            utils.showMessage("Lead added")
            fetchLeads()
        }

        leadsViewModel.addMultipleLeadsResponse().observe(this){
            utils.showMessage("Leads added")
            fetchLeads()
        }

        leadsViewModel.addLeadError.observe(this){message ->
            utils.showError(message)
        }
    }

    private fun setupUI() {
        button_back_toolbar.setOnClickListener {
            super.onBackPressed()
        }
        setupSearch()
        btnMessage.setOnClickListener {
            val phoneNos: ArrayList<String> = arrayListOf()
            filteredLeads.forEach {
                // A null contact becomes an empty string, so the list keeps one entry per lead.
                phoneNos.add(it.contact ?: "")
            }
            SendMessageFragment(phoneNos).show(supportFragmentManager, "SendMessageFragment")
        }
        mcvAddLead.setOnClickListener {
            AddLeadContainerFragment().show(supportFragmentManager, "AddLeadContainerFragment")
        }
        btnFilter.setOnClickListener {
            LeadFilterFragment(selectedFilters).show(supportFragmentManager, "LeadFilterFragment")
        }
        leadsActivityInterface = object : LeadsActivityInterface {
            override fun addSingleLead(name: String, contact: String, leadType: String) {
                addLead(name, contact, leadType)
            }

            override fun addManyLeads(leadType: String) {
                addMultipleLeads(leadType)
            }

            // Filters are stored before fetching so that onResume and the next filter dialog reuse
            // them.
            override fun filterList(filters: List<String>) {
                selectedFilters.clear()
                selectedFilters.addAll(filters)
                fetchFilteredList(filters)
            }

            override fun openContactPicker() {
                pickContact()
            }
        }
    }

    /**
     * Builds a new adapter and layout manager on every call. An empty list hides the RecyclerView
     * and shows llNoItemError.
     */
    private fun setupRV(leadsList: List<RespFetchLeads>) {
        if (leadsList.isEmpty()) {
            ViewUtils.show(llNoItemError)
            ViewUtils.hide(rvLeads)
        } else {
            ViewUtils.hide(llNoItemError)
            val adapter = LeadsAdapter(this, leadsList)
            rvLeads.layoutManager = LinearLayoutManager(this)
            rvLeads.adapter = adapter
            ViewUtils.show(rvLeads)
        }
    }

    private fun setupSearch() {
        etSearchBatch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchList = arrayListOf()
                if (s != "") {
                    // Matching is case-insensitive substring matching on the name, so "jo" matches
                    // "John".
                    for (lead in filteredLeads) {
                        if (lead.name!!.lowercase(Locale.ROOT)
                                .contains(s.toString().lowercase(Locale.ROOT))
                        ) searchList.add(lead)
                    }
                    setupRV(searchList)
                } else {
                    searchList = filteredLeads
                    setupRV(searchList)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * With permission granted, opens the picker limited to phone numbers, and the result returns
     * to onActivityResult under CONTACT_PICK_CODE. Otherwise it asks for permission, and a grant
     * calls this method again from onRequestPermissionsResult.
     */
    private fun pickContact() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
            == PackageManager.PERMISSION_GRANTED
        ) MultiContactPicker.Builder(this)
            .theme(R.style.MyMultiContactPickerTheme)
            .showTrack(true)
            .searchIconColor(resources.getColor(R.color.mainblue))
            .setChoiceMode(0)
            .bubbleColor(resources.getColor(R.color.white))
            .bubbleTextColor(resources.getColor(R.color.mainblue))
            .setLoadingType(0)
            .limitToColumn(LimitColumn.PHONE)
            .showPickerForResult(CONTACT_PICK_CODE)
        else requestContactPermission()
    }

    private fun requestContactPermission() {
        // The rationale dialog cannot be cancelled, so the only way past it is OK, which makes the
        // same permission request.
        if (ActivityCompat.shouldShowRequestPermissionRationale
                (this, Manifest.permission.READ_CONTACTS)
        )
            AlertDialog.Builder(this)
                .setMessage("Please provide permission to read contacts")
                .setPositiveButton("OK") { _, _ ->
                    ActivityCompat.requestPermissions(this, arrayOf(
                        Manifest.permission.READ_CONTACTS), REQUEST_CONTACT_PERMISSION)
                }
                .setCancelable(false)
                .show()
        else ActivityCompat.requestPermissions(this, arrayOf(
            Manifest.permission.READ_CONTACTS), REQUEST_CONTACT_PERMISSION)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CONTACT_PERMISSION -> {
                // An empty grantResults array is treated the same as a denial.
                if (grantResults.size !=0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    pickContact()
                else
                    utils.showError("Please provide permission to proceed")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CONTACT_PICK_CODE && resultCode == Activity.RESULT_OK) {
            val contacts: List<ContactResult> = MultiContactPicker.obtainResult(data)
            // Keyed by display name, so two picked contacts with the same name keep only the one
            // processed last.
            val filteredContacts: HashMap<String, String> = hashMapOf()
            contacts.forEach { contact ->
                // Reduce the first number to a plain 10-digit local number
                var number = contact.phoneNumbers[0].number
                if (number.take(3) == "+91") number = number.substring(3)
                else if (number.length ==11 && number[0] == '0') number = number.substring(1)
                if (Regex("[- .()]").containsMatchIn(number))
                    number = number.replace(Regex("[- .()]"), "")
                // Numbers that do not end up with exactly 10 characters are dropped without a
                // message.
                if (number.length == 10) filteredContacts[contact.displayName] = number
            }
            if (filteredContacts.isEmpty()) utils.showError("No contact selected")
            else {
                // Replaces any earlier unsent selection with this pick.
                selectedContacts.clear()
                filteredContacts.forEach {contact->
                    val obj = ReqAddMultipleLeads.LeadArray(
                        contact = contact.value,
                        name = contact.key
                    )
                    selectedContacts.add(obj)
                }
                // The fragment receives only the count. Its confirmation is expected to reach
                // addManyLeads through leadsActivityInterface.
                AddMultipleLeadsFragment(filteredContacts.size).show(
                    supportFragmentManager,
                    "AddMultipleLeadsFragment"
                )
            }
        }
    }

    private fun fetchLeads(){
        val orgId = Prefs.getString("my_organization", "")
        leadsViewModel.fetchLeads(orgId)
    }

    private fun fetchFilteredList(leadTypes: List<String>){
        // An empty filter selection falls back to fetching all leads.
        if(leadTypes.isEmpty()) fetchLeads()
        else {
            val orgId = Prefs.getString("my_organization", "")
            leadsViewModel.getFilteredLeads(orgId, leadTypes)
        }
    }

    private fun addLead(name: String, contact: String, type: String){
        val orgId = Prefs.getString("my_organization", "")
        leadsViewModel.addNewLead(name, contact, type, orgId)
    }

    private fun addMultipleLeads(type: String){
        // Guards against a confirmation that arrives when nothing is stored, for example a second
        // confirmation after an earlier send cleared the list.
        if(selectedContacts.isEmpty()){
            utils.showError("No contact selected")
            return
        }
        else {
            val leadArray: ArrayList<ReqAddMultipleLeads.LeadArray> = arrayListOf()
            // Copies each stored name and contact into a new entry together with the chosen type.
            selectedContacts.forEach { contact ->
                val obj = ReqAddMultipleLeads.LeadArray(type, contact.contact, name = contact.name)
                leadArray.add(obj)
            }
            val orgId = Prefs.getString("my_organization", "")
            val reqAddMultipleLeads = ReqAddMultipleLeads(leadArray, orgId)
            leadsViewModel.addMultipleLeads(reqAddMultipleLeads)
            // Cleared right after the request is made, so a repeated confirmation shows an error
            // instead of sending again.
            selectedContacts.clear()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches with the current filters each time the activity returns to the foreground, so
        // the list reflects changes made elsewhere.
        fetchFilteredList(selectedFilters)
    }

    override fun onDestroy() {
        super.onDestroy()
        leadsViewModel.disposeElements()
    }

    /**
     * Contract through which the dialog fragments add leads, apply filters and open the contact
     * picker in this activity.
     */
    interface LeadsActivityInterface{
        fun addSingleLead(name: String, contact: String, leadType: String)
        fun addManyLeads(leadType: String)
        fun filterList(filters: List<String>)
        fun openContactPicker()
    }
}
