package com.talnenia.connect.admin.views.content.activity

import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.model.RespFacultyBatches
import com.talnenia.connect.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

/**
 * A screen of one batch's content (AdminContentActivity's folders, AdminVideoContentActivity's video classes): the
 * batch spinner, filled by the screen's batches observer, and the list of the chosen batch with its empty state.
 */
abstract class AdminBatchContentActivity : AppCompatActivity() {

    protected val contentViewModel: ContentViewModel by inject()
    protected val batchViewModel: BatchViewModel by inject()
    protected val utils: Utils by inject()

    var batchList: ArrayList<BatchesItem>? = null
    var selectedBatchID: String = ""
    var batchAdapter: ArrayAdapter<String>? = null

    private var listId = 0
    private var progressId = 0

    /** Asks again for the chosen batch's items (back from adding or editing one). */
    protected abstract fun refresh()

    /** The toolbar's [title] and back; the batches, a faculty's own or the admin's all, handed to [batchesObserver]. */
    protected fun setUp(title: Int, listId: Int, progressId: Int, batchesObserver: Observer<List<RespFacultyBatches>>) {
        this.listId = listId
        this.progressId = progressId
        val toolbar = findViewById<View>(R.id.admin_toolbar)
        toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(title)
        toolbar.setOnClickListener { super.onBackPressed() }

        // Role 3 (faculty) sees only its own batches, the admin all batches of the institute
        if (Prefs.getInt("user_role", 2) == 3) {
            batchViewModel.fetchFacultyBatches()
        } else {
            batchViewModel.fetchAllBatchesInOrg()
        }
        batchViewModel.getOrgBatches().observe(this) { orgBatches ->
            val batches = orgBatches?.batches?.filter { it.deletedAt == null } ?: emptyList()
            if (batches.isEmpty()) showNone()
            batchesObserver.onChanged(batches.map { RespFacultyBatches(name = it.name, id = it._id) })
        }
        batchViewModel.getFacultyBatches().observe(this) { batches ->
            if (batches.isNullOrEmpty()) showNone()
            batchesObserver.onChanged(batches)
        }
        batchViewModel.batchError().observe(this) {
            utils.showError(it)
            showNone()
        }
        contentViewModel.contentError().observe(this) {
            findViewById<ProgressBar>(progressId).visibility = View.GONE
            utils.showError(it)
        }
    }

    protected fun loading() {
        findViewById<ProgressBar>(progressId).visibility = View.VISIBLE
    }

    /** The list, shown with [items] (its adapter made by [adapter]), or the empty state where there are none. */
    protected fun <T> show(items: List<T>?, adapter: (List<T>) -> RecyclerView.Adapter<*>) {
        findViewById<ProgressBar>(progressId).visibility = View.GONE
        if (items.isNullOrEmpty()) {
            showNone()
            return
        }
        findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.GONE
        findViewById<RecyclerView>(listId).apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(this@AdminBatchContentActivity)
            this.adapter = adapter(items)
        }
    }

    private fun showNone() {
        findViewById<ProgressBar>(progressId).visibility = View.GONE
        findViewById<RecyclerView>(listId).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onRestart() {
        super.onRestart()
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        contentViewModel.disposeElements()
        batchViewModel.disposeElements()
    }
}
