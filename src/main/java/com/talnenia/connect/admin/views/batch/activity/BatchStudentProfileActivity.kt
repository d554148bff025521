/*
 * Shows one student's profile to an admin, loading it by the student id from the launching intent
 * and reloading it on every resume. onCreate reads the extras, wires the toolbar and buttons, then
 * registers LiveData observers on the batch and device view models. The profile observer fills the
 * views and caches the name, phone, email and parent phone in fields that the call, message and
 * email buttons read when tapped. The static studentProfileInterface, assigned in setupUI,
 * forwards each callback to a method that builds a request with the stored organization id and
 * passes it to the view model.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.ReqChangeStudentPassword
import com.talnenia.connect.admin.model.batch.ReqNotifyStudent
import com.talnenia.connect.admin.model.batch.ReqSendMessage
import com.talnenia.connect.admin.model.batch.ReqUserDelete
import com.talnenia.connect.admin.model.batch.ReqUserProfileDetail
import com.talnenia.connect.admin.model.batch.RespUserProfileDetail
import com.talnenia.connect.admin.views.batch.fragment.ChangeBatchFragment
import com.talnenia.connect.admin.views.batch.fragment.ChangePaswordBottomFragment
import com.talnenia.connect.admin.views.batch.fragment.SendMessageBottomFragment
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.fees.activity.InstallmentActivity
import com.talnenia.connect.admin.views.main.fragment.DeleteConfirmationFragment
import com.talnenia.connect.devicelock.viewmodel.DeviceViewModel
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.Utils

import org.koin.android.ext.android.inject

class BatchStudentProfileActivity : AppCompatActivity() {

    private val utils by inject<Utils>()
    private val batchViewModel by inject<BatchViewModel>()
    internal val deviceViewModel by inject<DeviceViewModel>()

    /**
     * Stays null until the first profile response arrives, so tapping edit before then puts a null
     * STUDENT extra on the intent.
     */
    private var studentObject: RespUserProfileDetail? = null
    /**
     * Keeps its empty default when the intent has no student_id extra, and every request built
     * below then carries that empty id.
     */
    internal var studentID: String = ""
    internal var studentName: String = ""
    /**
     * studentNum, studentEmail and parentsNum are only written by the profile observer; buttons
     * tapped before it runs use the empty defaults, for example dialing "tel:" with no number.
     */
    private var studentNum: String = ""
    private var studentEmail: String = ""
    private var parentsNum: String = ""
    internal var batchID: String = ""

    interface StudentProfileInterface {
        fun onMessageSend(message: String, phoneNum: String)
        fun onChangePassword(newPass: String, shouldSendNotif: Boolean)
        fun onDeleteStudent()
        fun onNotifyStudent(message: String)
    }

    companion object {
        /**
         * Static and lateinit: reading it before any instance has run setupUI throws
         * UninitializedPropertyAccessException, and each new instance replaces the object set by
         * the previous one.
         */
        lateinit var studentProfileInterface: StudentProfileInterface
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_student_profile)

        // The let keeps the empty default when the extra is absent rather than assigning null.
        intent.getStringExtra("batchID")?.let { batchID = it }

        intent.getStringExtra("student_id")?.let { studentID = it }
        // Runs after both ids are read and before the observers are registered; it assigns
        // studentProfileInterface before any button on this screen can open a dialog.
        setupUI()

        //Initialize Device Viewmodel observables here
        deviceViewModel.fetchAIndividualDeviceDetails(studentID)
        // Device details are fetched once at creation and again only after a successful removal,
        // which this observer then redraws.
        deviceViewModel.fetchAIndividualDeviceDetailsSuccess()
            .observe(this, BatchStudentProfileActivityDevicesObserver(this))
        deviceViewModel.removeDeviceSuccess().observe(this) {
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            // Refetches so the device observer receives the list without the removed device.
            deviceViewModel.fetchAIndividualDeviceDetails(studentID)
        }
        deviceViewModel.removeDeviceError().observe(this) {
            Toast.makeText(
                this, "Error removing device", Toast.LENGTH_SHORT
            ).show()
        }

        //Initialize Batch Viewmodel observables here
        batchViewModel.batchError().observe(this) {
            utils.showError("Some error occurred")
        }
        batchViewModel.sendMessageResponse().observe(this) {
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
        }
        batchViewModel.changeStudentPasswordResponse().observe(this) {
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
        }

        // The let skips null emissions, so a null value leaves the views and cached fields as they
        // were.
        batchViewModel.userProfileDetailResponse().observe(this) {
            it?.let { student ->
                findViewById<TextView>(R.id.tvStudentName).text = student.name
                studentName = student.name.orEmpty()
                findViewById<TextView>(R.id.tvStudentInitials).text =
                    TextUtils.getInitials(student.name.orEmpty())
                findViewById<TextView>(R.id.tvStudentMobile).text = student.phone
                studentNum = student.phone!!

                // The safe call makes both missing extras and a blank email count as absent; the
                // email section is then hidden and studentEmail keeps its previous value.
                if (student.extras?.email.isNullOrBlank()) {
                    findViewById<ConstraintLayout>(R.id.clEmail).visibility = View.GONE

                } else {
                    findViewById<TextView>(R.id.tvStudentEmail).text =
                        student.extras?.email

                    studentEmail = student.extras?.email ?: ""

                }

                // Set without a null check; a missing extras object leaves the parent name text
                // null.
                findViewById<TextView>(R.id.tvParentsName).text = student.extras?.fathersName

                // Same rule as the email: null extras or a blank parent phone hides the section
                // and leaves parentsNum unchanged.
                if (student.extras?.parentPhone.isNullOrBlank()) {
                    findViewById<ConstraintLayout>(R.id.clParentsPhone).visibility = View.GONE

                } else {
                    findViewById<TextView>(R.id.tvParentPhone).text =
                        student.extras?.parentPhone

                    // The non-null assertion holds here because this branch runs only when
                    // parentPhone was found to be non-blank.
                    parentsNum = student.extras?.parentPhone!!

                }


                // Stored last, so the edit button always passes the most recent complete response.
                studentObject = student
            }
        }

        // After a delete response the screen closes through onBackPressed, since the profile it
        // shows no longer applies.
        batchViewModel.userDeleteResponse().observe(this) {
            utils.showError("User deleted successfully")
            onBackPressed()
        }

        batchViewModel.notifyStudentResponse().observe(this) {
            utils.showMessage("Notification sent successfully")
        }
    }


    private fun setupUI() {
        //Set Header
        val headerLayout = findViewById<View>(R.id.admin_toolbar)
        val tvHeading = headerLayout.findViewById<TextView>(R.id.tvAdminToolbarHeading)
        tvHeading.text = getString(R.string.student_profile)

        findViewById<LinearLayout>(R.id.llBack).setOnClickListener { onBackPressed() }

        // Both toolbar icons are made visible here, in code, before their click listeners are
        // attached.
        findViewById<ImageView>(R.id.imgDelete).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imgEdit).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.imgDelete).setOnClickListener {

            DeleteConfirmationFragment(3).show(
                supportFragmentManager, "Delete Confirmation"
            )
        }

        findViewById<ImageView>(R.id.imgEdit).setOnClickListener {
            val intent = Intent(this, EditStudentProfileActivity::class.java)
            // Reads studentObject at click time, so the edit screen gets whatever the last profile
            // response held.
            intent.putExtra("STUDENT", studentObject)
            startActivity(intent)
        }

        findViewById<ImageView>(R.id.ivNotify).setOnClickListener {
            SendMessageBottomFragment("", 1).show(
                supportFragmentManager, "Notify Student"
            )
        }


        findViewById<ImageView>(R.id.ivChangePassword).setOnClickListener {
            changePassword()
        }

        findViewById<ImageView>(R.id.ivChangeBatch).setOnClickListener {
            // studentID is read when the button is tapped, not when the listener is created.
            ChangeBatchFragment(studentID).show(supportFragmentManager, "Change Batch")
        }

        findViewById<ImageView>(R.id.ivFees).setOnClickListener {
            // Forwards the same two extras, under the same keys, that this activity reads in
            // onCreate.
            val intent = Intent(this, InstallmentActivity::class.java)
            intent.putExtra(
                "student_id", studentID
            )
            intent.putExtra(
                "batchID", batchID
            )
            startActivity(intent)
        }

        findViewById<MaterialButton>(R.id.btnMessageStudent).setOnClickListener {
            sendMessage(studentNum)
        }

        findViewById<MaterialButton>(R.id.btnMessageParent).setOnClickListener {
            sendMessage(parentsNum)
        }

        findViewById<MaterialButton>(R.id.btnCallStudent).setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            intent.data = Uri.parse("tel:$studentNum")
            startActivity(intent)
        }

        findViewById<MaterialButton>(R.id.btnCallParent).setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$parentsNum")
            startActivity(intent)
        }

        findViewById<MaterialButton>(R.id.btnEmailStudent).setOnClickListener {
            val recipients = studentEmail
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.type = "message/rfc822"
            // The mailto scheme with ACTION_SENDTO narrows the chooser to mail apps; the address
            // travels in EXTRA_EMAIL as a one-element array, which holds an empty string if no
            // email was loaded.
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipients))
            startActivity(Intent.createChooser(intent, "Send mail"))
        }


        // Assigned again each time setupUI runs, and every callback routes to this activity's
        // request builders.
        studentProfileInterface = object : StudentProfileInterface {
            override fun onMessageSend(message: String, phoneNum: String) {
                callSendMessageAPI(message, phoneNum)
            }

            override fun onChangePassword(newPass: String, shouldSendNotif: Boolean) {
                callChangePasswordAPI(newPass, shouldSendNotif)
            }

            override fun onDeleteStudent() {
                callDeleteStudentAPI()
            }

            override fun onNotifyStudent(message: String) {
                callNotifyStudentAPI(message)
            }
        }

    }

    /**
     * Both message buttons share this method and differ only in the number passed to the bottom
     * sheet.
     */
    private fun sendMessage(phoneNum: String) {
        SendMessageBottomFragment(phoneNum, 0).show(
            supportFragmentManager, "Message"
        )
    }

    private fun changePassword() {
        ChangePaswordBottomFragment().show(supportFragmentManager, "Password")
    }

    private fun callFetchUserDetailsAPI() {
        val reqUserProfileDetail = ReqUserProfileDetail(userId = studentID)
        batchViewModel.fetchUserProfileDetail(reqUserProfileDetail)
    }

    private fun callSendMessageAPI(message: String, phoneNum: String) {
        // The single number is wrapped in a list, and the organization id falls back to an empty
        // string when none is stored in Prefs.
        val reqSendMessage = ReqSendMessage(
            content = message,
            phoneNo = listOf(phoneNum),
            organizationId = Prefs.getString("my_organization", "")
        )
        batchViewModel.sendMessage(reqSendMessage)
    }

    private fun callChangePasswordAPI(newPass: String, shouldSendNotif: Boolean) {
        // The target user goes in a one-element list; the notification flag is passed through from
        // the callback unchanged.
        val reqChangeStudentPassword = ReqChangeStudentPassword(
            shouldSendNotification = shouldSendNotif,
            organizationId = Prefs.getString("my_organization", ""),
            password = newPass,
            userId = listOf(studentID)
        )
        batchViewModel.changePassword(reqChangeStudentPassword)
    }

    private fun callDeleteStudentAPI() {
        // Deletes only the current student, using the same organization id lookup as the other
        // requests.
        val reqUserDelete = ReqUserDelete(
            userId = listOf(studentID),
            organizationId = Prefs.getString("my_organization", "")
        )
        batchViewModel.deleteUser(reqUserDelete)
    }

    private fun callNotifyStudentAPI(message: String) {
        // Unlike the list-based requests above, the notification targets a single user id string.
        val reqNotifyStudent = ReqNotifyStudent(
            content = message,
            organizationId = Prefs.getString("my_organization", ""),
            user = studentID
        )
        batchViewModel.sendIndividualNotification(reqNotifyStudent)
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate refreshes the profile whenever the screen returns
        // to the foreground, for example after the edit screen closes.
        callFetchUserDetailsAPI()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called on every destroy of this activity, after the superclass has finished its own
        // teardown.
        batchViewModel.disposeElements()
    }
}
