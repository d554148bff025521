/*
 * Shows a list of payment status records handed to the fragment through its arguments. newInstance
 * stores the list in a Bundle as a Serializable, and onCreate copies it into paymentList.
 * onViewCreated then either shows the empty-state layout or attaches a PaymentDataAdapter over the
 * list.
 */
package com.talnenia.connect.admin.views.feestats.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.fees.PaymentStatusData
import com.talnenia.connect.admin.views.feestats.adapter.PaymentDataAdapter

/**
 * Bundle key shared by newInstance, which writes it, and onCreate, which reads it back, so both
 * must use the same string.
 */
private const val ARG_PAYMENT_DATA = "Payment Data"
class PaymentStatFragment : Fragment() {
    private lateinit var listadapter: PaymentDataAdapter
    /**
     * Starts empty, so if no arguments arrive, onViewCreated sees an empty list and shows the
     * no-data layout.
     */
    private var paymentList: ArrayList<PaymentStatusData> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is built without newInstance, and then nothing is
        // added.
        arguments?.let {
            paymentList.addAll(it.getSerializable(ARG_PAYMENT_DATA) as ArrayList<PaymentStatusData>)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payment_stat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_admin_payment_statFrag_data).layoutManager = LinearLayoutManager(activity)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        view.findViewById<RecyclerView>(R.id.rv_admin_payment_statFrag_data).addItemDecoration(dividerItemDecoration)
        // An empty list shows the llnoFeesData layout and leaves the RecyclerView without an
        // adapter. Any other list hides that layout and binds the rows.
        if (paymentList.isEmpty()){
            view.findViewById<LinearLayout>(R.id.llnoFeesData).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.llnoFeesData).visibility = View.GONE
            listadapter = PaymentDataAdapter(context!!, paymentList)
            view.findViewById<RecyclerView>(R.id.rv_admin_payment_statFrag_data).adapter = listadapter
        }

    }

    companion object {

        /**
         * Lets Java callers write PaymentStatFragment.newInstance(list) without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(list: ArrayList<PaymentStatusData>) =
            PaymentStatFragment().apply {
                // Arguments are set before the fragment is attached, so the framework keeps them
                // when it recreates the fragment.
                arguments = Bundle().apply {
                    putSerializable(ARG_PAYMENT_DATA, list)
                }
            }
    }
}
