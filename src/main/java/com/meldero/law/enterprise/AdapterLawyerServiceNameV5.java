/*
 * Binds ItemIdValuePair entries to list rows, showing each pair's value text. A tap on a row's
 * text goes to the onCallBack passed to the constructor, with the position, the row view and the
 * parent. Rapid repeat taps are filtered out.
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
import com.meldero.law.utils.CGUtil;

import java.util.List;

public class AdapterLawyerServiceNameV5 extends ArrayAdapter<ItemIdValuePair>{
	private Context mContext;
	private int mResourceId;
	private onCallBack mCallBack = null;

	/**
	 * Receives the tapped position together with the row view and its parent.
	 */
	public interface onCallBack {
		public void onTextViewCallBack(int pos, View convertView, ViewGroup parent);
	}

	public AdapterLawyerServiceNameV5(Context context, int resource,List<ItemIdValuePair> objects, onCallBack callBack) {
		super(context, resource, objects);
		mContext = context;
		mResourceId = resource;
		mCallBack = callBack;
	}

	/**
	 * Recycled rows reuse the ViewHolder stored in their tag; new rows are inflated and tagged.
	 * The click listener is replaced on each bind, so a recycled row reports its current position,
	 * not an older one.
	 */
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ItemIdValuePair item = getItem(position);
	
		final View convert;
		ViewHolder viewholder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResourceId, null);
			viewholder = new ViewHolder(convertView);
			convert = convertView;
		} else {
			viewholder = (ViewHolder) convertView.getTag();
			convert = convertView;
		}
		

		viewholder.tv.setText(item.getIdValuePair().getValue());
		final int positionFinal = position;
		viewholder.tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When CGUtil.isFastDoubleClick() returns true, the tap is dropped before the
				// callback.
				if (CGUtil.isFastDoubleClick()){
					return;
				}
				// Without a callback, taps are ignored.
				if (mCallBack != null) {
					mCallBack.onTextViewCallBack(positionFinal, convert, parent);
				}
			}
		});

		return convertView;

	}

	/**
	 * Its constructor stores itself as the view's tag, which is what getView reads back for
	 * recycled rows.
	 */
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
