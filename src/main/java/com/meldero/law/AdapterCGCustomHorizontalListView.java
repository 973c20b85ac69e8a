/*
 * Feeds a horizontal list with one image per item: each ItemHollViewObject wraps a HomeObject, and
 * that object's image URL is loaded into the row's ImageView. getView inflates a row only when no
 * recycled view is given. It keeps the looked-up ImageView in a ViewHolder tag, so reused rows
 * skip findViewById.
 */
package com.meldero.law;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.meldero.law.http.HomeObject;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterCGCustomHorizontalListView extends ArrayAdapter<AdapterCGCustomHorizontalListView.ItemHollViewObject> {

	public AdapterCGCustomHorizontalListView(Context con, List<ItemHollViewObject> listLawyers) {
		super(con, R.layout.horizontallistview_item, 0, listLawyers);
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.horizontallistview_item, null);
			vHolder = new ViewHolder(convertView);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		HomeObject object = getItem(position).getObject();
		vHolder.setEntry(object);

		return convertView;
	}

	private class ViewHolder {
	    private ImageView imgView;
	    public ViewHolder() {}
	    
	    public ViewHolder(View view) {
	        imgView = (ImageView) view.findViewById(R.id.imgView_index_lawyer);
	    }
	    
	    public void setEntry(HomeObject entry) {
	        String url = entry.getImageUrl();
	        // The old bitmap is cleared first, so a recycled row does not show the previous item's
	        // image while the new one loads. An empty URL falls back to the default picture, set
	        // as the background.
	        imgView.setImageBitmap(null);
	        if (!TextUtils.isEmpty(url)) {
	            ImageLoader.getInstance().displayImage(url, imgView, CGUtilImageLoaderOptions.getOptionAvatar());
            }
	        else {
	            imgView.setBackgroundResource(R.drawable.picture_default);
            }
	    }
	}
	
	/**
	 * Holder that lets the adapter's item type carry a HomeObject. getView dereferences getObject
	 * without a null check, so every item needs an object set.
	 */
	public static class ItemHollViewObject {
		HomeObject object;
		
		public ItemHollViewObject() {
		}

		public ItemHollViewObject(HomeObject obj) {
			this.object = obj;
		}
		
		public HomeObject getObject(){
			return object;
		}

		public void setObject(HomeObject object) {
			this.object = object;
		}			
	}
}
