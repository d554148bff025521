/*
 * Shows the admin's list of events, which is fetched through EventsViewModel on every resume and
 * drawn in a RecyclerView, with an empty-state layout when nothing comes back. Observers
 * registered once in onCreate drive the screen: loader, error and list emissions each hide the
 * progress bar, and a list emission rebuilds the adapter. Delete success and the detail dialog's
 * callback both request the list again. Returning from CreateAdminEventActivity reloads it through
 * onResume.
 */
package com.talnenia.connect.admin.views.events.activity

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
import com.talnenia.connect.admin.model.event.RespViewEvents
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.events.adapter.AdminEventsAdapter
import com.talnenia.connect.admin.views.events.fragment.AdminEventDetailFragment
import com.talnenia.connect.admin.views.events.viewmodel.EventsViewModel
import com.talnenia.connect.data.route.RouteManager
import org.koin.android.ext.android.inject

class AdminEventsActivity : AppCompatActivity() {
    private val routeManager: RouteManager by inject()
    internal val eventsViewModel : EventsViewModel by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_events)

        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Events"
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener { super.onBackPressed() }
        findViewById<MaterialCardView>(R.id.cdCreateEvent).setOnClickListener{ this.routeManager.startRoute(this , null , CreateAdminEventActivity::class.java) }

        // Any emission from these two streams hides the bar, whatever value it carries, so the bar
        // may disappear before a list arrives.
        eventsViewModel.eventLoader().observe(this) { findViewById<ProgressBar>(R.id.pbEvents).visibility = View.GONE }
        eventsViewModel.eventError().observe(this) { findViewById<ProgressBar>(R.id.pbEvents).visibility = View.GONE }
        eventsViewModel.eventList().observe(this) {
            findViewById<ProgressBar>(R.id.pbEvents).visibility = View.GONE
            setRv(it)
        }
        // After a toast, the list is fetched again so the deleted event drops out of the
        // RecyclerView.
        eventsViewModel.eventdeleteSuccess().observe(this) {
            Toast.makeText(this , "Event deleted successfully" , Toast.LENGTH_SHORT).show()
            eventsViewModel.getAllEvents()
        }

    }

    /**
     * Fetching here rather than in onCreate also refreshes the list after returning from the
     * create screen. The bar stays visible until one of the observers fires.
     */
    override fun onResume() {
        super.onResume()
        eventsViewModel.getAllEvents()
        findViewById<ProgressBar>(R.id.pbEvents).visibility = View.VISIBLE
    }

    fun setRv(list : List<RespViewEvents>){
        if(list.isEmpty()){
            findViewById<LinearLayout>(R.id.llNoEvent).visibility = View.VISIBLE
        }else
            findViewById<LinearLayout>(R.id.llNoEvent).visibility = View.GONE
        // Each call replaces both the layout manager and the adapter, so a refetch rebuilds the
        // whole list instead of updating rows in place.
        findViewById<RecyclerView>(R.id.rvEvent).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvEvent).adapter = AdminEventsAdapter(this ,list , object : EventListeners {
            // pos indexes into the list captured by this call, the same list the adapter was built
            // from.
            override fun click(pos : Int ){
                // Opens the event details; the dialog's callback reloads the list
                AdminEventDetailFragment(list[pos], object : EventListeners {
                    override fun click(pos: Int) {
                        eventsViewModel.getAllEvents()
                    }
                }
                ).show(supportFragmentManager , "Payment fragment")
            }
        })
    }

    /**
     * disposeElements runs on the injected view model once the activity is finished.
     */
    override fun onDestroy() {
        super.onDestroy()
        eventsViewModel.disposeElements()
    }
}
