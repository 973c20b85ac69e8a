package com.meldero.law.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;

import java.util.List;

/**
 * The row layout is chosen once per adapter by isLawyer, so all rows of one adapter share the same
 * layout.
 */
public class QuestionAdapter extends ArrayAdapter<ItemQuestion> {

	private static final String LIMIT_UNREAD_MESSAGE_COUNT = "99+";
	private boolean isLawyer = false;

	public QuestionAdapter(Context context, List<ItemQuestion> objects,
			boolean isLawyer) {
		super(context, 0, objects);
		this.isLawyer = isLawyer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int clientRole = AppDelegate.getInstance().getSharedPreference()
				.getSelfRole();
		ViewHolder vh;
		if (convertView == null) { // if it's not recycled, initialize some
									// attributes
			convertView = View.inflate(getContext(),
					isLawyer ? R.layout.item_question_square
							: R.layout.item_question, null);
			vh = new ViewHolder(convertView);
		} else {
			// Relies on ViewHolder having stored itself as the tag when the view was first
			// inflated.
			vh = (ViewHolder) convertView.getTag();
		}

		ItemQuestion itemQuestion = getItem(position);
		// With role -1, bind is skipped and a recycled row keeps what it last displayed.
		if (clientRole != -1) {
			vh.bind(itemQuestion.getQuestion(), clientRole);
		}

		return convertView;
	}

	public class ViewHolder {
		TextView tvQuestionContent;
		TextView tvTime;
		TextView tvUnreadCount;
		TextView tvQuestionSettled;

		public ViewHolder(View convertView) {
			tvQuestionContent = (TextView) convertView
					.findViewById(R.id.tv_question);
			tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			tvUnreadCount = (TextView) convertView
					.findViewById(R.id.tv_unread_message_count);
			tvQuestionSettled = (TextView) convertView
					.findViewById(R.id.tv_question_settled);
			convertView.setTag(this);
		}

		public void bind(ItemQuestion.Question question, int clientRole) {
			tvQuestionContent.setText(question.getQuestionContent());
			tvTime.setText(TextUtils.isEmpty(question.getLatestAnswerTime())? question.getQuestionTime():question.getLatestAnswerTime());
			int closed = question.getClosed();
			int unreadCount = 0;
			// Role 1 counts unread answers. Any other role shows a single unread when readStatus
			// is 0, so the badge reads 1 or nothing.
			if (clientRole == 1) {
				unreadCount = question.getUnreadAnswer();
			} else {
				unreadCount = question.getReadStatus() == 0 ? 1 : 0;
			}

			if (unreadCount > 0) {
				// Counts above 99 collapse to "99+", for example 120 shows "99+".
				tvUnreadCount
						.setText(unreadCount > 99 ? LIMIT_UNREAD_MESSAGE_COUNT
								: String.valueOf(unreadCount));
				// For a closed question, any role but 2 hides the badge even when there are unread
				// items.
				if (closed == 1 && clientRole != 2) {
					tvUnreadCount.setVisibility(View.GONE);
					tvQuestionSettled
							.setText(R.string.str_adopt_question_settled);
				}else{
					if(isLawyer){
						// The cast assumes the badge sits in a RelativeLayout. Width and height
						// are raw pixel values, 15 by 15.
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvUnreadCount.getLayoutParams();
						lp.width = 15;
						lp.height = 15;
						tvUnreadCount.setLayoutParams(lp);
						tvUnreadCount.setTextColor(getContext().getResources().getColor(R.color.color_v2_main_btn_text_color_pay_order_default));
					}
					tvQuestionSettled
							.setText(R.string.str_adopt_question_processing);
					tvUnreadCount.setVisibility(View.VISIBLE);
				}
			} else {
				if (closed == 1 && clientRole != 2) {
					tvQuestionSettled
							.setText(R.string.str_adopt_question_settled);
				} else {
					tvQuestionSettled
							.setText(R.string.str_adopt_question_processing);
				}

				tvUnreadCount.setVisibility(View.GONE);
			}
		}
	}
}
