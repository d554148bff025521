/*
 * Reads the DetailedAnalysis stored in Hawk under "current_user_response" and shows its data in a
 * two-column grid through IndividualAdapter. Tapping an item puts it in a Bundle under "que" and
 * opens HolderActivity through the injected Utils.
 */
package com.talnenia.connect.ui.parent.analysis.fullanalysis.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.talnenia.connect.data.model.analysis.DetailedAnalysis
import com.talnenia.connect.ui.parent.analysis.fragments.HolderActivity
import com.talnenia.connect.ui.parent.analysis.fullanalysis.adapters.IndividualAdapter
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.fragment_individual_analysis.*
import org.koin.android.ext.android.inject

class IndividualAnalysisFragment : Fragment() {

    private lateinit var individualAdapter: IndividualAdapter
    private val utils: Utils by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_individual_analysis, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A value must already be stored under this key when the view is created, because its data
        // is read straight away.
        val analysis = Hawk.get<DetailedAnalysis>("current_user_response")
        individualAdapter = IndividualAdapter(analysis.data) {
            val data = Bundle()
            data.putSerializable("que", it)
            // context!! requires the fragment to still be attached when the tap arrives.
            utils.startNewActivity(context!!, data, HolderActivity::class.java)

        }

        // A span count of 2 places the items two per row.
        individual_recycler.layoutManager = GridLayoutManager(context, 2)
        individual_recycler.adapter = individualAdapter


    }

}
