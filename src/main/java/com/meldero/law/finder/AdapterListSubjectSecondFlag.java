/*
 * Adapts id-value pairs to rows inflated from a caller-supplied layout. Each row shows the pair's
 * value and displays a check mark only when the item is checked. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.meldero.law.finder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.ItemIdValuePair;

import java.util.List;

/**
 * 擅长领域搜索选项界面的GridList适配器
 * 
 */
public class AdapterListSubjectSecondFlag extends
		ArrayAdapter<ItemIdValuePair>
{
	private Context mContext;
	private int mResourceId;

	public AdapterListSubjectSecondFlag(Context context, int resource,
			List<ItemIdValuePair> objects)
	{
		super(context, resource, objects);

		this.mContext = context;
		this.mResourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemIdValuePair itemIdValuePair = getItem(position);
		ItemIdValuePair.IdValuePair idValuePair = itemIdValuePair.getIdValuePair();

		ViewHolder viewholder;

		View view;
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// Inflated without a parent. The layout passed to the constructor must contain
			// tv_subjects and imgview_list_subject_checked_flag, because ViewHolder looks them up
			// and getView writes to both.
			view = inflater.inflate(mResourceId, null);

			viewholder = new ViewHolder(view);
		} else
		{
			view = convertView;
			viewholder = (ViewHolder) view.getTag();
		}

		viewholder.tv.setText(idValuePair.getValue());

		// Visibility is set on every call, recycled row or not, so a row reused for an unchecked
		// item does not keep the previous item's mark.
		viewholder.imgFlag.setVisibility(itemIdValuePair.isChecked() ? View.VISIBLE
				: View.GONE);

		return view;
	}

	public class ViewHolder
	{
		TextView tv;
		ImageView imgFlag;
		ViewGroup viewGroup;

		public ViewHolder(View view)
		{
			tv = (TextView) view.findViewById(R.id.tv_subjects);
			imgFlag = (ImageView) view
					.findViewById(R.id.imgview_list_subject_checked_flag);
			viewGroup = (ViewGroup) view.findViewById(R.id.list_subject_layout);
			view.setTag(this);
		}
	}
}
