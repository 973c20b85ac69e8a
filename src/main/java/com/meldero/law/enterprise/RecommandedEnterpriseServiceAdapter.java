/*
 * Binds a list of EnterpriseServiceInfo rows to recycled item views, each showing the service name
 * and icon plus either the promotion text or, with no promotion, a right arrow. Each row view
 * keeps a ViewHolder in its tag so its child views are looked up only once.
 */
package com.meldero.law.enterprise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.enterprise.EnterpriseServiceInfo;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 企业推荐服务的Adapter
 */
public class RecommandedEnterpriseServiceAdapter extends ArrayAdapter<EnterpriseServiceInfo> {

	public RecommandedEnterpriseServiceAdapter(Context context, List<EnterpriseServiceInfo> objects) {
		// Resource id 0 is passed because getView is overridden and inflates its own layout, so
		// ArrayAdapter's default inflation is never used.
		super(context, 0, objects);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			LayoutInflater layout = LayoutInflater.from(getContext());
			// Inflated with a null parent, so any layout params on the item's root are not
			// applied; the SuppressLint annotation silences that warning.
			convertView = layout.inflate(R.layout.item_recommanded_enterprise_service, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			// A recycled view always carries the ViewHolder set when it was first inflated.
			vh = (ViewHolder) convertView.getTag();
		}

		EnterpriseServiceInfo city = getItem(position);
		vh.bindEntity(city);
		return convertView;
	}

	public class ViewHolder {
		// 推荐服务名称
		TextView tvRecommandedService;

		// 优惠说明或价格
		TextView tvFreePromption;

		// 服务图标
		ImageView imgUrl;

		// 右箭头
		ImageView imgArrorRight;

		public ViewHolder(View convertView) {
			tvRecommandedService = (TextView) convertView.findViewById(R.id.tv_recommanded_enterprise_service_name);
			tvFreePromption = (TextView) convertView.findViewById(R.id.tv_enterprise_service_free_promption);
			imgUrl = (ImageView) convertView.findViewById(R.id.img_enterprise_sevice_url);
			imgArrorRight = (ImageView) convertView.findViewById(R.id.img_arrow_right);
		}

		public void bindEntity(EnterpriseServiceInfo serviceInfo) {

			tvRecommandedService.setText(serviceInfo.getName());
			// Cleared first so a recycled row never keeps the previous item's text.
			tvFreePromption.setText("");
			ImageLoader.getInstance().displayImage(serviceInfo.getImage(), imgUrl, CGUtilImageLoaderOptions.getOptionServiceIcon());

			// An empty or null promotion hides the text and shows the arrow. The price string is
			// still set but stays hidden; the int cast drops any fraction, so 99.9 would format as
			// 99.
			if (TextUtils.isEmpty(serviceInfo.getPromotionDesc())) {
				tvFreePromption.setVisibility(View.GONE);
				imgArrorRight.setVisibility(View.VISIBLE);
				tvFreePromption.setText(getContext().getResources().getString(R.string.str_price_yuan, (int) serviceInfo.getPrice()));
			} else {
				tvFreePromption.setVisibility(View.VISIBLE);
				imgArrorRight.setVisibility(View.GONE);
				tvFreePromption.setText(serviceInfo.getPromotionDesc());
			}
		}

	}
}
