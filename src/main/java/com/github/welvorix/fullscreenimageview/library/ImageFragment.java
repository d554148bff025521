/*
 * Shows one image full screen: newInstance stores the Uri as a string argument, and onCreateView
 * parses it back, inflates the full_image_item layout and, when that layout's root is a
 * TouchImageView, loads the Uri into it with Glide.
 */
package com.github.welvorix.fullscreenimageview.library;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public class ImageFragment extends Fragment {
  private static final String EXTRA_URI = "EXTRA_URI";

  private Uri uri;

  public static ImageFragment newInstance(Uri uri) {
    ImageFragment fragment = new ImageFragment();
    Bundle bundle = new Bundle();
    bundle.putString(EXTRA_URI, uri.toString());
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // Without arguments, uri stays null, and that null is what Glide is given to load.
    if (getArguments() != null) uri = Uri.parse(getArguments().getString(EXTRA_URI));

    View v = inflater.inflate(R.layout.full_image_item, container, false);

    if (v instanceof com.github.welvorix.fullscreenimageview.library.TouchImageView) {
      Glide.with(this).load(uri).into((com.github.welvorix.fullscreenimageview.library.TouchImageView) v);
    }

    return v;
  }
}
