/*
 * Read-only list adapter for lawyer services, where each row shows the service icon, name and
 * price. It wraps the same item type as AdapterLawyerServices and reads the LawyerServices held in
 * each item. Rows are reused through a ViewHolder kept in the view's tag. The icon comes from the
 * image loader when there is a URL and from a fixed drawable when there is not.
 */
package com.meldero.law.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterLawyerServiceJustRead extends
		ArrayAdapter<AdapterLawyerServices.ItemLawyerServices> {

	/**
	 * Same settings as the other service adapters: memory and disk caching, RGB_565 decoding and 0
	 * for the placeholder resources.
	 */
	private DisplayImageOptions imageLoaderOptions;

	public AdapterLawyerServiceJustRead(Context context,
			List<AdapterLawyerServices.ItemLawyerServices> objects) {
		super(context, 0, objects);
		
		imageLoaderOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(0)
		.showImageForEmptyUri(0)
		.showImageOnFail(0)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Inflates only when no row is offered for reuse; otherwise it takes the holder stored by
		// the ViewHolder constructor.
		if (convertView == null) {
			convertView = View
					.inflate(getContext(), R.layout.item_lawyer_services,
							null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AdapterLawyerServices.ItemLawyerServices itemLawyerService = getItem(position);
		LawyerServices service = itemLawyerService.getMlawyerServices();

		String imgUrl = service.getImg();
		// Reset first so a recycled row doesn't keep the previous service's picture while the new
		// one loads.
		holder.imageView.setImageBitmap(null);
		if (!TextUtils.isEmpty(imgUrl)) {
			ImageLoader.getInstance().displayImage(imgUrl, holder.imageView,
					imageLoaderOptions);
		} else {
			holder.imageView
					.setImageResource(R.drawable.icon_lawyer_service_custom);
		}

		String name = service.getName();
		holder.serviceName.setText(name);

		// If getPrice returns a fraction, the cast truncates it toward zero, so 99.9 shows as 99.
		int price = (int) service.getPrice();
		holder.servicePrice.setText("" + price);

		return convertView;
	}

	// 内部类
	class ViewHolder {

		ImageView imageView;
		TextView serviceName;
		TextView servicePrice;

		/**
		 * Finds the icon, name and price views once and tags the row with this holder.
		 */
		public ViewHolder(View view) {

			imageView = (ImageView) view
					.findViewById(R.id.imageView_lawyer_services_item);
			serviceName = (TextView) view
					.findViewById(R.id.textView_lawyer_services_item_name);
			servicePrice = (TextView) view
					.findViewById(R.id.textView_lawyer_services_item_price);
			view.setTag(this);
		}
	}

}
