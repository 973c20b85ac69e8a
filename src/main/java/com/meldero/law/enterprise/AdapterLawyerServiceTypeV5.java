/*
 * Shows ItemIdValuePair values as a selectable list in which one position is highlighted.
 * setSelectedItem records that index, and getView colours the matching row's text and background
 * differently from all the others.
 */
package com.meldero.law.enterprise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.ItemIdValuePair;

import java.util.List;

public class AdapterLawyerServiceTypeV5 extends ArrayAdapter<ItemIdValuePair>{
	private Context mContext;
	private int mResourceId;
	/**
	 * Starts at 0, so the first row is highlighted until another index is set. An index outside
	 * the list highlights nothing.
	 */
	private int selectedItem = 0;
	
	/**
	 * Only stores the index. The new highlight appears the next time rows are bound, for example
	 * after notifyDataSetChanged.
	 */
	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	public AdapterLawyerServiceTypeV5(Context context, int resource, List<ItemIdValuePair> objects) {
		super(context, resource, objects);
		mContext = context;
		mResourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemIdValuePair itemIdValuePair = getItem(position);
		ItemIdValuePair.IdValuePair idValuePair = itemIdValuePair.getIdValuePair();
		final View view;
		ViewHolder viewholder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResourceId, null);
			viewholder = new ViewHolder(convertView);
			view = convertView;
		} else {
			viewholder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		viewholder.tv.setText(idValuePair.getValue());
		// Both branches set the text and background colours. A recycled row that was highlighted
		// is therefore reset, and the highlight never shows on two rows at once.
		if (position == selectedItem) {
			viewholder.tv.setTextColor(getContext().getResources().getColor(R.color.color_v2_main));
			viewholder.viewGroup.setBackgroundColor((mContext.getResources().getColor(R.color.color_v2_background_white_click)));

		} else {
			viewholder.tv.setTextColor(getContext().getResources().getColor(R.color.color_v2_sub));
			viewholder.viewGroup.setBackgroundColor(mContext.getResources().getColor(R.color.color_v2_background_white_default));
		}
		return view;

	}

	public class ViewHolder {
		TextView tv;
		ViewGroup viewGroup;
		public ViewHolder(View view) {
			tv = (TextView) view.findViewById(R.id.tv_subjects);
			viewGroup = (ViewGroup) view.findViewById(R.id.list_subject_layout);
			view.setTag(this);
		}
	}
}
