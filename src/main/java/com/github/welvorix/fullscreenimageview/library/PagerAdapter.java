/*
 * Supplies a view pager with one image page per path: the constructor parses each path into a Uri
 * once, getItem wraps the Uri at the position in a new ImageFragment, and getCount is the list
 * size.
 */
package com.github.welvorix.fullscreenimageview.library;

import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {

  private List<Uri> imagesUri;

  PagerAdapter(FragmentManager fm, List<String> imagesPath) {
    super(fm);
    imagesUri = new ArrayList<>();
    for (String path : imagesPath) {
      imagesUri.add(Uri.parse(path));
    }
  }

  @Override
  public Fragment getItem(int position) {
    return ImageFragment.newInstance(imagesUri.get(position));
  }

  @Override
  public int getCount() {
    return imagesUri.size();
  }

  /**
   * Every page gets an empty title.
   */
  @Override public CharSequence getPageTitle(int position) {
    return "";
  }
}
