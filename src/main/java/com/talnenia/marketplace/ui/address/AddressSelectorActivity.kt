/*
 * Lets the user pick a delivery address for the products passed in, then forwards the choice to
 * payment. The product ids and name arrive as extras, and the saved addresses come from the
 * injected AddressDao. AddressAdapter reports the picked row into selectedAddress. The proceed
 * button passes the same ids and name, plus that address, to StorePaymentActivity.
 */
package com.talnenia.marketplace.ui.address

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnenia.connect.persistance.Address
import com.talnenia.connect.persistance.dao.AddressDao
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.cart.StorePaymentActivity
import java.io.Serializable
import org.koin.android.ext.android.inject

class AddressSelectorActivity : AppCompatActivity() {

    /**
     * Holds the last Address reported by the adapter callback; it is null until a row is checked.
     */
    private var selectedAddress : Address? = null
    val addressDatabase: AddressDao by inject()
    /**
     * Filled once in onCreate and forwarded unchanged under the same "productid" key.
     */
    val productIdList = arrayListOf<String>()
    private var productName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_selector)
        var pid: ArrayList<String>? = arrayListOf()
        val extras = intent
        if (extras != null) {
            pid = extras.getStringArrayListExtra("productid") as ArrayList<String>
            productName = extras.getStringExtra("ProductName")!!
        }

        if (pid != null) {
            productIdList.addAll(pid)
        }

        setupViews()
    }

    private fun setupViews() {

        findViewById<View>(R.id.toolbar_addressSelection).findViewById<TextView>(R.id.tvMarketPlaceToolbarHeading).text =
            "Address"
        findViewById<View>(R.id.toolbar_addressSelection).findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.btAddAddress).setOnClickListener{
            val intent = Intent(this, AddAddressActivity::class.java)
            startActivity(intent)
        }

        findViewById<RecyclerView>(R.id.rvAddresses).apply {
            layoutManager = LinearLayoutManager(this@AddressSelectorActivity)
            // Each call builds a new adapter, so the list is read again from the DAO and no row
            // starts checked.
            adapter = AddressAdapter(this@AddressSelectorActivity, getAllAddress(), object: AddressAdapter.AddressSelector{
                override fun onAddressSelected(address: Address) {
                    selectedAddress = address
                }
            })
        }

        findViewById<TextView>(R.id.btProceedPayment).setOnClickListener {
            val intent = Intent(this, StorePaymentActivity::class.java)
            intent.putStringArrayListExtra("productid", productIdList)
            intent.putExtra("ProductName", productName)
            // The cast selects putExtra's Serializable overload; a null selection is sent as null.
            intent.putExtra("Address", selectedAddress as Serializable?)
            startActivity(intent)
        }
    }

    private fun getAllAddress(): List<Address> {
        return addressDatabase.getAllAddress()
    }

    /**
     * Runs after onCreate and again on each return from AddAddressActivity, so the rebuilt list
     * includes a newly saved address.
     */
    override fun onResume() {
        super.onResume()
        setupViews()
    }
}
