/*
 * Assigns AdminDashboardFragment's viewPager the CardSliderViewPager found in the given view, and
 * clears that field again on unbind.
 */
package com.talnenia.connect.admin.views.main.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.islamkhsh.CardSliderViewPager;

public final class AdminDashboardFragment_ViewBinding implements Unbinder {
  private AdminDashboardFragment target;

  public AdminDashboardFragment_ViewBinding(AdminDashboardFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, com.contemper.connect.R.id.viewPager, "field 'viewPager'", CardSliderViewPager.class);
  }

  @Override
  public void unbind() {
    AdminDashboardFragment target = this.target;
    // Unbinding works once: the first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
