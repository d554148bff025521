/*
 * Lists one student's fee installments and lets an admin create, edit or delete them, with every
 * action going through AdminFeesViewModel and its observed results. onCreate reads the student and
 * batch ids from the intent and registers the observers. onResume then asks for the bank-account
 * check and the installment list, so the list reloads each time the screen comes back to the
 * foreground, for example after creating or editing. Creating first passes an account-approval
 * check, and success opens CreateInstallmentActivity with the same ids. A failed bank-account
 * check shows a payment sheet that can only be left by its button, and that button closes this
 * screen.
 */
package com.talnenia.connect.admin.views.fees.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.card.MaterialCardView
import com.talnenia.connect.admin.model.fees.RespIndividualFees
import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.fees.adapter.InstallmentsAdapter
import com.talnenia.connect.admin.views.fees.fragment.PaymentInfoBottomSheet
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import com.talnenia.connect.data.route.RouteManager
import java.io.Serializable
import org.koin.android.ext.android.inject

class InstallmentActivity : AppCompatActivity() {

    private val routeManager: RouteManager by inject()

    private val adminFeesViewModel: AdminFeesViewModel by inject()

    var studentId : String = ""
    var batchId : String = ""

    /**
     * Set while the payment sheet is up, so repeated validity errors (one can arrive on every
     * resume) don't stack sheets; only the sheet's click clears it, and that click also finishes
     * the activity.
     */
    var isShowing : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_installment)

        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Installment"
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener { super.onBackPressed() }

        // Both extras are required, because the !! throws if the launching intent lacks either
        // one; studentId is set here before onResume uses it.
        studentId = intent.getStringExtra("student_id")!!
        batchId = intent.getStringExtra("batchID")!!

        // The spinner stays visible until the first installment list arrives through
        // installmentSuccess.
        findViewById<ProgressBar>(R.id.pbInstallment).visibility = View.VISIBLE


        adminFeesViewModel.accountApprovalSuccess().observe(this) {
            // Passes the ids on under the same keys this screen reads them from.
            startActivity(Intent(this,CreateInstallmentActivity::class.java).apply {
                putExtra("batchID",batchId)
                putExtra("student_id",studentId)
            })
        }

        adminFeesViewModel.accountApprovalError().observe(this){
            Toast.makeText(this, "Account Approval Pending !!", Toast.LENGTH_SHORT).show()
        }

        adminFeesViewModel.bankAccountValidityError().observe(this){

            if (!isShowing){
                val sheet=PaymentInfoBottomSheet( object : EventListeners {
                    override fun click(pos: Int) {
                        isShowing = false
                        finish()
                    }
                })
                sheet.show(supportFragmentManager,"Payment fragment")
                // Set right after show, so the sheet can't be dismissed and the only way out is
                // its click, which ends this screen.
                sheet.isCancelable=false
                isShowing = true
            }


        }

        adminFeesViewModel.installmentDeleteSuccess().observe(this){
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            // Refetches so the deleted installment drops out of the list; the new list arrives
            // through installmentSuccess and setRv.
            adminFeesViewModel.getInstallments(studentId)

        }


        findViewById<MaterialCardView>(R.id.cdCreateInstallment).setOnClickListener {

            adminFeesViewModel.accountApproval()

        }

        adminFeesViewModel.installmentSuccess().observe(this){
            findViewById<ProgressBar>(R.id.pbInstallment).visibility = View.GONE
            setRv(it)
        }

        adminFeesViewModel.feesUpdateSuccessful().observe(this) {
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            // Goes back to the previous screen once the update is confirmed.
            super.onBackPressed()
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so both the check and the list refresh after
        // returning from the create or edit screens.
        adminFeesViewModel.bankAccountValidity()
        adminFeesViewModel.getInstallments(studentId)
    }

    /**
     * Called with each installment result; every call toggles the empty placeholder and installs a
     * new layout manager and adapter instead of updating the existing ones.
     */
    fun setRv( list : List<RespIndividualFees>){

        if (list.isEmpty()){
            findViewById<LinearLayout>(R.id.llNoInstallment).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.llNoInstallment).visibility = View.GONE
        }

        findViewById<RecyclerView>(R.id.rvCreatedInstallments).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rvCreatedInstallments).adapter = InstallmentsAdapter(this,list,object : DualEventListeners{
            // pos indexes the same list that was passed to the adapter; flag values other than 1
            // and 2 do nothing.
            override fun click(pos: Int, flag: Int) {

                // flag 1 deletes the installment, flag 2 opens it for editing
                when(flag){

                    // The item's id must be non-null; the refreshed list follows from
                    // installmentDeleteSuccess.
                    1-> adminFeesViewModel.deleteStudentFees(list[pos].id!!)

                    2 -> {

                        val bundle = Bundle()
                        // The whole item is passed to the edit screen under the key feesdetails.
                        bundle.putSerializable("feesdetails",list[pos] as Serializable)

                        routeManager.startRoute(this@InstallmentActivity,bundle,EditInstallmentActivity::class.java)

                    }
                }

            }
        })

    }
}
