/*
 * Fills PracticeFragment's pb field with the ProgressBar under id pb in the given root view, and
 * clears the field again on unbind. A missing view or a view of the wrong type fails at binding
 * time.
 */
package com.talnenia.connect.ui.parent.practice;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalix.talnenia.R;

// ButterKnife's binding of PracticeFragment's @BindView fields (the build runs no annotation processor).
public final class PracticeFragment_ViewBinding implements Unbinder {
  private PracticeFragment target;

  public PracticeFragment_ViewBinding(PracticeFragment target, View source) {
    this.target = target;

    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PracticeFragment target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
  }
}
