// Stand-in for com.like.LikeButton (LikeButton, not served here): a FrameLayout with a star icon that a click
// toggles between liked and unliked, telling the OnLikeListener (liked / unLiked). setLiked changes the state
// without telling the listener, as in the library; a disabled button ignores clicks.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LikeButton extends FrameLayout {
    private final ImageView icon;
    private boolean liked;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateIcon();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    private void toggle() {
        if (!isEnabled()) {
            return;
        }
        liked = !liked;
        updateIcon();
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }

    private void updateIcon() {
        icon.setImageResource(liked ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        likeListener = listener;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean status) {
        liked = status;
        updateIcon();
    }
}
