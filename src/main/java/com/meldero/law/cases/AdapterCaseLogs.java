/*
 * Draws a case's log entries as a vertical timeline, one row per map holding a "title" time string
 * and an "info" text. getView reuses rows through a tagged ViewHolder, formats the time with
 * CGUtil.formatSimpleDate and chooses the timeline decorations from the row's position.
 */
package com.meldero.law.cases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.utils.CGUtil;

import java.util.List;
import java.util.Map;

/**
 * 案件查看界面的日志事件adapter
 *
 */
public class AdapterCaseLogs extends ArrayAdapter<Map<String, Object>> {
	private static final String MAP_KEY = "title";
	private static final String MAP_VALUE = "info";

	public AdapterCaseLogs(Context context, List<Map<String, Object>> data) {
		super(context, R.layout.item_case_details_logs, 0, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_case_details_logs, null);
			vh = new ViewHolder(convertView);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Position 0 gets the current-step icon and later rows get the past-step icon. The top
		// connector is hidden on the first row and the bottom one on the last. For example, with
		// three rows only row 1 shows both, and a single row shows neither.
		vh.ivTimeline
				.setBackgroundResource(position == 0 ? R.drawable.icon_the_case_process_timeline_now
						: R.drawable.icon_the_case_process_timeline_the_past);
		vh.viewTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		vh.viewBottom.setVisibility(position == getCount() - 1 ? View.INVISIBLE
				: View.VISIBLE);
		
		
		// Both map values must be non-null, since toString is called on them directly.
		vh.tvTitle.setText(CGUtil.formatSimpleDate(getContext(), getItem(position).get(MAP_KEY)
				.toString()));
		vh.tvInfo.setText(getItem(position).get(MAP_VALUE).toString());

		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvInfo;
		ImageView ivTimeline;
		View viewTop;
		View viewBottom;

		public ViewHolder(View convertView) {
			tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
			ivTimeline = (ImageView) convertView.findViewById(R.id.iv_timeline);
			viewTop = convertView.findViewById(R.id.view_top);
			viewBottom = convertView.findViewById(R.id.view_bottom);
			
			convertView.setTag(this);
		}
	}
}
