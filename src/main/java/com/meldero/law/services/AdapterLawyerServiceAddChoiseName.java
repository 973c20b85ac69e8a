/*
 * Binds ItemServices rows for a service-name picker. Each row shows a left icon (a loaded image or
 * a default), the value of the item's id/value pair as its name, and a right marker that is
 * visible only while the item is checked.
 */
package com.meldero.law.services;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.ItemServices;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 服务选择名字，服务内容不分页，显示所有
 */
public class AdapterLawyerServiceAddChoiseName extends ArrayAdapter<ItemServices>
{
	
	class ViewHolder {
		ImageView imgLeft;
		TextView tvName;
		ImageView imgRight;
		/**
		 * Looks up the three row views once and stores the holder in the view's tag so that
		 * recycled rows skip the lookups.
		 */
		public ViewHolder(View view) {
			imgLeft = (ImageView) view.findViewById(R.id.imgView_item_lawyer_service_add_choise_name_left);
			tvName = (TextView) view.findViewById(R.id.textView_item_lawyer_service_add_choise_name);
			imgRight = (ImageView) view.findViewById(R.id.imgView_item_lawyer_service_add_choise_name_right);
			view.setTag(this);
		}
	}
	
	
	
	public AdapterLawyerServiceAddChoiseName(Context context, List<ItemServices> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_layout_lawyer_service_add_choise_name, null);
			viewHolder = new ViewHolder(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		
		// 服务
		ItemServices itemLawyerService = getItem(position);
		// Visibility is set from isChecked on every bind, so a recycled row never keeps the marker
		// of its previous item. A change to the flag shows only after the row is bound again.
		final boolean shouldShowFlag = itemLawyerService.isChecked();
		viewHolder.imgRight.setVisibility((shouldShowFlag) ? View.VISIBLE : View.GONE);
		// 左侧图标：没有URL就显示占位图
		String url = itemLawyerService.getImgUrl();
		// The left icon is shown on every bind, and the image or placeholder
		// is loaded into it.
		viewHolder.imgLeft.setVisibility(View.VISIBLE);
		// Clearing the bitmap first keeps a recycled row from briefly showing the previous item's
		// icon while the new one loads.
		viewHolder.imgLeft.setImageBitmap(null);
		if (!TextUtils.isEmpty(url))
			ImageLoader.getInstance().displayImage(url, viewHolder.imgLeft, CGUtilImageLoaderOptions.getOptionServiceIcon());
		else
			viewHolder.imgLeft.setImageResource(R.drawable.icon_service_default);
		// A null or empty name sets "" instead of skipping the call, so a recycled row does not
		// keep the previous name.
		String name = itemLawyerService.getIdValuePair().getValue();
		if(!TextUtils.isEmpty(name))
			viewHolder.tvName.setText(name);
		else viewHolder.tvName.setText("");
		
		return convertView;
	}
}
