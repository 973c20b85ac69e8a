package com.meldero.law.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.utils.CGUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuestionListAdapter extends ArrayAdapter<QuestionListItemInfo> {

	private static final String LIMIT_UNREAD_MESSAGE_COUNT = "99+";

	public QuestionListAdapter(Context context,
			List<QuestionListItemInfo> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int clientRole = AppDelegate.getInstance().getSharedPreference()
				.getSelfRole();
		ViewHolder vh;
		if (convertView == null) { // if it's not recycled, initialize some
									// attributes
			convertView = View.inflate(getContext(),
					R.layout.item_question_list, null);
			vh = new ViewHolder(convertView);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		QuestionListItemInfo itemQuestion = getItem(position);
		// With role -1, bind is skipped and a recycled row keeps its previous text.
		if (clientRole != -1) {
			vh.bind(itemQuestion);
		}

		return convertView;
	}
	
	/**
	 * Takes milliseconds since the epoch and formats them in the device's default time zone. For
	 * example, 0 in a UTC zone gives "01-01 00:00". A new formatter is built on every call.
	 */
	private String convertTime(long time){
		Date date = new Date(time);
		SimpleDateFormat sd = new SimpleDateFormat("MM-dd HH:mm");
		return sd.format(date);
	}

	public class ViewHolder {
		TextView tvQuestionContent;
		TextView tvTime;
		TextView tvCount;
		TextView tvName;

		public ViewHolder(View convertView) {
			tvQuestionContent = (TextView) convertView
					.findViewById(R.id.tv_question);
			tvTime = (TextView) convertView
					.findViewById(R.id.tv_time);
			tvCount = (TextView) convertView
					.findViewById(R.id.tv_message_count);
			tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(this);
		}

		public void bind(QuestionListItemInfo item) {
			tvQuestionContent.setText(item.getQuestionContent());
			tvTime.setText(convertTime(item.getQuestionTime()));
			tvName.setText(CGUtil.replaceString(item.getName(),1));
			// The count is always shown, including 0. Above 99 it collapses, for example 150 shows
			// "99+".
			tvCount.setText(item.getCount() > 99 ? LIMIT_UNREAD_MESSAGE_COUNT
					: String.valueOf(item.getCount()));
		}
	}
}
