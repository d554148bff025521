/*
 * Binds the splash screen's logo ImageView to SplashActivity.app_logo_image and clears it again in
 * unbind.
 */
package com.talnenia.connect.ui.splash;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalix.talnenia.R;

public final class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * The one-argument form searches the window's decor view, so the activity's content view must
   * already be set or the lookup throws.
   */
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.app_logo_image = Utils.findRequiredViewAsType(source, R.id.app_logo_image, "field 'app_logo_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_logo_image = null;
  }
}
