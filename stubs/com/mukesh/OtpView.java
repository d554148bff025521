// Stand-in for com.mukesh.OtpView (OtpView, not served here): an AppCompatEditText limited to itemCount characters
// (4 unless the layout gives an OtpItemCount attribute, or setItemCount is called). Whenever its text reaches
// itemCount characters (typed, or by setText) it calls the OnOtpCompletionListener with the text.
package com.mukesh;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {
    private static final int DEFAULT_ITEM_COUNT = 4;

    private int itemCount;
    private OnOtpCompletionListener otpCompletionListener;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int count = DEFAULT_ITEM_COUNT;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("OtpItemCount".equals(attrs.getAttributeName(i))) {
                    count = attrs.getAttributeIntValue(i, DEFAULT_ITEM_COUNT);
                }
            }
        }
        setItemCount(count);
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        otpCompletionListener = listener;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int count) {
        itemCount = count;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (otpCompletionListener != null && itemCount > 0 && text != null && text.length() == itemCount) {
            otpCompletionListener.onOtpCompleted(text.toString());
        }
    }
}
