/*
 * Screen for duplicating an existing batch under a new name. It takes the source batch id from the
 * launching intent and wires the toolbar, the privacy switch and the create button. When the
 * create button is pressed with a non-blank name, it sends a clone request through BatchViewModel.
 * It then observes that view model's response, loading and error LiveData, closing the screen on
 * success. onDestroy calls disposeElements on the view model.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.ReqCloneBatch
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class BatchDuplicateActivity : AppCompatActivity() {
    private val batchViewModel: BatchViewModel by inject()
    private val utils: Utils by inject()
    /**
     * Stays an empty string when the intent has no "batchID" extra, and that empty value is then
     * sent as the clone request's _id.
     */
    private var batchId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_duplicate)

        // This local shadows the field; only a non-null extra overwrites the field's empty
        // default.
        val batchId = intent.getStringExtra("batchID")
        if (batchId != null)
            this.batchId = batchId

        setupUI()
    }

    private fun setupUI() {
        findViewById<View>(R.id.admin_toolbar)
            .findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.duplicate_batch)

        findViewById<View>(R.id.admin_toolbar).setOnClickListener { onBackPressed() }

        // A private batch cannot use instant approval
        val switchPrivateBatch = findViewById<SwitchMaterial>(R.id.switchPrivateBatch)
        // Checking the switch forces instant approval off and disables it; unchecking re-enables
        // the checkbox but leaves it unchecked.
        switchPrivateBatch.setOnCheckedChangeListener {  _, isChecked ->
            if (isChecked) {
                findViewById<MaterialCheckBox>(R.id.cbInstantApprove).apply {
                    isEnabled = false
                    this.isChecked = false
                    setTextColor(resources.getColor(R.color.admin_checkbox_deselected_color))
                }
                findViewById<TextView>(R.id.tvVisibilityMessage).text = getString(R.string.your_batch_is_currently_only_visible_to_you)
                findViewById<SwitchMaterial>(R.id.switchPrivateBatch).text = getString(R.string.private_batch)
            } else {
                findViewById<MaterialCheckBox>(R.id.cbInstantApprove).setTextColor(resources.getColor(R.color.mainblue))
                findViewById<MaterialCheckBox>(R.id.cbInstantApprove).isEnabled = true
                findViewById<TextView>(R.id.tvVisibilityMessage).text = getString(R.string.your_batch_is_visible_to_everyone)
                findViewById<SwitchMaterial>(R.id.switchPrivateBatch).text = getString(R.string.public_batch)
            }
        }

        findViewById<MaterialButton>(R.id.btnCreateBatch).setOnClickListener { callDuplicateBatchAPI() }
    }

    private fun callDuplicateBatchAPI() {
        val batchName = findViewById<TextInputEditText>(R.id.etBatchName).text.toString()
        // Whitespace-only input such as "   " counts as blank, so it shows the field error and
        // sends no request.
        if (batchName.isNotBlank()) {
            val cloneBatchObject = ReqCloneBatch(
                _id = batchId,
                name = batchName,
                partnerId = Prefs.getString("my_organization", "")
            )

            // The request starts before the observers below are attached, and each valid press
            // attaches another set of observers to the same LiveData.
            batchViewModel.cloneBatch(cloneBatchObject)

            batchViewModel.getCloneBatchResponse().observe(this) {
                // A null response is ignored; any non-null value shows the toast and leaves the
                // screen.
                if (it != null) {
                    Toast.makeText(this, "Batch cloned successfully", Toast.LENGTH_SHORT).show()
                    onBackPressed()
                }
            }

            batchViewModel.batchLoader().observe(this) {
                // The progress bar and the create button have opposite visibility, so while
                // loading is true the button is gone and cannot be pressed again.
                findViewById<ProgressBar>(R.id.pbBatchLoader).visibility = if (it) View.VISIBLE else View.GONE
                findViewById<MaterialButton>(R.id.btnCreateBatch).visibility = if (!it) View.VISIBLE else View.GONE
            }

            batchViewModel.batchError().observe(this) {
                utils.showError(it)
            }
        } else {
            findViewById<TextInputEditText>(R.id.etBatchName).error = "Enter Batch Name"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the view model release the work it holds when this screen is destroyed.
        batchViewModel.disposeElements()
    }
}
