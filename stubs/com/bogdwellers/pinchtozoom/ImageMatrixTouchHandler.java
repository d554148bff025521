// Stand-in for com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler (pinchtozoom, not served here): a touch listener
// for an ImageView that zooms the image with two fingers (scale kept between 1x and 8x, about the pinch's focus)
// and moves it with one finger, through the view's image matrix (its scale type becomes MATRIX). Touches on other
// views are not handled.
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchHandler implements View.OnTouchListener {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 8f;

    private final Context context;
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private ImageView imageView;
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public ImageMatrixTouchHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!(view instanceof ImageView)) return false;
        if (imageView != view) {
            imageView = (ImageView) view;
            matrix.set(imageView.getImageMatrix());
            scale = 1f;
        }
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                    float factor = target / scale;
                    scale = target;
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    apply();
                    return true;
                }
            });
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0 || scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                    if (index >= 0) {
                        lastX = event.getX(index);
                        lastY = event.getY(index);
                    }
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                matrix.postTranslate(x - lastX, y - lastY);
                apply();
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int upIndex = event.getActionIndex();
                if (event.getPointerId(upIndex) == activePointerId) {
                    int newIndex = upIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        return true;
    }

    private void apply() {
        if (imageView == null) return;
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(new Matrix(matrix));
    }
}
