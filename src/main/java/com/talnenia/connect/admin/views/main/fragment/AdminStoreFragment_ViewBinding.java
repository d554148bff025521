/*
 * Looks up AdminStoreFragment's two store lists in the given view and assigns them to its fields.
 * ButterKnife's findRequiredViewAsType throws if either view is missing or has another type.
 */
package com.talnenia.connect.admin.views.main.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalix.talnenia.R;

// ButterKnife's binding of AdminStoreFragment's @BindView fields (written by hand: the build runs no annotation processor).
public final class AdminStoreFragment_ViewBinding implements Unbinder {
  private AdminStoreFragment target;

  public AdminStoreFragment_ViewBinding(AdminStoreFragment target, View source) {
    this.target = target;

    target.rvMyStore = Utils.findRequiredViewAsType(source, R.id.rvMyStore, "field 'rvMyStore'", RecyclerView.class);
    target.rvTalneniaStore = Utils.findRequiredViewAsType(source, R.id.rvTalneniaStore, "field 'rvTalneniaStore'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AdminStoreFragment target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
