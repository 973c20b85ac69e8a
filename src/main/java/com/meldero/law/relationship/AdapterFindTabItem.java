/*
 * Lists FindTabItemWebInfo entries as rows with an icon, two titles and bottom dividers, reusing
 * row views through a ViewHolder kept in the view tag. getView picks which divider to show from
 * the row's position. setEntity then fills the row and attaches a click handler that opens the
 * item's web URL in a web-view activity through AppDelegate. The context passed in must be an
 * Activity, because the click handler casts it to one.
 */
package com.meldero.law.relationship;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.http.FindTabItemWebInfo;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class AdapterFindTabItem extends ArrayAdapter<FindTabItemWebInfo> {

	/**
	 * The same list is passed to the superclass; only its size is read here, to detect the last
	 * row.
	 */
	private List<FindTabItemWebInfo> dataList;
    private Context mContext;

	public AdapterFindTabItem(Context context,List<FindTabItemWebInfo> data) {
        super(context, R.layout.item_relationship, 0, data);
        mContext = context;
        dataList = data;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_find_tab_item, null);
            vh = new ViewHolder(convertView);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }
        
        FindTabItemWebInfo info = getItem(position);
        
        // The second divider is hidden first so that a recycled former last row loses it. With
        // three items, positions 0 and 1 show view_cut_line_bottom and position 2 shows only
        // view_cut_line_bottom2.
        vh.vCutLineButtom2.setVisibility(View.GONE);
        if ((dataList.size()-1) == position) {
        	vh.vCutLineButtom.setVisibility(View.GONE);
        	vh.vCutLineButtom2.setVisibility(View.VISIBLE);
		}else {
			vh.vCutLineButtom.setVisibility(View.VISIBLE);
		}
        
        vh.setEntity(info);
    
        return convertView;
    }
    
    private class ViewHolder {
    	RelativeLayout rLawyoyrAll;
    	ImageView ivIcon;
    	TextView tvTitleMain;
    	TextView tvTitleSub;
    	View vCutLineButtom;
    	View vCutLineButtom2;
 
        public ViewHolder(View convertView) {
        	rLawyoyrAll = (RelativeLayout) convertView.findViewById(R.id.layout_all);
    		ivIcon = (ImageView) convertView.findViewById(R.id.img_find_tab_icon);
    		tvTitleMain = (TextView) convertView.findViewById(R.id.tv_find_tab_title_main);
    		tvTitleSub = (TextView) convertView.findViewById(R.id.tv_find_tab_title_sub);
    		vCutLineButtom = convertView.findViewById(R.id.view_cut_line_bottom);
    		vCutLineButtom2 = convertView.findViewById(R.id.view_cut_line_bottom2);
            convertView.setTag(this);
        }
        
        public void setEntity(final FindTabItemWebInfo info) {
        	// Items with no web URL are shown as an empty row, clearing the icon, titles and click
        	// listener a recycled row had before.
        	if (info == null || TextUtils.isEmpty(info.getUrlWeb())) {
        		ImageLoader.getInstance().cancelDisplayTask(ivIcon);
        		ivIcon.setImageDrawable(null);
        		tvTitleMain.setText(null);
        		tvTitleSub.setText(null);
        		rLawyoyrAll.setOnClickListener(null);
        		return;
			}
        	ImageLoader.getInstance().displayImage(info.getUrlIcon(), ivIcon, CGUtilImageLoaderOptions.getOptionFindeTabItemIcon());
        	tvTitleMain.setText(info.getTitleMain());
        	tvTitleSub.setText(info.getTitleSub());
        	
        	// The listener captures this row's info, and each bind replaces the previous listener,
        	// so a click always opens the item the row currently shows.
        	rLawyoyrAll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The target action receives the web URL, the main title as the page title,
					// and canGoBack set to true.
					Bundle mBundle = new Bundle();
		        	mBundle.putString("extra_webview_url", info.getUrlWeb());
		        	mBundle.putString("extra_title", info.getTitleMain());
		        	mBundle.putBoolean("canGoBack", true);
		        	AppDelegate.getInstance().goToActivityWithBundle((Activity)mContext, "com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW", mBundle);
				}
			});
        }
    }
}
