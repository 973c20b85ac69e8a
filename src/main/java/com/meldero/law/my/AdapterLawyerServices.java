/*
 * Adapter for the lawyer's own service list: each row shows the icon, the name, an on/off state
 * with a matching background, the creation date and the price. Items are ItemLawyerServices
 * wrappers, and every field is read from the LawyerServices inside. Rows are reused through a
 * tagged ViewHolder, so each visual property is set on every bind.
 */
package com.meldero.law.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 律师服务列表适配器
 */
public class AdapterLawyerServices extends ArrayAdapter<AdapterLawyerServices.ItemLawyerServices> {

	/**
	 * Memory and disk caching with RGB_565 decoding and 0 for the placeholder resources.
	 */
	private DisplayImageOptions imageLoaderOptions;

	public AdapterLawyerServices(Context context,
			List<ItemLawyerServices> objects) {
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

	/**
	 * Also sets the date line to the title string followed directly by getCreatedAt's value, and
	 * sets the price as given, without the int cast the read-only adapter uses.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;

		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_lawyer_service_new, null);
			mViewHolder = new ViewHolder(convertView);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		ItemLawyerServices mItemLawyerServices = getItem(position);

		/** 循环创建View设置控件数据 */
		// 图标
		String imgUrl = mItemLawyerServices.getMlawyerServices().getImg();
		// Cleared before loading so a recycled row doesn't show the old icon.
		mViewHolder.imageView.setImageBitmap(null);
		if (!TextUtils.isEmpty(imgUrl)) {
			ImageLoader.getInstance().displayImage(imgUrl,
					mViewHolder.imageView, imageLoaderOptions);
		}else{
			mViewHolder.imageView.setImageResource(R.drawable.icon_lawyer_service_custom);
		}
		
		// 服务内容
		String serverContent = mItemLawyerServices.getMlawyerServices()
				.getName();
		mViewHolder.serviceName.setText(serverContent);

		// 服务状态及背景颜色
		int serviceState = mItemLawyerServices.getMlawyerServices().getState();
		// Only state 3 shows as off; any other value shows as on. Both branches set the text, the
		// background and the alpha, so a recycled row never keeps the other state's look.
		if (serviceState == 3) {
			mViewHolder.serviceState
					.setText(R.string.str_service_state_is_off);
			mViewHolder.rlayoutTop
					.setBackgroundResource(R.drawable.selector_lawyer_service_item_gray);
			// setAlpha(int) takes 0 to 255, so 100 draws the icon at about 40% opacity and 255
			// restores it fully.
			mViewHolder.imageView.setAlpha(100);
		} else {
			mViewHolder.serviceState.setText(R.string.str_service_state_is_on);
			mViewHolder.rlayoutTop
					.setBackgroundResource(R.drawable.selector_lawyer_service_item_blue);
			mViewHolder.imageView.setAlpha(255);
		}

		// 添加日期
		mViewHolder.serviceDate.setText(getContext().getResources().getString(
				R.string.str_service_add_date_title)
				+ mItemLawyerServices.getMlawyerServices().getCreatedAt());

		// 价格
		mViewHolder.servicePrice.setText(""
				+ mItemLawyerServices.getMlawyerServices().getPrice());

		return convertView;
	}

	/** 内部数据类 */
	public static class ItemLawyerServices {

		/**
		 * Wrapped service, shared by this adapter and AdapterLawyerServiceJustRead; the setter can
		 * replace it in place.
		 */
		LawyerServices mlawyerServices;

		public ItemLawyerServices(LawyerServices ls) {
			mlawyerServices = ls;
		}

		public LawyerServices getMlawyerServices() {
			return mlawyerServices;
		}

		public void setMlawyerServices(LawyerServices mlawyerServices) {
			this.mlawyerServices = mlawyerServices;
		}

	}

	/** 内部类 */
	class ViewHolder {

		/**
		 * Row container whose background shows the service state.
		 */
		RelativeLayout rlayoutTop; // 提示View

		ImageView imageView; // 小图标
		TextView serviceName; // 服务内容
		TextView serviceState; // 服务状态
		TextView servicePrice; // 价格
		TextView serviceDate; // 日期

		public ViewHolder(View view) {

			rlayoutTop = (RelativeLayout) view
					.findViewById(R.id.layout_service_item_top); // 提示View

			imageView = (ImageView) view
					.findViewById(R.id.imageView_lawyer_services_item); // 小图标
			serviceName = (TextView) view
					.findViewById(R.id.textView_lawyer_service_item_name); // 服务内容
			serviceState = (TextView) view
					.findViewById(R.id.textView_lawyer_service_item_state); // 服务状态
			servicePrice = (TextView) view
					.findViewById(R.id.textView_lawyer_service_item_price); // 价格
			serviceDate = (TextView) view
					.findViewById(R.id.textView_lawyer_service_item_date); // 日期

			// Tagging lets getView get this holder back from a recycled row.
			view.setTag(this);

		}
	}

}
