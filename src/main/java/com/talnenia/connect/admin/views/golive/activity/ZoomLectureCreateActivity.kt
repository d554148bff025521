/*
 * Lets an admin schedule live meetings for one or more batches and manage the meetings already
 * scheduled. onCreate wires the views and subscribes to two injected view models. onResume then
 * requests the meeting list and the license list, and each result arrives through a LiveData
 * observer that rebuilds the license spinner or the meeting RecyclerView. The mutable fields
 * email, selectedBatchId and selectedBatchName are shared state: the spinner, the email text
 * watcher and the batch dialog write them, and the create button reads them to schedule a meeting.
 * Actions on a listed meeting go out through the view model or through direct Retrofit calls on
 * userService, and their success handlers request fresh lists so the screen follows the server.
 */
package com.talnenia.connect.admin.views.golive.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.alvalix.talnenia.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.model.zoom.ReqUpdateZoomMeeting
import com.talnenia.connect.admin.model.zoom.RespGoZoomMeeting
import com.talnenia.connect.admin.model.zoom.RespUpdateZoomMeeting
import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.batch.adapter.BatchesTagAdapter
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.golive.adapter.ZoomLectureAdapter
import com.talnenia.connect.admin.views.golive.viewmodel.AdminLiveClassViewModel
import com.talnenia.connect.admin.views.zoom.fragment.ZoomEmailDialog
import com.talnenia.connect.model.zoom.ReqZoomKey
import com.talnenia.connect.model.zoom.RespZoomKey
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Validator
import com.talnenia.connect.zoom.CryptLib
import com.talnenia.connect.zoom.ZoomCallActivity
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZoomLectureCreateActivity : AppCompatActivity() {

    /**
     * Number of licenses in the latest license list whose licenseType is "free". It is reset to 0
     * and recounted on every delivery, and it decides whether the manual email field stays
     * visible.
     */
    var freeLicenseCount = 0
    var licenseAdapter: ArrayAdapter<String>? = null
    private val batchViewModel: BatchViewModel by inject()
    /**
     * Batches of the organisation, in the same order as batchList. A name at index i in batchList
     * always belongs to batches[i], because both are rebuilt together in the same loop.
     */
    var batches: ArrayList<BatchesItem> = arrayListOf()
    var batchList: ArrayList<String> = arrayListOf()
    /**
     * Ids of the batches chosen in the multi-select dialog. They are sent with the schedule
     * request and cleared once scheduling succeeds.
     */
    var selectedBatchId: ArrayList<String> = arrayListOf()
    /**
     * Display names for selectedBatchId, filled in the same loop and order, so position k in one
     * list matches position k in the other.
     */
    var selectedBatchName: ArrayList<String> = arrayListOf()
    private val adminLiveClassViewModel: AdminLiveClassViewModel by inject()
    /**
     * Email of the license used for the next meeting. Both the spinner selection and typing in
     * etEmail overwrite it, so whichever changed last wins.
     */
    var email = ""

    val userService: UserService = ApiUtils.getUserService()

    /**
     * Spinner labels, one per license in server order. Active licenses carry the "  (In Use)"
     * suffix, which the spinner listener uses to refuse them.
     */
    var emailList: ArrayList<String> = arrayListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom_lecture_create)

        val tvScreenTitle: TextView = findViewById(R.id.tvAdminToolbarHeading)
        tvScreenTitle.text = "Go Live"

        val navBack: LinearLayout = findViewById(R.id.btAdminToolbarBack)
        navBack.setOnClickListener {
            super.onBackPressed()
        }

        val finishAllMeetings: MaterialTextView = findViewById(R.id.tvResetCredentials)
        finishAllMeetings.setOnClickListener {

            // The outcome arrives only through the finishZoomMeetingSuccess and
            // finishZoomMeetingError observers registered below.
            adminLiveClassViewModel.finishZoomMeeting()
        }

        val viewZoomMeetingList: RelativeLayout = findViewById(R.id.rvViewZoomAttendance)
        viewZoomMeetingList.setOnClickListener {
            val intent = Intent(this , ZoomMeetingHistoryActivity::class.java)
            startActivity(intent)
        }

        // After all meetings are finished, both lists are requested again so the meeting rows and
        // the "(In Use)" markers reflect the new state.
        adminLiveClassViewModel.finishZoomMeetingSuccess().observe(this, {
            Toast.makeText(this, "Meetings finished successfully", Toast.LENGTH_SHORT).show()
            adminLiveClassViewModel.getZoomMeetingList()
            adminLiveClassViewModel.getAllZoomLicense()
        })
        adminLiveClassViewModel.finishZoomMeetingError().observe(this, {
            Toast.makeText(this, "Error while finishing meetings", Toast.LENGTH_SHORT).show()
        })


        val buyZoomLicense: MaterialCardView = findViewById(R.id.cdBuyLicense)
        buyZoomLicense.setOnClickListener {
           ZoomEmailDialog().show(supportFragmentManager , "License Purchase")
        }


        adminLiveClassViewModel.scheduleMeetingError().observe(this, {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })



        // Rebuilds the license picker on every delivery. An empty list hides the spinner and
        // leaves only the manual email field. Otherwise each license adds one label and free
        // licenses are counted. Each entry must have non-null active and email, because !! throws
        // otherwise.
        adminLiveClassViewModel.getAllZoomLicenseSuccess().observe(this, { allLicense ->
            freeLicenseCount = 0

            if (allLicense.isEmpty()) {
                val zoomLicenseSpinner: Spinner = findViewById(R.id.spLicense)
                zoomLicenseSpinner.visibility = View.GONE

                val zoomLicenseEt: EditText = findViewById(R.id.etEmail)
                zoomLicenseEt.visibility = View.VISIBLE

                Toast.makeText(this, "No license available at the moment", Toast.LENGTH_SHORT).show()

            } else {

                emailList.clear()
                for (i in allLicense.indices) {
                    if (allLicense[i].active!!) {
                        emailList.add(allLicense[i].email!! + "  (In Use)" )
                    } else {
                        emailList.add(allLicense[i].email!!)
                    }

                    if(allLicense[i].licenseType == "free"){
                        freeLicenseCount++
                    }
                }

                // Only the counts 0, 1 and 2 are handled. With 0 or 1 free licenses both the
                // spinner and the email field are shown; with 2 the email field is hidden. Any
                // larger count keeps whatever visibility the views already had.
                when (freeLicenseCount) {

                    0 -> {
                        val zoomLicenseSpinner: Spinner = findViewById(R.id.spLicense)
                        zoomLicenseSpinner.visibility = View.VISIBLE

                        val zoomLicenseEt: EditText = findViewById(R.id.etEmail)
                        zoomLicenseEt.visibility = View.VISIBLE

                    }
                    1 -> {

                        val zoomLicenseSpinner: Spinner = findViewById(R.id.spLicense)
                        zoomLicenseSpinner.visibility = View.VISIBLE

                        val zoomLicenseEt: EditText = findViewById(R.id.etEmail)
                        zoomLicenseEt.visibility = View.VISIBLE


                    }

                    2 -> {
                        val zoomLicenseEt: EditText = findViewById(R.id.etEmail)
                        zoomLicenseEt.visibility = View.GONE
                    }
                }

                // emailList cannot be empty here, because the loop adds one label for each element
                // of a non-empty allLicense, so the spinner ends up visible.
                if (emailList.isEmpty()) {
                    val zoomLicense: Spinner = findViewById(R.id.spLicense)
                    zoomLicense.visibility = View.GONE
                } else {
                    val zoomLicense: Spinner = findViewById(R.id.spLicense)
                    zoomLicense.visibility = View.VISIBLE
                }
                // A new adapter is built for each delivery over the same emailList instance, which
                // was cleared and refilled above.
                licenseAdapter =
                    ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, emailList)

                licenseAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                val zoomLicense: Spinner = findViewById(R.id.spLicense)
                zoomLicense.adapter = licenseAdapter
            }


        })


        val spZoomLicense: Spinner = findViewById(R.id.spLicense)

        spZoomLicense.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The check matches the label suffix added in the license observer, so an active
                // license is reported to the user and email keeps its previous value. A free entry
                // is stored as its plain address.
                if(emailList[position].contains("(In Use)") ){
                    Toast.makeText(this@ZoomLectureCreateActivity , "License already in use" , Toast.LENGTH_SHORT).show()
                }else{
                    email = emailList[position]

                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


        val zoomEmailLicense: EditText = findViewById(R.id.etEmail)

        zoomEmailLicense.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The text is read back from etEmail instead of from s. Clearing the field after
            // scheduling also runs this callback and sets email to the empty text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                email = findViewById<EditText>(R.id.etEmail).text.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        batchViewModel.fetchAllBatchesInOrg()

        // The previous batch names are dropped, then batches is replaced by the delivered list and
        // batchList is rebuilt from it. Every batch needs a non-null name, because !! throws
        // otherwise.
        batchViewModel.getOrgBatches().observe(this, { batchData ->
            batchList.clear()
            batches.clear()
            batches = batchData.batches as ArrayList<BatchesItem>
            for (i in batches.indices) {
                batchList.add(batches[i].name!!)
            }
        })

        // On success the selection lists are emptied, and both lists are requested again so the
        // license chosen for the new meeting shows as in use.
        adminLiveClassViewModel.scheduleMeetingSuccess().observe(this, { data ->
            Toast.makeText(this, data.message, Toast.LENGTH_SHORT).show()
            selectedBatchId.clear()
            selectedBatchName.clear()
            adminLiveClassViewModel.getAllZoomLicense()
            adminLiveClassViewModel.getZoomMeetingList()
        })

        adminLiveClassViewModel.zoomMeetingListSuccess().observe(this, { zoomMeetingData ->
            setRv(zoomMeetingData)
        })

        // Any change of a credential's status reloads the licenses, which refreshes the "(In Use)"
        // labels in the spinner.
        adminLiveClassViewModel.zoomCredentialStatusSuccess().observe(this, { data ->
            adminLiveClassViewModel.getAllZoomLicense()
        })

        val clSelectBatch: ConstraintLayout = findViewById(R.id.clSelectBatch)
        val createLecture: TextView = findViewById(R.id.btCreateLecture)

        clSelectBatch.setOnClickListener {
            showMultiSelectDialog()
        }

        // Checks run in a fixed order: at least one batch, then a non-blank email, then
        // Validator.checkEmailType. Only when all pass is the meeting requested and the email
        // field and state reset. The result is reported later through the schedule observers.
        createLecture.setOnClickListener {
            if (selectedBatchId.isEmpty()) {
                Toast.makeText(this, "Select atleast one batch", Toast.LENGTH_SHORT).show()
            } else {
                if (!email.isBlank()) {

                    if (Validator.checkEmailType(email)) {
                        adminLiveClassViewModel.scheduleZoomMeeting(email, selectedBatchId)
                        findViewById<EditText>(R.id.etEmail).text.clear()
                        email = ""
                        // Redraws the tags from selectedBatchName, which still holds the names at
                        // this point; the success observer empties it later.
                        showTags(selectedBatchName)
                    } else {
                        Toast.makeText(this, "Invalid email format", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "Enter valid email", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * onResume runs after onCreate and again on each return to this screen, such as coming back
     * from the history screen or the browser, so both lists are reloaded every time. The observers
     * are already registered in onCreate, so their results are delivered.
     */
    override fun onResume() {
        super.onResume()
        adminLiveClassViewModel.getZoomMeetingList()
        adminLiveClassViewModel.getAllZoomLicense()
    }

    /**
     * Wraps each name with its list index as id, so the dialog's ids are positions in batchList
     * and not server batch ids.
     */
    private fun getMultiSelectModelList(list: ArrayList<String>): ArrayList<MultiSelectModel> {
        val modelList: ArrayList<MultiSelectModel> = arrayListOf()
        for (i in list.indices) {
            modelList.add(MultiSelectModel(i, list[i]))
        }
        return modelList
    }

    /**
     * Builds the dialog from the current batchList, so it lists only batches that have already
     * arrived from fetchAllBatchesInOrg. The dialog requires at least one selection before Done is
     * accepted.
     */
    private fun showMultiSelectDialog() {
        val multiSelectData = getMultiSelectModelList(batchList)

        MultiSelectDialog()
            .title("Select Batches")
            .titleSize(20F)
            .positiveText("Done")
            .negativeText("Cancel")
            .setMinSelectionLimit(1)
            .multiSelectList(multiSelectData)
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: ArrayList<Int>?,
                    selectedNames: ArrayList<String>?,
                    dataString: String?
                ) {
                    // The ids and names are rebuilt from scratch by matching the selected names
                    // against batches. Duplicate names select every batch with that name. For
                    // example, batches A(a1), B(b1), A(a2) with "A" chosen give ids [a1, a2] and
                    // names [A, A].
                    if (selectedIds != null) {
                        selectedBatchId.clear()
                        selectedBatchName.clear()
                        for (i in batches.indices) {
                            if (selectedNames!!.contains(batches[i].name)) {
                                selectedBatchId.add(batches[i]._id!!)
                                selectedBatchName.add(batches[i].name!!)
                            }
                        }
                        showTags(selectedBatchName)
                    }

                }

                // Cancelling keeps any earlier selection; the toast appears only while nothing is
                // selected.
                override fun onCancel() {
                    if (selectedBatchId.isEmpty())
                        Toast.makeText(
                            this@ZoomLectureCreateActivity,
                            "Select one or more Batches",
                            Toast.LENGTH_SHORT
                        ).show()
                }
            })
            .show(supportFragmentManager, "TAG");

    }

    /**
     * An empty list shows the hint and hides the tag row. Otherwise a fresh FlexboxLayoutManager
     * wraps tags left to right, and a new BatchesTagAdapter is attached on each call.
     */
    private fun showTags(nameList: List<String>) {
        if (nameList.isEmpty()) {
            val hint: TextView = findViewById(R.id.tvHintSelectBatch)
            hint.visibility = View.VISIBLE

            val rv: RecyclerView = findViewById(R.id.rvBatchTags)
            rv.visibility = View.GONE
        } else {
            val hint: TextView = findViewById(R.id.tvHintSelectBatch)
            hint.visibility = View.GONE

            val rv: RecyclerView = findViewById(R.id.rvBatchTags)
            rv.visibility = View.VISIBLE

            val layoutManager: FlexboxLayoutManager = FlexboxLayoutManager(this, FlexDirection.ROW)
            layoutManager.justifyContent = JustifyContent.FLEX_START

            val tagEvents = object : EventListeners {
                // Tag positions follow nameList, which is filled in the same order as
                // selectedBatchId, so pos removes the id of the tapped tag.
                override fun click(pos: Int) {
                    selectedBatchId.removeAt(pos)
                }

            }
            rv.layoutManager = layoutManager
            // The as cast passes the caller's own list instance to the adapter, so later changes
            // to selectedBatchName reach the adapter's data without a notify call.
            rv.adapter = BatchesTagAdapter(nameList as ArrayList<String>, this, tagEvents)
        }
    }


    /**
     * Rebuilds the meeting list with a new adapter each time the list arrives. The adapter reports
     * a row position together with an action flag.
     */
    fun setRv(list: List<RespGoZoomMeeting>) {
        val rv: RecyclerView = findViewById(R.id.rvLecture)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = ZoomLectureAdapter(this, list, object : DualEventListeners {
            override fun click(pos: Int, flag: Int) {
                when (flag) {
                    // Flag 1 decrypts the stored start URL with CryptLib and a fixed key string,
                    // opens it in a browser, then reports the credential as active (true). The
                    // streamStartUrl and id must be non-null.
                    1 -> {
                        val lib = CryptLib()
                        val url =
                            lib.decryptCipherTextWithRandomIV(list[pos].streamStartUrl!!, "goZoom")
                        openInChrome(url!!)
                        adminLiveClassViewModel.updateZoomCredential(list[pos].id!!, true)

                    }
                    // Flag 2 sends the meeting update request and reports the credential as
                    // inactive (false). The two calls run independently, and neither waits for the
                    // other.
                    2 -> {
                        updateZoomMeeting(list[pos].id!!)
                        adminLiveClassViewModel.updateZoomCredential(list[pos].id!!, false)
                    }
                }
            }


        })
    }

    /**
     * Sends the meeting id with the stored token as a Bearer header. Only an HTTP 200 response
     * shows the server message and reloads the meeting list; any other status is ignored. A
     * network failure shows a toast.
     */
    fun updateZoomMeeting(id: String) {

        val token = Prefs.getString("token", " ").toString()
        val reqMeetingDetails = ReqUpdateZoomMeeting()
        reqMeetingDetails.zoomMeetingId = id

        userService.UpdateGoZoomMeetings("Bearer $token", reqMeetingDetails).enqueue(object :
            Callback<RespUpdateZoomMeeting> {
            override fun onResponse(
                call: Call<RespUpdateZoomMeeting>,
                response: Response<RespUpdateZoomMeeting>
            ) {
                if (response.code() == 200) {
                    val data = response.body()
                    Toast.makeText(this@ZoomLectureCreateActivity, data!!.message, Toast.LENGTH_SHORT).show()
                    adminLiveClassViewModel.getZoomMeetingList()
                }
            }

            override fun onFailure(call: Call<RespUpdateZoomMeeting>, t: Throwable) {
                Toast.makeText(this@ZoomLectureCreateActivity, "Failed to update meetings", Toast.LENGTH_SHORT).show()
            }

        })

    }
    /*
     * Retrofit call to get zoom keys
     */
    fun fetchZoomKey(id: String, meetingNo: String, password:String) {
        // A space is the fallback when no token is stored, so the header is still built and the
        // server decides whether to accept it.
        val token = Prefs.getString("token", " ").toString()
        val reqZoomKey = ReqZoomKey()
        reqZoomKey.zoomMeetingId = id

        userService.fetchZoomMeetingKeys("Bearer $token", reqZoomKey).enqueue(object : Callback<RespZoomKey> {
            override fun onResponse(call: Call<RespZoomKey>, response: Response<RespZoomKey>) {

                // Both tokens in the body are decrypted with the same fixed key string and passed
                // as extras to ZoomCallActivity together with the meeting number and password.
                // Non-200 responses and network failures start nothing and show nothing.
                if (response.code() == 200) {
                    val data = response.body()
                    val lib = CryptLib()
                    val zoomApiKey =
                        lib.decryptCipherTextWithRandomIV(data!!.tokenA!!, "zoomkey")
                    val zoomSecretKey =
                        lib.decryptCipherTextWithRandomIV(data.tokenS!!, "zoomkey")

                    val intent = Intent(this@ZoomLectureCreateActivity, ZoomCallActivity::class.java)
                    intent.putExtra("apikey", zoomApiKey)
                    intent.putExtra("secretkey", zoomSecretKey)
                    intent.putExtra("meetingno", meetingNo)
                    intent.putExtra("password", password)
                    startActivity(intent)
                }
            }

            override fun onFailure(call: Call<RespZoomKey>, t: Throwable) {

            }
        })
    }


    /**
     * The intent first targets one browser package. FLAG_ACTIVITY_NEW_TASK starts the browser in
     * its own task. When that package has no matching activity, clearing the package lets the
     * system pick any app that can view the URL.
     */
    private fun openInChrome(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setPackage("com.android.chrome")
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            // Chrome browser presumably not installed so allow user to choose instead
            intent.setPackage(null)
            startActivity(intent)
        }
    }
}
