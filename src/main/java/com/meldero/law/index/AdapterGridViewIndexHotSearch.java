/*
 * Displays a list of id-value pairs as a grid of buttons, each labelled with the pair's value. The
 * adapter item id is simply the position. A button tap reports its position to the listener set
 * through the setter.
 */
package com.meldero.law.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.meldero.law.R;
import com.meldero.law.http.ItemIdValuePair;

import java.util.List;

/**
 * 主页的 GridView 的Adaper
 *
 *
 */
public class AdapterGridViewIndexHotSearch extends BaseAdapter {
	private List<ItemIdValuePair> list ;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Assigned only through the setter, so it should be set before the grid is shown and tapped.
	 */
	GridviewButtonClickListener mGridviewButtonClickListener;

	public void setmGridviewButtonClickListener(
			GridviewButtonClickListener mGridviewButtonClickListener) {
		this.mGridviewButtonClickListener = mGridviewButtonClickListener;
	}

	public interface GridviewButtonClickListener {
		public void onItemButtonClick(int position);
	}

	public AdapterGridViewIndexHotSearch(Context c, List<ItemIdValuePair> list) {
		context = c;
		this.list = list ;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridHolder holder = null;
		if(convertView==null){
			// The row is inflated without a parent, so the layout params in its root are not
			// applied.
			convertView = mInflater.inflate(R.layout.item_gridview_hot_subjects_index, null);
			holder = new GridHolder();
			holder.button = (Button) convertView.findViewById(R.id.btn_item);
			convertView.setTag(holder);
		}
		else {
			holder = (GridHolder) convertView.getTag();
		}

		ItemIdValuePair info = list.get(position);

		// For a null entry the recycled row keeps its previous label and listener.
		if (info != null) {
			holder.button.setText(info.getIdValuePair().getValue());
			// A new listener is attached on each bind, capturing this row's position.
			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mGridviewButtonClickListener.onItemButtonClick(position);
				}
			});
		}

		return convertView;
	}

	private  class GridHolder {
		Button button;
	}

}
