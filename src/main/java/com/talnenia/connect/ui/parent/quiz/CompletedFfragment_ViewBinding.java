// What ButterKnife's annotation processor would generate for the @BindView fields of CompletedFfragment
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
 * Sets the five view fields of one CompletedFfragment from a view tree in the constructor, and
 * clears the same five in unbind; each binding instance serves exactly one target.
 */
public final class CompletedFfragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null to detect a repeated call.
   */
  private CompletedFfragment target;

  public CompletedFfragment_ViewBinding(CompletedFfragment target, View source) {
    this.target = target;

    // Field and id names differ here: ll_noOngoingQuiz is filled from ll_noQuiz, so renaming that
    // id in the layout breaks binding, and findRequiredViewAsType throws when the id is missing or
    // the view has another type.
    target.ll_noOngoingQuiz = Utils.findRequiredViewAsType(source, R.id.ll_noQuiz, "field 'll_noOngoingQuiz'", LinearLayout.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tvRetry, "field 'tvRetry'", TextView.class);
    // Despite the ll prefix this must be a LottieAnimationView in the layout.
    target.llBatchProgress = Utils.findRequiredViewAsType(source, R.id.llBatchProgress, "field 'llBatchProgress'", LottieAnimationView.class);
    target.ll_NoInternet = Utils.findRequiredViewAsType(source, R.id.ll_NoInternet, "field 'll_NoInternet'", LinearLayout.class);
    target.quiz_recycler = Utils.findRequiredViewAsType(source, R.id.quiz_recycler, "field 'quiz_recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CompletedFfragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound above is nulled, so the fragment keeps no views after unbind.
    target.ll_noOngoingQuiz = null;
    target.tvRetry = null;
    target.llBatchProgress = null;
    target.ll_NoInternet = null;
    target.quiz_recycler = null;
  }
}
