/*
 * A ButterKnife view binding that fills the list, progress and empty-state fields of
 * QuizListFragment from an inflated view, and clears them again on unbind.
 */
package com.talnenia.connect.views.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalix.talnenia.R;

public final class QuizListFragment_ViewBinding implements Unbinder {
  private QuizListFragment target;

  public QuizListFragment_ViewBinding(QuizListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted field
    // name goes into that error message.
    target.rvQuizList = Utils.findRequiredViewAsType(source, R.id.rvQuizList, "field 'rvQuizList'", RecyclerView.class);
    target.pbquizList = Utils.findRequiredViewAsType(source, R.id.pbquizList, "field 'pbquizList'", ProgressBar.class);
    target.ll_noQuizList = Utils.findRequiredViewAsType(source, R.id.ll_noQuizList, "field 'll_noQuizList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuizListFragment target = this.target;
    // A second unbind throws rather than silently passing, because target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvQuizList = null;
    target.pbquizList = null;
    target.ll_noQuizList = null;
  }
}
