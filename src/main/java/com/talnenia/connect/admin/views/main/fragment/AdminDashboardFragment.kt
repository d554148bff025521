/*
 * Shows the admin dashboard: a grid of feature cards that each open their own screen, a three-step
 * setup progress ring, and a promotional carousel fetched from the server. After onCreateView
 * inflates and binds the layout, onViewCreated hides cards by stored role, subscribes to the view
 * model's progress data and wires the card clicks. Each onResume asks the view model for fresh
 * progress and requests the carousel again. Carousel item clicks lead to checkWhatsAppInstalled
 * and then either shareWithWhatsApp or a short toast.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import butterknife.BindView
import butterknife.ButterKnife

import com.alvalix.talnenia.R
import com.github.islamkhsh.CardSliderAdapter
import com.github.islamkhsh.CardSliderViewPager
import com.google.android.material.card.MaterialCardView
import com.pixplicity.easyprefs.library.Prefs
import com.timqi.sectorprogressview.ColorfulRingProgressView
import com.talnenia.connect.admin.model.main.ReqCarousel
import com.talnenia.connect.admin.model.main.RespCarousel
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.assignment.activity.AssignmentActivity
import com.talnenia.connect.admin.views.attendance.activity.AdminAttendanceActivity
import com.talnenia.connect.admin.views.doubts.AdminDoubtsActivity
import com.talnenia.connect.admin.views.events.activity.AdminEventsActivity
import com.talnenia.connect.admin.views.fees.activity.InstallmentBatchActivity
import com.talnenia.connect.admin.views.feestats.activity.FeeStatsActivity
import com.talnenia.connect.admin.views.golive.activity.ZoomLectureCreateActivity
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity
import com.talnenia.connect.admin.views.main.adapter.PromoAdapter
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import com.talnenia.connect.admin.views.quiz.activity.AdminQuizActivity
import com.talnenia.connect.data.route.RouteManager
import com.talnenia.connect.retrofit.ApiUtils

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdminDashboardFragment : Fragment() {
    /**
     * Rebuilt on each successful carousel response; stays null if the fragment has no context when
     * the response arrives.
     */
    var promoAdapter:PromoAdapter?=null
    val userService = ApiUtils.getUserService()
    /**
     * Bound by ButterKnife.bind in onCreateView, so it must not be read before that call has run.
     */
    @BindView(com.contemper.connect.R.id.viewPager)
    lateinit var viewPager: CardSliderViewPager

    /**
     * Both are resolved lazily by Koin on first access, which here happens in onViewCreated and
     * onResume.
     */
    private val routeManager: RouteManager by inject()
    private val mainViewModel: MainViewModel by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_admin_dashboard, container, false)
        // Binding must come before returning the view, because onViewCreated reads viewPager
        // straight away.
        ButterKnife.bind(this, view)
        initOnClickListeners(view)
        return view
    }

    private fun initOnClickListeners(view: View) {
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A stored role of 3 hides fee, event, lead and carousel items; when no role is stored the
        // default of 2 keeps everything visible.
        if (Prefs.getInt("user_role", 2) == 3) {
            requireView().findViewById<CardView>(R.id.llFeeStat).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llEvent).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.llLeads).visibility = View.GONE
            viewPager.visibility = View.GONE
            // The heading is made INVISIBLE rather than GONE, so it still takes up its space in
            // the layout.
            requireView().findViewById<TextView>(R.id.tvWhatsNew).visibility=View.INVISIBLE
            requireView().findViewById<CardView>(R.id.llFees).visibility = View.GONE


        }
        // Observing with viewLifecycleOwner ties the observer to this view, so a recreated view
        // does not pile up extra observers.
        mainViewModel.adminDashboardProgressSuccess().observe(viewLifecycleOwner, Observer {
            // The three checks run in order and each one overwrites the same label and ring, so
            // the last true step wins. For example, batches and students true but zoom and jitsi
            // false shows 66 %, and students alone also shows 66 %.
            if (it.batches!!) {
                val vwBatch = requireView().findViewById<View>(R.id.vwBatch)
                val tvTBatch = requireView().findViewById<TextView>(R.id.tvTBatch)
                val bCBatch = requireView().findViewById<TextView>(R.id.tvBatch)
                setProgress(vwBatch, tvTBatch, bCBatch)
                val tvProgress = requireView().findViewById<TextView>(R.id.tvProgress)
                tvProgress.text = "33 %"
                val crProgress = requireView().findViewById<ColorfulRingProgressView>(R.id.crProgress)
                crProgress.percent = 33f
            }
            if (it.students!!) {
                val vwBatch = requireView().findViewById<View>(R.id.vwStudent)
                val tvTBatch = requireView().findViewById<TextView>(R.id.tvTStudent)
                val bCBatch = requireView().findViewById<TextView>(R.id.tvStudent)
                setProgress(vwBatch, tvTBatch, bCBatch)
                val tvProgress = requireView().findViewById<TextView>(R.id.tvProgress)
                tvProgress.text = "66 %"
                val crProgress = requireView().findViewById<ColorfulRingProgressView>(R.id.crProgress)
                crProgress.percent = 66f
            }
            // The go-live step counts as done when either of the two live options is set.
            if (it.zoom!! || it.jitsi!!) {
                val vwBatch = requireView().findViewById<View>(R.id.vwGolive)
                val tvTBatch = requireView().findViewById<TextView>(R.id.tvTGolive)
                val bCBatch = requireView().findViewById<TextView>(R.id.tvGolive)
                setProgress(vwBatch, tvTBatch, bCBatch)
                val tvProgress = requireView().findViewById<TextView>(R.id.tvProgress)
                tvProgress.text = "100 %"
                val crProgress = requireView().findViewById<ColorfulRingProgressView>(R.id.crProgress)
                crProgress.percent = 100f
            }

        })
        // Every card routes the same way; context?.let skips navigation when the fragment is no
        // longer attached.
        requireView().findViewById<CardView>(R.id.llAssignment).setOnClickListener {
            context?.let { it1 -> routeManager.startRoute(it1, null, AssignmentActivity::class.java) }
        }
        requireView().findViewById<CardView>(R.id.llFees).setOnClickListener {
            context?.let { it1 -> routeManager.startRoute(it1, null, InstallmentBatchActivity::class.java) }
        }
        requireView().findViewById<LinearLayout>(R.id.llEvent).setOnClickListener {
            context?.let { it1 -> routeManager.startRoute(it1, null, AdminEventsActivity::class.java) }
        }
        requireView().findViewById<LinearLayout>(R.id.llQuiz).setOnClickListener {
            context?.let { it1 -> routeManager.startRoute(it1, null, AdminQuizActivity::class.java) }
        }
        requireView().findViewById<CardView>(R.id.cdAttendance).setOnClickListener {
            context?.let { it1 -> routeManager.startRoute(it1, null, AdminAttendanceActivity::class.java) }
        }
        requireView().findViewById<CardView>(R.id.cdDoubts).setOnClickListener {
            context?.let { it1 -> routeManager.startRoute(it1, null, AdminDoubtsActivity::class.java) }
        }
        requireView().findViewById<CardView>(R.id.llFeeStat).setOnClickListener {
            context?.let { it1 -> routeManager.startRoute(it1, null, FeeStatsActivity::class.java) }
        }
        requireView().findViewById<CardView>(R.id.llLeads).setOnClickListener {
            context?.let { it1 -> routeManager.startRoute(it1, null, LeadsActivity::class.java) }
        }
        requireView().findViewById<MaterialCardView>(R.id.cdGoLive).setOnClickListener {
            context?.let { it1 -> routeManager.startRoute(it1, null, ZoomLectureCreateActivity::class.java) }
        }
    }

    /**
     * Runs on every return to the screen, so progress and carousel are reloaded after the user
     * comes back from any of the opened activities.
     */
    override fun onResume() {
        super.onResume()
        mainViewModel.getAdminDashboardProgress()
        getAppCarousel()
    }

    /**
     * Marks one setup step as complete. The step's text is cleared and replaced by a drawable, and
     * its title and connector view take the progress colour.
     */
    fun setProgress(view: View, tText: TextView, text: TextView) {
        text.setBackgroundResource(R.drawable.ic_mandatory)
        text.text = ""
        tText.setTextColor(resources.getColor(R.color.progress_color))
        view.setBackgroundResource(R.color.progress_color)
    }

    fun getAppCarousel() {
        // The header is built from the token saved in Prefs; the request body carries the stored
        // organization id and a fixed role of 2.
        val auth = "Bearer " + Prefs.getString("token", " ")
        val reqCarousel = ReqCarousel()
        reqCarousel.orgId = Prefs.getString("my_organization", "")
        reqCarousel.role = 2

        // The call is asynchronous. On Android, Retrofit delivers these callbacks on the main
        // thread, so views can be touched directly inside them.
        userService.getAppCarousel(auth, reqCarousel).enqueue(object : Callback<List<RespCarousel>> {
            override fun onResponse(call: Call<List<RespCarousel>>, response: Response<List<RespCarousel>>) {
                if (response.isSuccessful) {
                    var list=response.body()
                    // A null context (fragment detached) yields a null adapter, and the type check
                    // below then fails, so the pager keeps its previous adapter.
                    promoAdapter = context?.let {
                        PromoAdapter(
                                it,
                                list!!,
                                object : EventListeners {
                                    override fun click(pos: Int) {
                                        // The clicked position is not used; every item starts the
                                        // same share action, or shows a toast when the app is
                                        // missing.
                                        if (checkWhatsAppInstalled()) shareWithWhatsApp() else Toast.makeText(context, "Whatsapp Not Installed", Toast.LENGTH_SHORT).show()

                                    }

                                })
                    }
                    // Both branches of the check are reached: a null adapter fails it, and only a
                    // CardSliderAdapter instance is attached to the pager.
                    if (promoAdapter is CardSliderAdapter<*>) {
                        viewPager.adapter=promoAdapter
                    }

                }
            }

            // Failures are ignored, so the carousel keeps whatever it showed before.
            override fun onFailure(call: Call<List<RespCarousel>>, t: Throwable) {
            }
        })

    }

    /**
     * getPackageInfo throws NameNotFoundException when the com.whatsapp package cannot be found,
     * and that exception is the only thing that turns the result to false.
     */
    internal fun checkWhatsAppInstalled(): Boolean {
        // Check if whatsapp is installed or not
        var whatsappInstalledOrNot = true
        val pm = context!!.packageManager
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            whatsappInstalledOrNot = false
        }

        return whatsappInstalledOrNot
    }

    internal fun shareWithWhatsApp() {
        // The invite text embeds this app's own package name, so the store link points to
        // whichever build is running.
        val appPackageName = context!!.packageName
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "I am inviting you to download my app from https://play.google.com/store/apps/details?id=$appPackageName"
        )
        sendIntent.type = "text/plain"
        // Restricting the intent to one package means no chooser appears and only that app can
        // receive the text.
        sendIntent.setPackage("com.whatsapp")
        startActivity(sendIntent)
    }

}
