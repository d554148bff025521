// Stand-in for com.github.welvorix.fullscreenimageview.library.TouchImageView, the zoomable ImageView of the
// FullScreenImageView library, whose ImageFragment / PagerAdapter the first commit holds but whose TouchImageView
// it lacks. The app only loads images into it (Glide): a plain AppCompatImageView, no pinch zoom.
package com.github.welvorix.fullscreenimageview.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
