/*
 * Renders technician (Worker) rows with a level badge, rating, photo, name, order count and
 * average price, and lets the user pick one technician for an appointment. mShouldShowSelectButton
 * switches between a selection mode, which shows the select button, and a display mode, which
 * shows the service badge and dividers. Tapping select stores the row in selectedIndex, redraws
 * the list, and writes the worker's id, level and name into the shared OrderModel.sGlobalYuyue. It
 * then either opens YuyueTimePickerFragment as a popup through HomeActivity or, when mSource is
 * false and an appointment time is already set, asks the parent ProjectDetailFragment to run
 * setYuyueResource.
 */
package com.dorvivex.yh.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dorvivex.yh.R;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.pojo.Worker;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.projectAndWorker.ProjectDetailFragment;
import com.dorvivex.yh.ui.projectAndWorker.YuyueTimePickerFragment;
import com.dorvivex.yh.utils.XzjUtils;
import com.dorvivex.yh.widget.RatingView;

import java.util.List;

public class DetailWorkerAdapter extends XzjBaseAdapter<Worker> {
  private Context context;
  
  private Fragment fragment;
  /**
   * -1 means no worker is chosen. setSelectedIndex does not redraw, so a new value appears only on
   * the next notifyDataSetChanged.
   */
  int selectedIndex = -1;
  private boolean mIsSelectItem = false;
  /**
   * Defaults to true, so rows built with the three-argument constructor always open the time
   * picker on select; only the five-argument constructor can switch it to false.
   */
  private boolean mSource = true;
  private boolean mShouldShowSelectButton;
  public void setSelectedIndex(int ind) {
    selectedIndex = ind;
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }
  

  /**
   * This constructor leaves fragment unset. That is harmless here, because fragment is read only
   * on the mSource-false path, which this constructor never takes.
   */
  public DetailWorkerAdapter(Context context, List<Worker> lists,boolean shouldShowSelectorButton) {
    this.context = context;
    setItems(lists);
    mShouldShowSelectButton = shouldShowSelectorButton;
  }

  public DetailWorkerAdapter(Context context, List<Worker> lists,boolean shouldShowSelectorButton,boolean source,Fragment fragment) {
    this.context = context;
    mSource = source;
    setItems(lists);
    this.fragment = fragment;
    mShouldShowSelectButton = shouldShowSelectorButton;
  }
  
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHorder viewHorder;
    if (convertView == null) {
      viewHorder=new ViewHorder();
      convertView = View.inflate(context, R.layout.xzj_worker_item, null);
      viewHorder.xzj_item_lpv = (ImageView) convertView.findViewById(R.id.worker_item_lpv);
      viewHorder.xzj_worker_underline = convertView.findViewById(R.id.xzj_worker_underline);
      viewHorder.xzj_item_rv = (RatingView) convertView.findViewById(R.id.work_time_rateview);
      viewHorder.work_cur_price = (TextView) convertView.findViewById(R.id.work_cur_price);
      viewHorder.worker_item_service = (ImageView) convertView.findViewById(R.id.worker_item_service);
      viewHorder.worker_item_select = (Button) convertView.findViewById(R.id.worker_item_select);
      viewHorder.xzj_project_detail_service_iv = (ImageView) convertView.findViewById(R.id.xzj_project_detail_service_iv);
      convertView.setTag(viewHorder);
    }else{
      viewHorder=(ViewHorder) convertView.getTag();
    }
    
    Views.inject(this, convertView);
    
    final Worker worker = getItem(position);
    
    // A level other than "1" or "2" sets no badge, leaving a recycled row's old one in place.
    if (worker.level.equals("1")) {
      viewHorder.xzj_item_lpv.setBackgroundResource(R.drawable.xzj_worker_level_one);
    } else if (worker.level.equals("2")) {
      viewHorder.xzj_item_lpv.setBackgroundResource(R.drawable.xzj_worker_level_two);
    }
    // praise must parse as an integer, or Integer.valueOf throws NumberFormatException.
    viewHorder.xzj_item_rv.setMark(Integer.valueOf(worker.praise));
    
    // The photo and name views are looked up on every bind rather than cached in the holder.
    ImageView img = (ImageView) convertView.findViewById(R.id.worker_item_img);
    XzjUtils.picasso(worker.myphoto, img);
    
    TextView nameTextView = (TextView) convertView.findViewById(R.id.worker_item_name);
    nameTextView.setText(worker.technician_name);
    
    viewHorder.worker_item_select.setVisibility(mShouldShowSelectButton?View.VISIBLE:View.GONE);
    viewHorder.worker_item_service.setVisibility(mShouldShowSelectButton?View.GONE:View.VISIBLE);
    
    // The last row never shows the divider. Other rows show it only in display mode.
    if(getCount()-1 ==position){
      viewHorder.xzj_worker_underline.setVisibility(View.GONE);
    }else{
      viewHorder.xzj_worker_underline.setVisibility(mShouldShowSelectButton?View.GONE:View.VISIBLE);
    }
    
    // A sevice value of "服务过" ("served before") shows worker_item_service in display mode and the
    // detail service icon in selection mode; otherwise both stay hidden. This overrides the
    // visibility set for worker_item_service just above.
    if ("服务过".equals(worker.sevice)) {
      viewHorder.worker_item_service.setVisibility(mShouldShowSelectButton?View.GONE:View.VISIBLE);
      viewHorder.xzj_project_detail_service_iv.setVisibility(mShouldShowSelectButton?View.VISIBLE:View.INVISIBLE);
    } else {
      viewHorder.worker_item_service.setVisibility(View.GONE);
      viewHorder.xzj_project_detail_service_iv.setVisibility(View.INVISIBLE);
    }
    
    // Only the row at selectedIndex gets the selected button background, and all others are reset,
    // so a recycled button never keeps a stale highlight.
    if (selectedIndex == position) {
      viewHorder.worker_item_select.setBackgroundResource(R.drawable.xzj_yuyue_select_detail_select);
    } else{
      viewHorder.worker_item_select.setBackgroundResource(R.drawable.xzj_yuyue_select_detail_unselect);
    }
    // The listener captures this row's position and worker and is reassigned on every bind, so a
    // recycled row acts on its current item.
    viewHorder.worker_item_select.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      
        // Redrawing makes the newly chosen button show as selected and the previously chosen one
        // revert.
        selectedIndex=position;
        notifyDataSetChanged();
        
        // 全局 设置约见技师的信息
        OrderModel.sGlobalYuyue.technician_id = worker.id;
        OrderModel.sGlobalYuyue.appointment_level = worker.level;
        OrderModel.sGlobalYuyue.appointment_name = worker.technician_name;
        if(mSource){
          showPopupWindow(worker.id);
        }else{
          isHasAppiontTime();
        }
      }
    });
    TextView jiedanshuTextView = (TextView) convertView.findViewById(R.id.worker_item_jiedanshu);
    jiedanshuTextView.setText(worker.order_num);
    viewHorder.work_cur_price.setText(worker.av_price);
    return convertView;
  }
  
  /**
   * Tags the request as coming from "project" with the worker id. context must be a HomeActivity,
   * since it is cast to one to show the popup.
   */
  private void showPopupWindow(String workerid){
    Bundle bundle = new Bundle();
    bundle.putString("id", workerid);
    bundle.putString("from", "project");
    ((HomeActivity)context).showPopup(YuyueTimePickerFragment.class, bundle);
  }
  
  /**
   * Acts only when an appointment time is already set. fragment must be a child of a
   * ProjectDetailFragment, because its parent is cast to that type.
   */
  private void isHasAppiontTime(){
    if(!TextUtils.isEmpty(OrderModel.sGlobalYuyue.appointment_time)){
      ProjectDetailFragment mFragment = (ProjectDetailFragment)fragment.getParentFragment();
      mFragment.setYuyueResource();
    }
  }
  
  public final class ViewHorder {
    ImageView xzj_item_lpv;
    View xzj_worker_underline;
    RatingView xzj_item_rv;
    TextView work_cur_price;
    ImageView worker_item_service;
    Button worker_item_select;
    ImageView xzj_project_detail_service_iv;
  }
}
