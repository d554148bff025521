/*
 * A ButterKnife binding that assigns the meeting progress animation and status text of
 * ZoomRecurringActivity, and sets both back to null on unbind.
 */
package com.talnenia.connect.zoom;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.alvalix.talnenia.R;

public final class ZoomRecurringActivity_ViewBinding implements Unbinder {
  private ZoomRecurringActivity target;

  public ZoomRecurringActivity_ViewBinding(ZoomRecurringActivity target) {
    // Looks views up from the window decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ZoomRecurringActivity_ViewBinding(ZoomRecurringActivity target, View source) {
    this.target = target;

    // Both ids come from the imported R class; a missing or mistyped view throws, naming the
    // field.
    target.llMeetingProgress = Utils.findRequiredViewAsType(source, R.id.llMeetingProgress, "field 'llMeetingProgress'", LottieAnimationView.class);
    target.tvMeetingStatus = Utils.findRequiredViewAsType(source, R.id.tvMeetingStatus, "field 'tvMeetingStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    ZoomRecurringActivity target = this.target;
    // A repeated unbind throws, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMeetingProgress = null;
    target.tvMeetingStatus = null;
  }
}
