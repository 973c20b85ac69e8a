/*
 * Lists EnterpriseServiceInfo entries by name. A tap on the name text goes to the
 * onCallBackEnterprise given to the constructor, with the position, the row view and the parent
 * list. Rapid repeat taps are filtered out before the callback.
 */
package com.meldero.law.enterprise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.enterprise.EnterpriseServiceInfo;
import com.meldero.law.utils.CGUtil;

import java.util.List;

public class AdapterLawyerServiceNameV5Enterprise extends ArrayAdapter<EnterpriseServiceInfo>{
	private Context mContext;
	private int mResourceId;
	private onCallBackEnterprise mCallback = null;

	public interface onCallBackEnterprise {
		public void onTextViewCallBackEnterprise(int pos, View convertView, ViewGroup parent);
	}

	public AdapterLawyerServiceNameV5Enterprise(Context context, int resource,List<EnterpriseServiceInfo> objects, onCallBackEnterprise callback) {
		super(context, resource, objects);
		mContext = context;
		mResourceId = resource;
		mCallback = callback;
	}

	/**
	 * The name is read before the row is prepared, so a null item fails here, before any view
	 * work.
	 */
	public View getView(final int position, View convertView, final ViewGroup parent) {
		EnterpriseServiceInfo item = getItem(position);
		String serviceName = item.getName();
		final View convert;
		ViewHolder viewholder = null;
		// A new row is inflated without a parent and tags itself through ViewHolder. A recycled
		// row has its holder read back from that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResourceId, null);
			viewholder = new ViewHolder(convertView);
			convert = convertView;
		} else {
			viewholder = (ViewHolder) convertView.getTag();
			convert = convertView;
		}
		viewholder.tv.setText(serviceName);
		final int positionFinal = position;
		// The listener is set again on every bind, so a recycled row sends the position it shows
		// now.
		viewholder.tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that CGUtil.isFastDoubleClick() flags are discarded; with no callback, the
				// rest are too.
				if (CGUtil.isFastDoubleClick()){
					return;
				}
				if (mCallback != null) {
					mCallback.onTextViewCallBackEnterprise(positionFinal, convert, parent);
				}
			}
		});

		return convertView;

	}

	/**
	 * Only tv is read by getView; viewGroup is looked up but not used here.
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
