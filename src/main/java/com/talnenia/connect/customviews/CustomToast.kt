/*
 * Shows a short toast with the given message, using the custom_toast layout on API 21 and later
 * and a plain text toast on older versions.
 */
package com.talnenia.connect.customviews

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.alvalix.talnenia.R

class CustomToast(private val context:Context){

    fun setCustomToast(message: String){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            val inflater = LayoutInflater.from(context);

            // Inflated with no parent because the Toast holds the view; the message is then set on
            // my_custom_toast.
            val layout = inflater.inflate(R.layout.custom_toast, null);

            val tvMessage = layout.findViewById< TextView>(R.id.my_custom_toast);

            tvMessage.text = message;

            val toast = Toast(context);
            toast.setView(layout);

            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }

        else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
