/*
 * Binds service items to rows that show an icon, a name and a check mark on checked items. Rows
 * are reused through a ViewHolder stored as the view's tag, so each field is reset on every bind
 * and no previous item's data shows through. Icons with a URL load through the shared image
 * loader, and items without one get a fixed drawable.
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
import com.meldero.law.http.ItemServices;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterLawyerServiceAddChoiseName  extends
		ArrayAdapter<ItemServices> {

	/**
	 * Built once per adapter: images are cached in memory and on disk, decoded as RGB_565, with 0
	 * as the resource for the loading, empty and failed states.
	 */
	private DisplayImageOptions imageLoaderOptions;
	
	public AdapterLawyerServiceAddChoiseName(Context context,
			List<ItemServices> objects) {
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
		ViewHolder viewHolder;

		// A row is inflated only when none is offered for reuse; the else branch relies on the
		// holder constructor having tagged the view.
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_layout_lawyer_service_add_choise_name, null);
			viewHolder = new ViewHolder(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ItemServices item = getItem(position);

		boolean shouldShowFlag = item.isChecked();
		// GONE rather than INVISIBLE, so unchecked rows take no space for the mark.
		viewHolder.imgRight.setVisibility(shouldShowFlag?View.VISIBLE:View.GONE);
		
		String url = item.getImgUrl();
		// Clears the recycled bitmap before the load starts, so the row doesn't briefly show the
		// previous item's icon.
		viewHolder.imgLeft.setImageBitmap(null);
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url,
					viewHolder.imgLeft, imageLoaderOptions);
		} else {
			viewHolder.imgLeft
					.setImageResource(R.drawable.icon_lawyer_service_custom);
		}

		String name = item.getIdValuePair().getValue();
		// Cleared first, so an empty or null name leaves the row blank instead of keeping recycled
		// text.
		viewHolder.tvName.setText("");
		if (!TextUtils.isEmpty(name)) {
			viewHolder.tvName.setText(name);
		}

		return convertView;
	}

	/** 内部类 */
	class ViewHolder {

		ImageView imgLeft;
		TextView tvName;
		ImageView imgRight;

		/**
		 * Looks up the three child views once per inflated row and tags the row with this holder
		 * for reuse.
		 */
		public ViewHolder(View view) {
			imgLeft = (ImageView) view
					.findViewById(R.id.imgView_item_lawyer_service_add_choise_name_left); // 大图标
			tvName = (TextView) view
					.findViewById(R.id.textView_item_lawyer_service_add_choise_name); // 服务内容
			imgRight = (ImageView) view
					.findViewById(R.id.imgView_item_lawyer_service_add_choise_name_right);

			view.setTag(this);

		}
	}

}
