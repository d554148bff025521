// What ButterKnife's annotation processor would generate for the @BindView fields of UpcomingFragment
// (the build runs no annotation processor).
package com.talnenia.connect.ui.parent.quiz;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalix.talnenia.R;

/**
 * Binds five view fields of one UpcomingFragment in the constructor and nulls the same five in
 * unbind; the field names match those of the completed-quiz binding, but the empty-list view comes
 * from a different id.
 */
public final class UpcomingFragment_ViewBinding implements Unbinder {
  private UpcomingFragment target;

  /**
   * findRequiredViewAsType throws when an id is absent from source or its view is not of the
   * requested type, so construction fails rather than leaving a field null.
   */
  public UpcomingFragment_ViewBinding(UpcomingFragment target, View source) {
    this.target = target;

    target.quiz_recycler = Utils.findRequiredViewAsType(source, R.id.quiz_recycler, "field 'quiz_recycler'", RecyclerView.class);
    target.llBatchProgress = Utils.findRequiredViewAsType(source, R.id.llBatchProgress, "field 'llBatchProgress'", LottieAnimationView.class);
    target.ll_NoInternet = Utils.findRequiredViewAsType(source, R.id.ll_NoInternet, "field 'll_NoInternet'", LinearLayout.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tvRetry, "field 'tvRetry'", TextView.class);
    // ll_noOngoingQuiz is taken from llnoUpcommingQuiz here, not ll_noQuiz, so this fragment's
    // layout must hold a LinearLayout with that id.
    target.ll_noOngoingQuiz = Utils.findRequiredViewAsType(source, R.id.llnoUpcommingQuiz, "field 'll_noOngoingQuiz'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UpcomingFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a later call hits the check above.
    this.target = null;

    target.quiz_recycler = null;
    target.llBatchProgress = null;
    target.ll_NoInternet = null;
    target.tvRetry = null;
    target.ll_noOngoingQuiz = null;
  }
}
