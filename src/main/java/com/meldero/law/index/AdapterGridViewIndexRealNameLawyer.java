/*
 * Displays avatar images in a grid from a list of HomeObject, loading each image URL through
 * ImageLoader with the shared avatar options. The listener is given in the constructor. Tapping an
 * avatar reports its grid position, and the item id is also just the position.
 */
package com.meldero.law.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meldero.law.R;
import com.meldero.law.http.HomeObject;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 主页的 GridView 的Adapter
 *
 *
 */
public class AdapterGridViewIndexRealNameLawyer extends BaseAdapter {
	private List<HomeObject> list ;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Comes from the constructor and is called without a null check when an avatar is tapped.
	 */
	GridviewImageViewClickListener mGridviewButtonClickListener;

	public interface GridviewImageViewClickListener {
		public void onItemImageViewClick(int position);
	}

	public AdapterGridViewIndexRealNameLawyer(Context c, List<HomeObject> list,GridviewImageViewClickListener mGridviewButtonClickListener) {
		context = c;
		this.list = list ;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mGridviewButtonClickListener = mGridviewButtonClickListener;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridHolder holder = null;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.item_gridview_index_of_user_real_name_lawyer, null);
			holder = new GridHolder();
			// The holder is built only once per inflated view and is then found again through its
			// tag.
			holder.imgAvatar = (ImageView) convertView.findViewById(R.id.img_item);
			convertView.setTag(holder);
		}
		else {
			holder = (GridHolder) convertView.getTag();
		}

		HomeObject info = list.get(position);
		
		// A null entry leaves a recycled cell showing its earlier image and keeping its earlier
		// click handler.
		if (info != null) {
			String urlAvatar = info.getImageUrl();
			//display user avatar
			ImageLoader.getInstance().displayImage(urlAvatar,
					holder.imgAvatar,
					CGUtilImageLoaderOptions.getOptionAvatar());

			holder.imgAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Reports the position in the list, so the receiver looks the item up in its
					// own copy of the list.
					mGridviewButtonClickListener.onItemImageViewClick(position);
				}
			});
		}

		return convertView;
	}

	private  class GridHolder {
		ImageView imgAvatar;
	}

}
