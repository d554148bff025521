/*
 * Collects six address fields from a form, checks that each is filled, stores the result through
 * the injected AddressDao and closes the screen. onCreate inflates the layout, and setViews then
 * wires the toolbar back button and the save button. All real work happens in saveAddress when
 * that button is tapped.
 */
package com.talnenia.marketplace.ui.address

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.talnenia.connect.persistance.Address
import com.talnenia.connect.persistance.dao.AddressDao
import com.talnenia.marketplace.R
import org.koin.android.ext.android.inject

class AddAddressActivity : AppCompatActivity() {

    /**
     * Koin resolves this lazily, so nothing is looked up until saveAddress inserts.
     */
    val addressDatabase: AddressDao by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address)
        setViews()
    }

    private fun setViews() {
        // The toolbar is an included layout, so its heading and back button are found inside it
        // rather than on the activity root.
        findViewById<View>(R.id.toolbar_add_address).findViewById<TextView>(R.id.tvMarketPlaceToolbarHeading).text = "Add Address"
        findViewById<View>(R.id.toolbar_add_address).findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.btSaveAddress).setOnClickListener {
            saveAddress()
        }
    }

    private fun saveAddress() {
        val name = findViewById<EditText>(R.id.etAddressName).text.toString()
        val address1 = findViewById<EditText>(R.id.etAddressLine1).text.toString()
        val address2 = findViewById<EditText>(R.id.etAddressLine2).text.toString()
        val city = findViewById<EditText>(R.id.etAddressCity).text.toString()
        val state = findViewById<EditText>(R.id.etAddressState).text.toString()
        val pin = findViewById<EditText>(R.id.etAddressPin).text.toString()

        // Fields are checked top to bottom and the method returns at the first empty one, so each
        // tap shows only one error. Text made only of spaces is not empty and passes.
        if (name.isNullOrEmpty()) {
            findViewById<EditText>(R.id.etAddressName).error = "Invalid name"
            return
        }

        if (address1.isNullOrEmpty()) {
            findViewById<EditText>(R.id.etAddressLine1).error = "Invalid address"
            return
        }

        if (address2.isNullOrEmpty()) {
            findViewById<EditText>(R.id.etAddressLine2).error = "Invalid adress"
            return
        }

        if (city.isNullOrEmpty()) {
            findViewById<EditText>(R.id.etAddressCity).error = "Invalid city"
            return
        }

        if (state.isNullOrEmpty()) {
            findViewById<EditText>(R.id.etAddressState).error = "Invalid state"
            return
        }

        if (pin.isNullOrEmpty()) {
            findViewById<EditText>(R.id.etAddressPin).error = "Invalid pin"
            return
        }

        // Arguments are positional, so their order must match the Address constructor: name, first
        // line, second line, city, state, pin.
        val address = Address(name, address1, address2, city, state, pin)

        addressDatabase.insertAddress(address)

        // Finishing returns to the screen that opened this one; AddressSelectorActivity rebuilds
        // its list in onResume and so shows the new entry.
        finish()
    }
}
