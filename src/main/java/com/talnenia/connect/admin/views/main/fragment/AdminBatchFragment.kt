/*
 * Shows an organisation's batches in a tabbed pager and opens batch creation from a card. On each
 * resume it reads the organisation id from preferences, asks BatchViewModel to fetch that
 * organisation's batches, and re-registers observers on the batch data and error streams. A
 * non-empty list rebuilds the pager, and errors go to Utils.showError.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alvalix.talnenia.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.ReqBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.views.batch.activity.BatchCreateActivity
import com.talnenia.connect.admin.views.batch.adapter.BatchesViewPagerAdapter
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class AdminBatchFragment : Fragment() {

    private val batchViewModel: BatchViewModel by inject()
    private val utils: Utils by inject()

    /**
     * Tab labels are looked up by page position, so the pager cannot show more pages than this
     * list holds.
     */
    private val tabTitles = listOf("Registered", "Deleted")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_admin_batch, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the card starts BatchCreateActivity in add mode, and nothing happens if the
        // fragment has no context.
        this.view!!.findViewById<MaterialCardView>(R.id.cardView).setOnClickListener {
            context?.let {
                Intent(it, BatchCreateActivity::class.java).apply {
                    putExtra("mode","add")
                    startActivity(this)
                }
            }
        }

    }

    private fun setupViewPager(batchList: List<RespBatchesInOrganisation.Batche>) {
        val viewPager: ViewPager2 = view!!.findViewById(R.id.viewPagerBatchCreate)
        val tabLayout: TabLayout = view!!.findViewById(R.id.tabLayoutBatchCreate)

        viewPager.adapter = BatchesViewPagerAdapter(this, batchList)

        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    private fun getBatchData() {

        val reqBatchesInOrganisation = ReqBatchesInOrganisation(Prefs.getString("my_organization",""))

        batchViewModel.fetchAllBatchesInOrganisation(reqBatchesInOrganisation)

        // This runs on every resume, so old observers are removed first to stop each update from
        // rebuilding the pager several times.
        batchViewModel.batchesInOrganisation.removeObservers(this@AdminBatchFragment)
        batchViewModel.batchesInOrganisation.observe(this@AdminBatchFragment) {

            // A null or empty list leaves any pager built earlier as it was.
            it.batches?.let { batches ->
                if (batches.isNotEmpty())
                    setupViewPager(batches)
            }
        }

        batchViewModel.batchError().removeObservers(this@AdminBatchFragment)
        batchViewModel.batchError().observe(this@AdminBatchFragment) {
            utils.showError(it)
        }

    }

    override fun onResume() {
        super.onResume()

        // Fetching here reloads the list each time the fragment comes back to the foreground, for
        // example after BatchCreateActivity closes.
        getBatchData()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the view model's resources once the fragment is destroyed.
        batchViewModel.disposeElements()
    }
}
