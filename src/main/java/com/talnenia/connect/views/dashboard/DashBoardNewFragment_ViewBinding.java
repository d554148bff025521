package com.talnenia.connect.views.dashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalix.talnenia.R.ViewIds;
import com.github.islamkhsh.CardSliderViewPager;

public final class DashBoardNewFragment_ViewBinding implements Unbinder {
  private DashBoardNewFragment target;

  public DashBoardNewFragment_ViewBinding(DashBoardNewFragment target, View source) {
    this.target = target;

    target.rvVideos = Utils.findRequiredViewAsType(source, ViewIds.rvVideos, "field 'rvVideos'", RecyclerView.class);
    target.tvContentCardName = Utils.findRequiredViewAsType(source, ViewIds.tvContentCardName, "field 'tvContentCardName'", TextView.class);
    target.llLiveLectures = Utils.findRequiredViewAsType(source, ViewIds.llLiveLectures, "field 'llLiveLectures'", LinearLayout.class);
    target.llRecentlyAddedLive = Utils.findRequiredViewAsType(source, ViewIds.llRecentlyAddedLive, "field 'llRecentlyAddedLive'", RelativeLayout.class);
    target.tvShowAllLive = Utils.findRequiredViewAsType(source, ViewIds.tvShowAllLive, "field 'tvShowAllLive'", TextView.class);
    target.rvLiveLectures = Utils.findRequiredViewAsType(source, ViewIds.rvLiveLectures, "field 'rvLiveLectures'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, ViewIds.viewPagerStudentDashboard, "field 'viewPager'", CardSliderViewPager.class);
    target.llCoursesYouMayLike = Utils.findRequiredViewAsType(source, ViewIds.llCoursesYouMayLike, "field 'llCoursesYouMayLike'", RelativeLayout.class);
    target.llOnGoingCourses = Utils.findRequiredViewAsType(source, ViewIds.llOnGoingCourses, "field 'llOnGoingCourses'", RelativeLayout.class);
    target.llRecentlyAddedVideo = Utils.findRequiredViewAsType(source, ViewIds.llRecentlyAddedVideo, "field 'llRecentlyAddedVideo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DashBoardNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
