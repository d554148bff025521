/*
 * Shows the user's cart as a list, fetching it again from the view model each time the screen
 * resumes, and lets items be removed or the cart paid for. The view model reports results through
 * LiveData streams observed in setupViews. The cart observer rebuilds the list and keeps the
 * latest cart, whose cost and order id are later passed to StorePaymentActivity when a checkout
 * succeeds. A successful removal triggers a new fetch, so the list redraws without the item, while
 * error streams only show toasts.
 */
package com.talnenia.marketplace.ui.cart

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.talnenia.connect.model.marketplace.ItemCart
import com.talnenia.connect.model.marketplace.ReqAddToCart
import com.talnenia.connect.model.marketplace.RespCart
import com.talnenia.marketplace.R
import com.talnenia.marketplace.di.InitmarketplaceModule
import com.talnenia.marketplace.ui.cart.viewmodel.CartViewModel
import kotlinx.android.synthetic.main.activity_cart.*
import org.koin.android.ext.android.inject
import org.koin.core.Koin

class CartActivity : AppCompatActivity() {

    private val loadFeature: Koin by lazy { InitmarketplaceModule.init() }
    private val cartViewModel: CartViewModel by inject()

    private fun injectFeature() = loadFeature


    /**
     * cartId and cart start empty and null and are set only once a fetched cart has non-null data.
     */
    private var cartId: String = ""
    private var cart: RespCart? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        // Forces the lazy module load before setupViews first reads cartViewModel, whose Koin
        // injection is resolved lazily on that first read.
        injectFeature()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate also reloads the cart when the user returns from
        // the payment or details screens.
        cartViewModel.getCart()
    }

    private fun setupViews() {
        toolbar_cart.findViewById<TextView>(R.id.tvMarketPlaceToolbarHeading).text = "Cart"
        toolbar_cart.findViewById<LinearLayout>(R.id.btMarketToolbarBack).setOnClickListener {
            super.onBackPressed()
        }

        btCheckoutCart.setOnClickListener {
            checkoutcart(cart)
        }

        // The list is rebuilt for every response, but cart keeps its previous value when the
        // response has null data.
        cartViewModel.cartListLiveData.observe(this, {
            setupCartRv(it)
            if (it.data != null) {
                cartId = it.data.id
                cart = it
            }
        })

        cartViewModel.cartListError.observe(this, {
            Toast.makeText(this, "Unable to fetch cart", Toast.LENGTH_SHORT).show()
        })

        cartViewModel.removeFromCartLiveData.observe(this, {
            // Removal only reports success, so the whole cart is fetched again to refresh the
            // list.
            cartViewModel.getCart()
            Toast.makeText(this, "Item removed from cart", Toast.LENGTH_SHORT).show()
        })

        cartViewModel.removeFromCartError.observe(this, {
            Toast.makeText(this, "Unable to remove item from cart", Toast.LENGTH_SHORT).show()
        })

        cartViewModel.checkoutCartLiveData.observe(this, {
            initPayment()
        })

        cartViewModel.checkoutCartError.observe(this, {
            Toast.makeText(this, "Error checking out cart!", Toast.LENGTH_SHORT).show()
        })
    }

    private fun checkoutcart(respCart: RespCart?) {
    }

    // initiate activity for razorpay payment
    private fun initPayment() {
        // Nothing is started while no cart with data has been received.
        cart?.let {
            val paymentIntent = Intent(this, StorePaymentActivity::class.java).apply {
                putExtra("Cost", it.data.payable)
                putExtra("cartid", cartId)
                putExtra("razorpayOrderId", it.data.orderId)
            }
            startActivity(paymentIntent)
        }
    }

    // SETUP PACKAGE LIST THROUGH RECYCLERVIEW ADAPTER
    private fun setupCartRv(respCart: RespCart?) {
        respCart?.let {
            // A null item list shows the empty-cart layout, while an empty non-null list still
            // goes to the adapter.
            val packageList: List<ItemCart>? = it.data?.items
            if (packageList != null) {
                val listener = object : CartAdapter.CartItemRemoveListener {
                    override fun onItemRemoved(item: ItemCart) {
                        removeCartItem(item)
                    }
                }
                rv_marketplace_cart.layoutManager = LinearLayoutManager(this)
                // A new adapter is made per response instead of updating the old one's data.
                rv_marketplace_cart.adapter = CartAdapter(this, packageList, listener)
            } else {
                llRvCart.visibility = View.GONE
                btCheckoutCart.visibility = View.GONE
                llEmptyCart.visibility = View.VISIBLE
            }
        }
    }

    // remove item from cart
    private fun removeCartItem(item: ItemCart) {
        // The request type wraps a single item id in a list, and here it is sent to the removal
        // call.
        val reqAddToCart = ReqAddToCart(arrayListOf(item.id))
        cartViewModel.removeFromCart(reqAddToCart)
    }
}
