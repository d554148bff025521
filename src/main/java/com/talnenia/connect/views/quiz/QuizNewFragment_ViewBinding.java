/*
 * A ButterKnife binding that assigns seven view fields of QuizNewFragment from a source view and
 * sets them back to null on unbind. Its ids come from two different generated R classes.
 * select_batch and quizViewPager use the imported com.contemper.connect.R; the others are fully
 * qualified com.alvalix.talnenia.R ids.
 */
package com.talnenia.connect.views.quiz;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.contemper.connect.R;
import com.google.android.material.tabs.TabLayout;
import com.talnenia.connect.customviews.CircularTextView;

public final class QuizNewFragment_ViewBinding implements Unbinder {
  private QuizNewFragment target;

  public QuizNewFragment_ViewBinding(QuizNewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent from source or the view is not the stated
    // class, naming the field in the message.
    target.select_batch = Utils.findRequiredViewAsType(source, R.id.select_batch, "field 'select_batch'", CircularTextView.class);
    // This field is bound as a LottieAnimationView, not a layout.
    target.llBatchProgress = Utils.findRequiredViewAsType(source, com.alvalix.talnenia.R.id.llBatchProgress, "field 'llBatchProgress'", LottieAnimationView.class);
    target.ll_NoInternet = Utils.findRequiredViewAsType(source, com.alvalix.talnenia.R.id.ll_NoInternet, "field 'll_NoInternet'", LinearLayout.class);
    target.ll_noBatchQuiz = Utils.findRequiredViewAsType(source, com.alvalix.talnenia.R.id.ll_noBatchQuiz, "field 'll_noBatchQuiz'", LinearLayout.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, com.alvalix.talnenia.R.id.tvRetry, "field 'tvRetry'", TextView.class);
    target.quizTabLayout = Utils.findRequiredViewAsType(source, com.alvalix.talnenia.R.id.quizTabLayout, "field 'quizTabLayout'", TabLayout.class);
    target.quizViewPager = Utils.findRequiredViewAsType(source, R.id.quizViewPager, "field 'quizViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    QuizNewFragment target = this.target;
    // Guards against a double unbind: target is null once bindings have been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select_batch = null;
    target.llBatchProgress = null;
    target.ll_NoInternet = null;
    target.ll_noBatchQuiz = null;
    target.tvRetry = null;
    target.quizTabLayout = null;
    target.quizViewPager = null;
  }
}
