/*
 * Read-only list of ItemLawyerServices. For each wrapped LawyerServices it shows an icon (a loaded
 * image, or a default when there is no URL), the name, and the price as a whole number, and it
 * reuses rows through a tagged ViewHolder.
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
import com.meldero.law.http.LawyerServices;
import com.meldero.law.services.AdapterLawyerServices.ItemLawyerServices;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterLawyerServiceJustRead extends ArrayAdapter<ItemLawyerServices>{

	public AdapterLawyerServiceJustRead(Context context,
			List<ItemLawyerServices> objects) {
		super(context, 0, objects);
	}
	
	class ViewHolder {
		ImageView imageView;
        TextView serviceName;
        TextView servicePrice;
		public ViewHolder(View view) {
			imageView = (ImageView) view.findViewById(R.id.imageView_lawyer_services_item);
            serviceName = (TextView) view.findViewById(R.id.textView_lawyer_services_item_name);
            servicePrice = (TextView) view.findViewById(R.id.textView_lawyer_services_item_price);
			view.setTag(this);
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_lawyer_services, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 服务
		ItemLawyerServices itemLawyerService = getItem(position);
		
		// Rows hold the ItemLawyerServices wrapper from AdapterLawyerServices; the displayed
		// fields come from the LawyerServices inside it.
		LawyerServices service = itemLawyerService.getMlawyerServices();

		// 显示ImageView
		// 没有URL就显示占位图，先设置Image为null
		String imgUrl = service.getImg();
		
		// Cleared before loading, so a recycled row does not show the previous service's icon
		// while the new one loads.
		holder.imageView.setImageBitmap(null);
		if (!TextUtils.isEmpty(imgUrl))
			ImageLoader.getInstance().displayImage(imgUrl, holder.imageView, CGUtilImageLoaderOptions.getOptionServiceIcon());
		else
			holder.imageView.setImageResource(R.drawable.icon_service_default);

		String name = service.getName();
		holder.serviceName.setText(name);
		double price = service.getPrice();
		// The cast truncates toward zero, so a price of 99.9 shows as "99" and -1.5 shows as "-1".
		holder.servicePrice.setText(String.valueOf((int)price));
		
		return convertView;
	}
}
