// Stand-in for com.andexert.library.RippleView (RippleView, not served here): a RelativeLayout wrapping a view
// (usually a button). The library plays a ripple on a tap and then calls OnRippleCompleteListener.onComplete;
// here no animation is played: a tap that ends inside the view (touch up, seen even when a child takes the
// touch) or performClick() on the RippleView itself calls onComplete at once.
package com.andexert.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private OnRippleCompleteListener onCompletionListener;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Children get the touch as usual; the ripple still completes when the tap ends inside this view.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isInside(event)) {
            complete();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        complete();
        return handled;
    }

    private boolean isInside(MotionEvent event) {
        return event.getX() >= 0 && event.getY() >= 0 && event.getX() <= getWidth() && event.getY() <= getHeight();
    }

    private void complete() {
        if (isEnabled() && onCompletionListener != null) {
            onCompletionListener.onComplete(this);
        }
    }
}
