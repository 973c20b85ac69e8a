/*
 * Shows a list of KeyValuePair items as rows of the item_tools layout, each row's text being the
 * pair's key. A ViewHolder caches the row's TextView in the row's own tag, so recycled rows skip
 * the view lookup.
 */
package com.meldero.law.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.KeyValuePair;

import java.util.List;

public class AdapterTools extends ArrayAdapter<KeyValuePair>
{
	private Context mContext;
	
	public AdapterTools(Context context, List<KeyValuePair> objects) {
		super(context, 0, objects);
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		KeyValuePair item = getItem(position);
		ViewHolder viewholder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tools, null);
			viewholder = new ViewHolder(convertView);
		} else {
			// A recycled row already carries its ViewHolder in its tag, put there by the
			// ViewHolder constructor when the row was first inflated.
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		viewholder.tv.setText(item.getKey());
		
		return convertView;
	}
	
	public class ViewHolder {
		TextView tv;
		
		public ViewHolder(View view) {
			tv = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(this);	// tag 参数是啥类型都可以
		}
		
	}
}
