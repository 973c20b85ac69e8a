/*
 * Lists a lawyer's services, each wrapped in ItemLawyerServices, as rows of
 * item_lawyer_service_new. A service's state picks the row background and icon: state 5 gets the
 * normal background and its own image, state 3 gets a separate background and a fixed icon. The
 * price is truncated to an int and inserted into a string resource.
 */
package com.meldero.law.services;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterLawyerServices extends ArrayAdapter<AdapterLawyerServices.ItemLawyerServices>
{

	class ViewHolder
	{
		RelativeLayout rlayoutTop;
		ImageView imageView;
		TextView serviceName;
		TextView servicePrice;

		public ViewHolder(View view)
		{
			rlayoutTop = (RelativeLayout) view.findViewById(R.id.rlayout_item);
			imageView = (ImageView) view.findViewById(R.id.imageView_lawyer_services_item);
			serviceName = (TextView) view.findViewById(R.id.textView_lawyer_service_item_name);
			servicePrice = (TextView) view.findViewById(R.id.textView_lawyer_service_item_price);
			view.setTag(this);
		}
	}

	public AdapterLawyerServices(Context context, List<ItemLawyerServices> objects) {
		super(context, 0, objects);
	}

	/**
	 * Wrapper around one LawyerServices. Its setter replaces the wrapped service, and
	 * AdapterLawyerServiceJustRead reads the same type.
	 */
	public static class ItemLawyerServices
	{
		LawyerServices mlawyerServices;

		public ItemLawyerServices(LawyerServices mlawyerServices) {
			this.mlawyerServices = mlawyerServices;
		}

		public LawyerServices getMlawyerServices() {
			return mlawyerServices;
		}

		public void setMlawyerServices(LawyerServices mlawyerServices) {
			this.mlawyerServices = mlawyerServices;
		}

	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder mViewHolder;
		if (view == null) {
			view = View.inflate(getContext(), R.layout.item_lawyer_service_new, null);
			mViewHolder = new ViewHolder(view);
		} else {
			mViewHolder = (ViewHolder) view.getTag();
		}

		ItemLawyerServices mItemLawyerServices = getItem(position);
		// 显示ImageView
		// 没有URL就显示占位图，先设置Image为null
		String imgUrl = mItemLawyerServices.getMlawyerServices().getImg();
		mViewHolder.imageView.setImageBitmap(null);

		int state = mItemLawyerServices.getMlawyerServices().getState();

		// Reset before the state checks so a recycled row does not keep the last state's
		// background. A state other than 5 or 3 leaves both the background and the image empty.
		mViewHolder.rlayoutTop.setBackgroundDrawable(null);
		// Only in this branch is the service's own image URL used, with the default icon when the
		// URL is empty.
		if (state == 5) {
			// 服务上架
			mViewHolder.rlayoutTop.setBackgroundDrawable(getContext().getResources().getDrawable(
					R.drawable.selector_setting_view_v2));
			if (!TextUtils.isEmpty(imgUrl))
				ImageLoader.getInstance().displayImage(imgUrl, mViewHolder.imageView, CGUtilImageLoaderOptions.getOptionServiceIcon());
			else
				mViewHolder.imageView.setImageResource(R.drawable.icon_service_default);

		} else if (state == 3) {
			// State 3 ignores the image URL and always shows icon_the_shelves.
			mViewHolder.rlayoutTop.setBackgroundDrawable(getContext().getResources().getDrawable(
					R.drawable.selector_setting_view_v2_service_down));
			mViewHolder.imageView.setImageResource(R.drawable.icon_the_shelves);
		}

		mViewHolder.serviceName.setText(mItemLawyerServices.getMlawyerServices().getName());
		// The price is truncated to an int before formatting, e.g. 120.5 becomes "120" inside
		// str_order_details_payment.
		mViewHolder.servicePrice
				.setText(getContext().getResources().getString(R.string.str_order_details_payment,
						String.valueOf((int) (mItemLawyerServices.getMlawyerServices().getPrice()))));
		return view;
	}

}
