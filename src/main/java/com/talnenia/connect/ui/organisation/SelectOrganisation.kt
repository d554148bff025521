/*
 * Lets a signed-in user choose which organisation to work in, records that choice and then moves
 * on to the home screen. onCreate reads the user's roles and an organisation map from Hawk
 * storage. With no roles it shows an empty state, with one role it selects that organisation at
 * once, and with several it lists them so a tap makes the choice. Selecting writes the
 * organisation id and name into Prefs, subscribes to that organisation's notifications and sends a
 * device request through verifyDeviceLock. callUserRightsApi and storeCart read the organisation
 * id back from Prefs, so they only make sense after a selection has been written, and both paths
 * end by opening HomepageActivity and finishing this screen.
 */
package com.talnenia.connect.ui.organisation

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.analysis.Roles
import com.talnenia.connect.data.model.user.Organisation
import com.talnenia.connect.model.market.ReqStoreCart
import com.talnenia.connect.model.market.RespStoreCart
import com.talnenia.connect.model.profile.ReqMulipleOrgDevice
import com.talnenia.connect.model.userrights.ReqUserRights
import com.talnenia.connect.model.userrights.RespUserRights
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.FirebaseHelper
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.homepage.HomepageActivity
import kotlinx.android.synthetic.main.activity_select_organisation.*
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the loaded roles, organisations and product id in fields so the list click handler and the
 * network callbacks can reach them after onCreate returns.
 */
class SelectOrganisation : AppCompatActivity() {
    private var mAdapter: OrganisationAdapter? = null
    /**
     * Koin's inject() is lazy, so these helpers are resolved on first use rather than when the
     * activity is constructed.
     */
    private val utils: Utils by inject()
    private val toolbarHelper : ToolbarHelper by inject()
    private val imageHelper: ImageHelper by inject()

    lateinit var llNoInst: LinearLayout

    /**
     * Assigned in onCreate before any other method reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var roleList:List<Roles>

    val userService: UserService = ApiUtils.getUserService()
    /**
     * Holds the product from the launching intent; a non-blank value makes the rights step add
     * that product to the cart before leaving.
     */
    var productid: String = ""

    /**
     * Keyed by organisation id, and looked up with the orgId of each role throughout this class.
     */
    var orgMap=HashMap<String,Organisation>()
    /**
     * Filled with one entry per role, in roleList order, so an organisation where the user holds
     * two roles appears twice.
     */
    val list=ArrayList<Organisation>()

    var found=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_organisation)

        toolbarHelper.setUpToolbarNoBack(this, "", false)

        llNoInst = findViewById<LinearLayout>(R.id.llNoInst)

        // A missing or empty extra becomes an empty productid. A whitespace-only value is kept,
        // but the isNotBlank checks later treat it as no product.
        val productExtra = intent.getStringExtra("productid")
        if (productExtra == null || productExtra.isEmpty()) {
            productid = ""
        } else {
            productid = productExtra
        }

        // The empty list assigned first is replaced at once by the roles saved under "roleslist".
        roleList=ArrayList()
        roleList=Hawk.get("roleslist")

        orgMap=Hawk.get("orgmap")
        list.clear()
        // Every role's orgId must be a key in orgMap; a missing one makes the !! throw a
        // NullPointerException before any of the role checks below run.
        for (i in roleList.indices){
            list.add(orgMap[roleList[i].orgId]!!)
        }

        // No roles: the no-institution layout is shown and nothing else happens, because the next
        // block only runs for a non-empty list.
        if (roleList.isEmpty()){
            pb.visibility = View.GONE
            llNoInst.visibility = View.VISIBLE
            Toast.makeText(this,"Sorry, but you are not a part of this institution.",Toast.LENGTH_SHORT).show()
        }else{
            // The spinner stays up while a single-role selection is processed; the multi-role
            // branch replaces it with the list.
            pb.visibility = View.VISIBLE
            main_org.visibility = View.GONE
        }

        if (roleList.isNotEmpty()) {
            // With exactly one role no choice is offered, and the role number decides which prefs
            // are written. A role other than 1, 2 or 3 matches no branch, so nothing is saved and
            // the spinner stays up with main_org hidden.
            if (roleList.size == 1) {
                    when (roleList[0].role) {
                        // Role 1 stores the organisation but not admin_logged_in or user_role. It
                        // also leaves the spinner showing while the device request runs.
                        1 -> {
                            Prefs.putString("my_organization", orgMap[roleList[0].orgId]!!.id)
                            FirebaseHelper.subscribeUserToNotifications("Organisation", orgMap[roleList[0].orgId]!!.id!!)
                            Prefs.putString("current_batch_id", "")
                            Prefs.putString("orgname", orgMap[roleList[0].orgId]!!.name)
                            verifyDeviceLock(roleList[0].orgId,1)
                            found = true

                        }
                        // Roles 2 and 3 write the same prefs and differ only in the stored
                        // user_role and the role passed on. Both show main_org again before the
                        // device request replies.
                        2 -> {
                            Prefs.putString("my_organization", orgMap[roleList[0].orgId]!!.id)
                            FirebaseHelper.subscribeUserToNotifications("Organisation", orgMap[roleList[0].orgId]!!.id!!)
                            Prefs.putString("current_batch_id", "")
                            Prefs.putString("orgname", orgMap[roleList[0].orgId]!!.name)
                            Prefs.putBoolean("admin_logged_in", true)
                            Prefs.putInt("user_role", roleList[0].role!!)
                            main_org.visibility = View.VISIBLE
                            pb.visibility = View.GONE
                            verifyDeviceLock(roleList[0].orgId,2)
                            found = true
                        }
                        3 -> {
                            Prefs.putString("my_organization", orgMap[roleList[0].orgId]!!.id)
                            FirebaseHelper.subscribeUserToNotifications("Organisation", orgMap[roleList[0].orgId]!!.id!!)
                            Prefs.putString("current_batch_id", "")
                            Prefs.putString("orgname", orgMap[roleList[0].orgId]!!.name)
                            Prefs.putBoolean("admin_logged_in",true)
                            Prefs.putInt("user_role", roleList[0].role!!)

                            main_org.visibility = View.VISIBLE
                            pb.visibility = View.GONE
                            verifyDeviceLock(roleList[0].orgId,3)
                            found = true
                        }

                }
            } else {
                // Several roles: the list is shown and nothing is written to Prefs until the user
                // taps an organisation.
                main_org.visibility = View.VISIBLE
                pb.visibility = View.GONE
                setUpRecyclerView(list)
            }
        }
    }

    /**
     * The click lambda receives the tapped Organisation as it and repeats the single-role
     * selection for the matching role.
     */
    private fun setUpRecyclerView(organisation: List<Organisation>) {
        mAdapter = OrganisationAdapter(
            organisation,
            imageHelper,
            {
                // Hides the list while the chosen organisation is processed.
                main_org.visibility = View.GONE
                pb.visibility = View.VISIBLE

                // Roles are scanned in order, so if the user holds several roles in the tapped
                // organisation only the earliest one in roleList is applied. If no orgId matches,
                // the loop ends with the list hidden and the spinner showing.
                for (i in roleList.indices) {

                    if (roleList[i].orgId==(it.id)) {
                        when (roleList[i].role) {
                            1 -> {
                                Prefs.putString("my_organization", orgMap[roleList[i].orgId]!!.id)
                                FirebaseHelper.subscribeUserToNotifications("Organisation", orgMap[roleList[i].orgId]!!.id!!)
                                Prefs.putString("current_batch_id", "")
                                Prefs.putString("orgname", orgMap[roleList[i].orgId]!!.name)
                                verifyDeviceLock(roleList[i].orgId,1)
                                found = true

                            }
                            2 -> {
                                Prefs.putString("my_organization", orgMap[roleList[i].orgId]!!.id)
                                FirebaseHelper.subscribeUserToNotifications("Organisation", orgMap[roleList[i].orgId]!!.id!!)
                                Prefs.putString("current_batch_id", "")
                                Prefs.putString("orgname", orgMap[roleList[i].orgId]!!.name)
                                Prefs.putBoolean("admin_logged_in", true)
                                Prefs.putInt("user_role", roleList[i].role!!)
                                main_org.visibility = View.VISIBLE
                                pb.visibility = View.GONE
                                verifyDeviceLock(roleList[i].orgId,2)
                                found = true
                            }
                            3 -> {
                                Prefs.putString("my_organization", orgMap[roleList[i].orgId]!!.id)
                                FirebaseHelper.subscribeUserToNotifications("Organisation", orgMap[roleList[i].orgId]!!.id!!)
                                Prefs.putString("current_batch_id", "")
                                Prefs.putString("orgname", orgMap[roleList[i].orgId]!!.name)
                                Prefs.putBoolean("admin_logged_in", true)
                                Prefs.putInt("user_role", roleList[i].role!!)

                                main_org.visibility = View.VISIBLE
                                pb.visibility = View.GONE
                                verifyDeviceLock(roleList[i].orgId,3)
                                found = true
                            }

                    }
                    // Stops after the first matching role, so one tap starts at most one device
                    // request.
                    break
                    }
                }
            },

        )

        organisationRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        organisationRecycler.adapter = mAdapter
    }

    /**
     * Sends the device request for the chosen organisation and hands the role to
     * VerifyDeviceLockCallback, which handles the reply. The request carries the id from getUUID
     * and the name from Utils; utils.deviceName!! throws if that name is null.
     */
    fun verifyDeviceLock(orgId:String,role:Int){
        // With no saved token, the single-space default gives a header of "Bearer" followed by two
        // spaces, and the request is still sent.
        var token: String = "Bearer " + Prefs.getString("token", " ")
        val reqModel = ReqMulipleOrgDevice()
        reqModel.apiKey = getUUID(this)
        reqModel.deviceName = utils.deviceName!!
        reqModel.deviceType = "Mobile"
        reqModel.orgId = orgId
        userService.multipleOrgDevice(token, reqModel)
            .enqueue(VerifyDeviceLockCallback(this,role))
    }

    /**
     * Returns the Android ID on API 26 and above. Below that, or if reading it throws, it builds a
     * seven-character string with one digit per Build field, each digit being that field's length
     * mod 10. The leading string literal turns every + into string concatenation, so the
     * remainders are joined rather than added. For example, BOARD "goldfish" (8 chars) and BRAND
     * "generic" (7 chars) give "87" as the first two digits.
     */
    fun getUUID(context: Context): String? {
        val telephonyManager = context.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        val uuid: String
        // Falls back to a value derived from build properties when the Android ID can't be read
        uuid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            } catch (e: Exception) {
                ("" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10
                        + Build.DISPLAY.length % 10 + Build.HOST.length % 10
                        + Build.MANUFACTURER.length % 10 + Build.ID.length % 10)
            }
        } else {
            ("" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10
                    + Build.DISPLAY.length % 10 + Build.HOST.length % 10
                    + Build.MANUFACTURER.length % 10 + Build.ID.length % 10)
        }
        return uuid
    }

    /**
     * Fetches the feature rights for the organisation saved in Prefs, always sending role 1 and
     * platform "mobile". It then continues to storeCart or the home screen.
     */
    fun callUserRightsApi() {
        var token: String = "Bearer " + Prefs.getString("token", " ")
        var reqModel = ReqUserRights()
        reqModel.orgId = Prefs.getString("my_organization","")
        reqModel.platform = "mobile"
        reqModel.role = 1

        userService.fetchUserRights(token, reqModel).enqueue(object : Callback<RespUserRights> {
            // On a network failure the rights flags and loggedIn are left unchanged, but the flow
            // still moves on to the cart or the home screen.
            override fun onFailure(call: Call<RespUserRights>, t: Throwable) {
                Log.i("failed", "failed")
                if (productid.isNotBlank()) {
                    storeCart(productid)
                } else {
                    utils.startNewActivity(this@SelectOrganisation, null, HomepageActivity::class.java)
                    finish()
                }
            }

            override fun onResponse(call: Call<RespUserRights>, response: Response<RespUserRights>) {
                // Only status 200 updates the rights. Each entry's name selects a Prefs key and
                // its status becomes that key's flag; for example, {name "QUIZ", status false}
                // sets QUIZVISIBLITY to false. Unknown names store nothing, and keys missing from
                // the response keep whatever Prefs already held. A null body, list, entry or
                // status makes one of the !! throw inside the callback.
                if (response.code() == 200) {
                    val rights = response.body()
                    for (i in rights!!.right!!.indices) {
                        when (rights.right!![i]!!.name) {

                            "ATTENDANCE" -> {
                                Prefs.putBoolean("ATTENDANCEVISIBLITY", rights.right!![i]!!.status!!)
                            }
                            "STUDY_ZONE" -> {
                                Prefs.putBoolean("PRACTICEVISIBLITY", rights.right!![i]!!.status!!)
                            }
                            "DOUBTS" -> {
                                Prefs.putBoolean("DOUBTSVISIBLITY", rights.right!![i]!!.status!!)
                            }
                            "EVENTS" -> {
                                Prefs.putBoolean("EVENTSVISIBLITY", rights.right!![i]!!.status!!)
                            }
                            "DAILY_DOSE" -> {
                                Prefs.putBoolean("DAILYDOSEVISIBLITY", rights.right!![i]!!.status!!)
                            }
                            "DASHBOARD" -> {
                                Prefs.putBoolean("DASHBOADVISIBLITY", rights.right!![i]!!.status!!)
                            }
                            "FEE_MANAGEMENT" -> {
                                Prefs.putBoolean("FEEVISIBLITY", rights.right!![i]!!.status!!)
                            }
                            "QUIZ" -> {
                                Prefs.putBoolean("QUIZVISIBLITY", rights.right!![i]!!.status!!)
                            }
                            "LEAVE" -> {
                                Prefs.putBoolean("LEAVEVISIBLITY", rights.right!![i]!!.status!!)
                            }
                            "CONTENT_MANAGEMENT" -> {
                                Prefs.putBoolean("CONTENT_MANAGEMENT", rights.right!![i]!!.status!!)
                            }
                            "REFERENCE_MATERIAL" -> {
                                Prefs.putBoolean("referencematerial", rights.right!![i]!!.status!!)
                            }
                            "PERSONALIZED_ANALYSIS" -> {

                            }
                            "CHAT" -> {
                                Prefs.putBoolean("chatvisiblity", rights.right!![i]!!.status!!)
                            }
                            "HOME_WORK" -> {
                                Prefs.putBoolean("homeworkvisiblity", rights.right!![i]!!.status!!)
                            }
                            "LIVE_LECTURE" -> {
                                Prefs.putBoolean("livestremingvisiblity", rights.right!![i]!!.status!!)
                            }
                            "ZOOM_LECTURE" -> {
                                Prefs.putBoolean("zoomlecturevisiblity", rights.right!![i]!!.status!!)
                            }
                            "STUDENT_FEE" -> {
                                Prefs.putBoolean("studentfeevisiblity", rights.right!![i]!!.status!!)
                            }
                            "STORE" -> {
                                Prefs.putBoolean("storevisiblity", rights.right!![i]!!.status!!)
                            }
                        }
                    }

                    // Marks the user as logged in only after the rights loop completes. The
                    // non-200 branch below does the same, but the failure path does not.
                    Prefs.putBoolean("loggedIn", true)
                    // A blank productid goes straight to HomepageActivity; otherwise storeCart
                    // takes over the navigation.
                    if (productid.isNotBlank()) {
                        storeCart(productid)
                    } else {
                        utils.startNewActivity(this@SelectOrganisation, null, HomepageActivity::class.java)
                        finish()
                    }

                } else {
                    Prefs.putBoolean("loggedIn", true)
                    if (productid.isNotBlank()) {
                        storeCart(productid)
                    } else {
                        utils.startNewActivity(this@SelectOrganisation, null, HomepageActivity::class.java)
                        finish()
                    }
                }
            }

        })
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Adds the single product pId to the cart of the organisation saved in Prefs. Every outcome
     * shows a toast and then replaces the task with HomepageActivity, passing the productid field
     * (not pId) as the "productid" extra.
     */
    fun storeCart(pId: String) {
        val token: String = "Bearer " + Prefs.getString("token", " ")
        val reqModel = ReqStoreCart()
        reqModel.orgId = Prefs.getString("my_organization","")
        val list=ArrayList<String>()
        list.add(pId)
        reqModel.products = list
        userService.storeCart(token, reqModel).enqueue(object : Callback<RespStoreCart> {
            override fun onFailure(call: Call<RespStoreCart>, t: Throwable) {
                Toast.makeText(this@SelectOrganisation, "Failed to add to cart", Toast.LENGTH_SHORT).show()
                val intent = Intent(this@SelectOrganisation, HomepageActivity::class.java)
                intent.putExtra("productid", productid)
                // NEW_TASK together with CLEAR_TASK empties the current task before
                // HomepageActivity starts, so back does not return to this screen.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                this@SelectOrganisation.startActivity(intent)
                this@SelectOrganisation.finish()
            }

            override fun onResponse(
                call: Call<RespStoreCart>,
                response: Response<RespStoreCart>
            ) {
                val cart = response.body()
                // On status 200 the body is required: cart!! throws if it is null, otherwise its
                // message is shown.
                if (response.code() == 200) {
                    Toast.makeText(this@SelectOrganisation, cart!!.message, Toast.LENGTH_SHORT).show()
                    val intent = Intent(this@SelectOrganisation, HomepageActivity::class.java)
                    intent.putExtra("productid", productid)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    this@SelectOrganisation.startActivity(intent)
                    this@SelectOrganisation.finish()
                } else {
                    // Any other status, including 2xx codes other than 200, shows the body's
                    // message when there is one. Retrofit gives a null body for non-2xx replies,
                    // so those fall back to the fixed text.
                    Toast.makeText(this@SelectOrganisation, cart?.message ?: "Failed to add to cart", Toast.LENGTH_SHORT).show()
                    val intent = Intent(this@SelectOrganisation, HomepageActivity::class.java)
                    intent.putExtra("productid", productid)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    this@SelectOrganisation.startActivity(intent)
                    this@SelectOrganisation.finish()
                }
            }
        })
    }


}
