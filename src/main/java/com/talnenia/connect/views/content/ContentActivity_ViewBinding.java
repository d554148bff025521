/*
 * Binds a ContentActivity's view pager and tab layout fields to views found by id, and clears them
 * on unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * one searches any given root view.
 */
package com.talnenia.connect.views.content;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalix.talnenia.R;
import com.google.android.material.tabs.TabLayout;

public final class ContentActivity_ViewBinding implements Unbinder {
  private ContentActivity target;

  public ContentActivity_ViewBinding(ContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContentActivity_ViewBinding(ContentActivity target, View source) {
    this.target = target;

    target.contentviewPager = Utils.findRequiredViewAsType(source, R.id.contentviewPager, "field 'contentviewPager'", ViewPager.class);
    target.contentTab = Utils.findRequiredViewAsType(source, R.id.contentTab, "field 'contentTab'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ContentActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentviewPager = null;
    target.contentTab = null;
  }
}
