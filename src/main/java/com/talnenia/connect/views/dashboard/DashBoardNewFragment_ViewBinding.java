/*
 * Fills a DashBoardNewFragment's view fields from a root view in the constructor and sets them
 * back to null in unbind, so the fragment keeps no view references afterwards. Each lookup goes
 * through ButterKnife's Utils, which requires the id to be present and the view to be of the
 * stated type. The quoted field names appear in its error messages. Calls are expected in the
 * order constructor, then a single unbind.
 */
package com.talnenia.connect.views.dashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalix.talnenia.R;
import com.github.islamkhsh.CardSliderViewPager;

public final class DashBoardNewFragment_ViewBinding implements Unbinder {
  private DashBoardNewFragment target;

  public DashBoardNewFragment_ViewBinding(DashBoardNewFragment target, View source) {
    this.target = target;

    target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rvVideos, "field 'rvVideos'", RecyclerView.class);
    target.tvContentCardName = Utils.findRequiredViewAsType(source, R.id.tvContentCardName, "field 'tvContentCardName'", TextView.class);
    target.llLiveLectures = Utils.findRequiredViewAsType(source, R.id.llLiveLectures, "field 'llLiveLectures'", LinearLayout.class);
    target.llRecentlyAddedLive = Utils.findRequiredViewAsType(source, R.id.llRecentlyAddedLive, "field 'llRecentlyAddedLive'", RelativeLayout.class);
    target.tvShowAllLive = Utils.findRequiredViewAsType(source, R.id.tvShowAllLive, "field 'tvShowAllLive'", TextView.class);
    target.rvLiveLectures = Utils.findRequiredViewAsType(source, R.id.rvLiveLectures, "field 'rvLiveLectures'", RecyclerView.class);
    // The field name and the layout id differ here: viewPager is found under
    // viewPagerStudentDashboard.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPagerStudentDashboard, "field 'viewPager'", CardSliderViewPager.class);
    target.llCoursesYouMayLike = Utils.findRequiredViewAsType(source, R.id.llCoursesYouMayLike, "field 'llCoursesYouMayLike'", RelativeLayout.class);
    target.llOnGoingCourses = Utils.findRequiredViewAsType(source, R.id.llOnGoingCourses, "field 'llOnGoingCourses'", RelativeLayout.class);
    target.llRecentlyAddedVideo = Utils.findRequiredViewAsType(source, R.id.llRecentlyAddedVideo, "field 'llRecentlyAddedVideo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DashBoardNewFragment target = this.target;
    // unbind cannot be repeated: the first call sets target to null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is reset here, so a new field must be added in both
    // places.
    target.rvVideos = null;
    target.tvContentCardName = null;
    target.llLiveLectures = null;
    target.llRecentlyAddedLive = null;
    target.tvShowAllLive = null;
    target.rvLiveLectures = null;
    target.viewPager = null;
    target.llCoursesYouMayLike = null;
    target.llOnGoingCourses = null;
    target.llRecentlyAddedVideo = null;
  }
}
