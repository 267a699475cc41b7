/*
 * Supplies banner image pages to a pager, loading each Banner's img_url through XzjUtils.picasso
 * and opening the banner's id as a url when the page is tapped. With the infinite loop on, the
 * count is Integer.MAX_VALUE and each pager position is wrapped onto the banner list by modulo, so
 * the banners repeat endlessly. setData must supply the list before the pager queries the adapter,
 * because items starts unset.
 */
package com.dorvivex.yh.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvivex.yh.pojo.Banner;
import com.dorvivex.yh.ui.XzjBaseActivity;
import com.dorvivex.yh.ui.misc.RecycleShowWebFragment;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.RecyclingPagerAdapter;

import java.util.List;

public class AdvertImagePagerAdapter extends RecyclingPagerAdapter {

  private List<Banner> items;

  private Context context;
  private boolean isInfiniteLoop;

  public AdvertImagePagerAdapter(Context context) {
    this.context = context;
    this.isInfiniteLoop = false;
  }

  @Override
  public int getCount() {
    // Infinite loop
    return isInfiniteLoop ? Integer.MAX_VALUE : getBanners().size();
  }

  private List<Banner> getBanners() {
    return items;
  }

  /**
   * Maps a pager position onto a banner index; with 3 banners, position 7 becomes 1. An empty list
   * makes the modulo throw ArithmeticException.
   */
  private int getPosition(int position) {
    return position % getBanners().size();
  }

  private String getImageUrl(int position) {
    return getBanners().get(getPosition(position)).img_url.startsWith("android") ? 
        getBanners().get(getPosition(position)).img_url :
          getBanners().get(getPosition(position)).img_url;
  }

  @Override
  public View getView(final int position, View view, ViewGroup container) {
    ViewHolder holder;
    if (view == null) {
      holder = new ViewHolder();
      view = holder.imageView = new ImageView(context);
      holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    XzjUtils.picasso(getImageUrl(position), holder.imageView);
    // The listener is replaced on every bind, so a recycled page opens the banner at its current
    // position rather than the one it was first built for.
    holder.imageView.setOnClickListener(new View.OnClickListener(){

      @Override
      public void onClick(View v) {
        gotoWebPage(getBanners().get(getPosition(position)).id);
      }
         
       });
    return view;
  }

  private static class ViewHolder {

    ImageView imageView;
  }

  public void setData(List<Banner> res) {
    items = res;
  }
  /**
   * @return the isInfiniteLoop
   */
  public boolean isInfiniteLoop() {
    return isInfiniteLoop;
  }

  /**
   * @param isInfiniteLoop
   *          the isInfiniteLoop to set
   */
  public AdvertImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
    this.isInfiniteLoop = isInfiniteLoop;
    return this;
  }

  /**
   * A null or empty id does nothing. Otherwise the context must be an XzjBaseActivity, which opens
   * RecycleShowWebFragment with the id under the key "url".
   */
  private void gotoWebPage(String url) {
    if (!TextUtils.isEmpty(url)) {
      Bundle bundle = new Bundle();
      bundle.putString("url", url);
      ((XzjBaseActivity) context).gotoSecondFragment(RecycleShowWebFragment.class, bundle);
    }
  }
}
