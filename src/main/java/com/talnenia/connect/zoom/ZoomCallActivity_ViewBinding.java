/*
 * A ButterKnife binding that assigns the meeting progress animation and status text of
 * ZoomCallActivity and clears them on unbind.
 */
package com.talnenia.connect.zoom;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.alvalix.talnenia.R;

public final class ZoomCallActivity_ViewBinding implements Unbinder {
  private ZoomCallActivity target;

  public ZoomCallActivity_ViewBinding(ZoomCallActivity target) {
    // Binds against the window's decor view, so it must run after the activity's content view is
    // set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ZoomCallActivity_ViewBinding(ZoomCallActivity target, View source) {
    this.target = target;

    target.llMeetingProgress = Utils.findRequiredViewAsType(source, R.id.llMeetingProgress, "field 'llMeetingProgress'", LottieAnimationView.class);
    // This id comes from com.contemper.connect.R, while llMeetingProgress uses the imported R.
    target.tvStatus = Utils.findRequiredViewAsType(source, com.contemper.connect.R.id.tvStatus, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    ZoomCallActivity target = this.target;
    // Throws if unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMeetingProgress = null;
    target.tvStatus = null;
  }
}
