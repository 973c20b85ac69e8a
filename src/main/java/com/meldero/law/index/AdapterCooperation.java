/*
 * Binds a list of partner records to rows showing a logo, a name and an address. Each row view is
 * inflated once and reused through a ViewHolder kept in the view's tag. Logos load asynchronously
 * through Universal Image Loader, and the default logo is shown when the URL is empty or the load
 * fails.
 */
package com.meldero.law.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.PartnerInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AdapterCooperation extends ArrayAdapter<AdapterCooperation.ItemPartnerInfo> {

	/**
	 * Resource 0 means nothing is shown while loading. RGB_565 uses 2 bytes per pixel instead of 4
	 * for ARGB_8888, and IN_SAMPLE_INT downsamples by whole-number factors to keep decoded logos
	 * small.
	 */
	private DisplayImageOptions imageLoaderOptions = new DisplayImageOptions.Builder().showImageOnLoading(0).showImageForEmptyUri(R.drawable.logo_default)
			.showImageOnFail(R.drawable.logo_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	public AdapterCooperation(Context context, List<ItemPartnerInfo> objects) {
		// Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
		// default view creation is never used.
		super(context, 0, objects);
	}

	static class ItemPartnerInfo {

		PartnerInfo partnerInfo;

		public ItemPartnerInfo(PartnerInfo partnerInfo) {
			this.partnerInfo = partnerInfo;
		}

		public PartnerInfo getPartnerInfo() {
			return partnerInfo;
		}

		public void setPartnerInfo(PartnerInfo partnerInfo) {
			this.partnerInfo = partnerInfo;
		}

	}

	class ViewHolder {
		ImageView imgLogo;
		TextView tvCooperationName;
		TextView tvAddress;

		public ViewHolder(View v) {
			imgLogo = (ImageView) v.findViewById(R.id.imgView_item_index_cooperation_logo);
			tvCooperationName = (TextView) v.findViewById(R.id.textView_item_index_cooperation_name);
			tvAddress = (TextView) v.findViewById(R.id.textView_item_index_cooperation_address);
			// Stored as the tag so that getView can recover the holder from a recycled row without
			// repeating the findViewById lookups.
			v.setTag(this);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the root's layout parameters from the XML are not
			// applied against the list.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_index_firm_cooperation, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ItemPartnerInfo itemPartnerInfo = getItem(position);
		PartnerInfo partnerInfo = itemPartnerInfo.getPartnerInfo();
		String strURL = partnerInfo.getLogo();
		String strName = partnerInfo.getName();
		String strAddress = partnerInfo.getAddress();
		if (!TextUtils.isEmpty(strURL)) {
			ImageLoader.getInstance().displayImage(strURL, holder.imgLogo, imageLoaderOptions);
		} else {
			// Recycled rows may still show a previous partner's logo, so every empty case is reset
			// explicitly; the same applies to the two text fields below.
			holder.imgLogo.setImageResource(R.drawable.logo_default);
		}

		if (!TextUtils.isEmpty(strName)) {
			holder.tvCooperationName.setText(strName);
		} else {
			holder.tvCooperationName.setText("");
		}

		if (!TextUtils.isEmpty(strAddress)) {
			holder.tvAddress.setText(strAddress);
		} else {
			holder.tvAddress.setText("");
		}

		return convertView;
	}

}
