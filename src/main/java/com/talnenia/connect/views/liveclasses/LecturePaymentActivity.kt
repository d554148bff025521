/*
 * Shows a lecture's name, presenter and price, then lets the user pay or decline. Everything is
 * read once in onCreate from the launching intent: a serialized RespCheckLiveLecture plus string
 * extras. Paying forwards the order id, lecture id and channel name to LectureGatewayActivity.
 */
package com.talnenia.connect.views.liveclasses

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.talnenia.connect.model.liveclasses.RespCheckLiveLecture

class LecturePaymentActivity : AppCompatActivity() {
    var resp:RespCheckLiveLecture=RespCheckLiveLecture()
    var lName=""
    var lBy=""
    var lId=""
    var channelName=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lecture_payment)

        // Every extra must be present, because the cast and the !! checks throw if the caller
        // leaves one out.
        resp=intent.getSerializableExtra("lecture_detail") as RespCheckLiveLecture
        lName= intent.getStringExtra("lName")!!
        lBy= intent.getStringExtra("lBy")!!
        lId= intent.getStringExtra("lId")!!
        channelName= intent.getStringExtra("channel_name")!!

        findViewById<TextView>(R.id.tvLectureName).text=lName
        findViewById<TextView>(R.id.tvLectureBy).text="by "+lBy
        // The stored amount is divided by 100 before it is displayed.
        findViewById<TextView>(R.id.tvAmount).text=(resp.amount!!/100).toString()+" /-"
        findViewById<TextView>(R.id.tvToolbarHeading).text="Payment"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            super.onBackPressed()
        }
        // Calling finish() after starting the gateway removes this screen, so leaving the gateway
        // does not return to the payment prompt.
        findViewById<TextView>(R.id.tvPay).setOnClickListener {
            val intent = Intent(this, LectureGatewayActivity::class.java)
            intent.putExtra("order_id",resp.razorpayOrderId)
            intent.putExtra("lId",lId)
            intent.putExtra("channel_name",channelName)
            startActivity(intent)
            finish()
        }
        findViewById<TextView>(R.id.tvDecline).setOnClickListener {
            super.onBackPressed()
        }
    }
}
