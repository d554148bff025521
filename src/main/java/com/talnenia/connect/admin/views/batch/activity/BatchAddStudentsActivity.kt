/*
 * Lets an admin add students to a batch in three ways: opening a manual-entry screen, picking
 * phone contacts to register over the network, or sending a WhatsApp invite. onCreate reads the
 * batch id and name from intent extras, and these feed the manual screen, each request body and
 * the invite text. Picking contacts first passes a READ_CONTACTS check. onActivityResult then
 * cleans each picked number down to ten digits and hands the set to bulkAddStudents. That method
 * sends one register call per contact, joins them with zip and shows one toast for success or
 * failure.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alvalix.talnenia.R
import com.google.android.material.card.MaterialCardView
import com.pixplicity.easyprefs.library.Prefs
import com.wafflecopter.multicontactpicker.LimitColumn
import com.wafflecopter.multicontactpicker.MultiContactPicker
import com.talnenia.connect.admin.model.batch.ReqAddStudent
import com.talnenia.connect.admin.model.batch.RespAddStudent
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.retrofit.ServerSetting
import com.talnenia.connect.utils.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import java.util.UUID

class BatchAddStudentsActivity : AppCompatActivity() {

    /**
     * Only touched in onDestroy, where its elements are disposed.
     */
    private val batchViewModel : BatchViewModel by inject()
    private val utils : Utils by inject()
    /**
     * Assigned in onCreate, before any picker result can reach bulkAddStudents, which is its only
     * reader.
     */
    private lateinit var retrofit: Retrofit

    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    private val CONTACT_PICK_CODE = 1001
    /**
     * Matched in onRequestPermissionsResult to recognise the contacts permission answer.
     */
    private val REQUEST_CONTACT_PERMISSION = 1002

    private val TAG = "BatchAddStudentsActivityTAG"

    private var batchID = ""
    private var batchName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_add_students)
        // Missing extras become empty strings, so batchID and batchName are never null further on.
        batchID = intent.getStringExtra("batchID") ?: ""
        batchName = intent.getStringExtra("course_batch_name") ?: ""
        setupUI()
        // Gson converts request and response bodies, and the RxJava2 adapter lets service methods
        // return Observable.
        retrofit = Retrofit.Builder().baseUrl(ServerSetting.url("https://dev.batchapp.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
    }

    private fun setupUI() {
        val toolbar = findViewById<View>(R.id.admin_toolbar)
        val toolbarHeading = toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading)
        toolbarHeading.text = this.getString(R.string.add_students)
        findViewById<View>(R.id.admin_toolbar).setOnClickListener {
            onBackPressed()
        }
        findViewById<MaterialCardView>(R.id.mcvAddManually).setOnClickListener {
            val intent = Intent(this, BatchAddStudentsManuallyActivity::class.java)
            intent.putExtra("batchID", batchID)
            startActivity(intent)
        }
        findViewById<MaterialCardView>(R.id.mcvAddFromContacts).setOnClickListener {
            pickContact()
        }
        // The share card is wired only when WhatsApp is found; otherwise it is hidden, so no send
        // intent ever names an absent package.
        val isInstalled = checkWhatsAppInstalled()
        if (isInstalled)
        findViewById<MaterialCardView>(R.id.mcvShareWhatsapp).setOnClickListener {
            shareWithWhatsApp()
        } else {
            findViewById<MaterialCardView>(R.id.mcvShareWhatsapp).visibility = View.GONE
        }
    }

    private fun pickContact() {
        // Without the permission this asks for it, and onRequestPermissionsResult calls back here
        // once it is granted, so picking resumes without a second tap.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The chosen contacts come back through onActivityResult under CONTACT_PICK_CODE.
            MultiContactPicker.Builder(this)
                .theme(R.style.MyMultiContactPickerTheme)
                .showTrack(true)
                .searchIconColor(
                    resources.getColor(R.color.mainblue)
                )
                .setChoiceMode(0)
                .bubbleColor(resources.getColor(R.color.white))
                .bubbleTextColor(
                    resources.getColor(R.color.mainblue)
                )
                .setLoadingType(0)
                .limitToColumn(LimitColumn.PHONE)
                .showPickerForResult(CONTACT_PICK_CODE)
        } else {
            requestContactPermission()
        }
    }

    private fun requestContactPermission() {
        // When a rationale is due, the dialog cannot be cancelled, so its OK button is the only
        // way on and it re-issues the request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            AlertDialog.Builder(this)
                .setMessage("Please provide permission to read contacts")
                .setPositiveButton("OK") { _, _ ->
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_CONTACT_PERMISSION)
                }
                .setCancelable(false)
                .show()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_CONTACT_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CONTACT_PERMISSION) {
            // An empty grantResults, as from an interrupted request, is treated like a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact()
            } else {
                Toast.makeText(this, "Please provide permission to proceed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CONTACT_PICK_CODE && resultCode == RESULT_OK) {
            val results = MultiContactPicker.obtainResult(data)
            val contacts = HashMap<String, String>()
            for (contactResult in results) {
                // Only the first number of each contact is used.
                var contactNumber = contactResult.phoneNumbers[0].number
                val startText = contactNumber.take(3)
                // Traced example: "+91 98765 43210" loses "+91", then its spaces, giving
                // "9876543210". "09876543210" has length 11 and a leading 0, so it becomes
                // "9876543210". The 11-character test runs before separators are removed, so
                // "098765-43210" keeps its 0 and ends as 11 digits.
                contactNumber = if (startText == "+91")
                    contactNumber.substring(3)
                else if (contactNumber.length == 11 && contactNumber[0] == '0')
                    contactNumber.substring(1)
                else
                    contactNumber
                if (Regex("[- .()]").containsMatchIn(contactNumber)) {
                    contactNumber = Regex("[- .()]").replace(contactNumber, "")
                }
                // Numbers that are not exactly ten characters long are skipped. Keys are display
                // names, so two contacts with the same name keep only the later number.
                if (contactNumber.length == 10) contacts[contactResult.displayName] = contactNumber
            }
            // An empty map is passed on too; bulkAddStudents then does nothing.
            bulkAddStudents(contacts)
        }
    }

    private fun checkWhatsAppInstalled(): Boolean {
        return try {
            // NameNotFoundException from this lookup is what marks WhatsApp as not installed.
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun shareWithWhatsApp() {
        // The message links the Play Store page for this app's own package and names the batch.
        val inviteText =
            "I am inviting you to download my app from " + "https://play.google.com/store/apps/details?id=" + this.packageName + " and join the batch: " + batchName
        val whatsappIntent = Intent()
        whatsappIntent.action = Intent.ACTION_SEND
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, inviteText)
        whatsappIntent.type = "text/plain"
        whatsappIntent.setPackage("com.whatsapp")
        startActivity(whatsappIntent)
    }

    /**
     * Each contact becomes one register call. zip emits once every call has produced a response,
     * and the first error ends the whole chain, so only one toast appears either way.
     */
    private fun bulkAddStudents(contactsMap: HashMap<String, String>) {
        if (contactsMap.isNotEmpty()) {
            val observables = ArrayList<Observable<RespAddStudent>>()
            for (contact in contactsMap) {
                val body = getAddStudentRequestBody(contact.key, contact.value)
                val observable = retrofit.create(ContactAddApiService::class.java)
                    .addUser(utils.getToken(), body)
                observables.add(observable)
            }
            // The zipper runs on the thread where the last response arrives, which is not the main
            // thread, so showToastOnUI posts the toast to the UI thread.
            Observable.zip(observables) {
                Log.i(TAG, "success")
                showToastOnUI("Contacts added successfully")
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Log.i(TAG, "subscribe success")
                    },
                    {
                        // observeOn already delivers this on the main thread, so runOnUiThread
                        // runs the toast at once.
                        showToastOnUI("Error while adding contacts")
                        Log.i(TAG, "Failure: " + it.message)
                    }
                )
        }
    }

    private fun showToastOnUI(message : String) {
        runOnUiThread {
            utils.showMessage(message)
        }
    }

    interface ContactAddApiService {
        /**
         * One POST to auth/register for each student, sent with the Authorization header.
         */
        @POST("auth/register")
        fun addUser(
            @Header("Authorization") token: String, @Body body: ReqAddStudent
        ): Observable<RespAddStudent>
    }

    private fun getAddStudentRequestBody(studName : String, studNum : String) : ReqAddStudent {
        val body = ReqAddStudent()
        // Falls back to an empty organisation id when the preference is unset.
        body.orgId = Prefs.getString("my_organization", "")
        body.batchId = batchID
        body.name = studName
        body.phone = studNum
        // The phone number is also used as the roll number.
        body.rollNumber = studNum
        // Every student gets a fresh random UUID as the password.
        body.password = UUID.randomUUID().toString()
        body.params = "Student"
        // All eight extras fields are left null.
        body.extras = ReqAddStudent.Extras(null, null, null, null, null, null, null, null)
        return body
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the view model's elements when the screen is destroyed.
        batchViewModel.disposeElements()
    }

}
