/*
 * Fills the article comment list. For each comment it shows the name, the relative time, a praise
 * count capped as text, the avatar and the body. Tapping an unselected praise icon tells
 * IPraiseListener the comment id, then marks the icon and bumps the count in the entity, so the
 * change survives row recycling.
 */
package com.meldero.law.index;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.http.bean.ArticleCommentEntity;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterArticleComment extends ArrayAdapter<ArticleCommentEntity> {

	/**
	 * The text shown in place of any count of 1000 or more.
	 */
	private final static String LIMIT_UNREAD_MESSAGE_COUNT = "999+";

	interface IPraiseListener {
		void onPraise(int itemId);
	}

	/**
	 * Receives the comment id when a praise is made. It may be null, and then taps do nothing.
	 */
	IPraiseListener listener;

	public AdapterArticleComment(Context context,
			List<ArticleCommentEntity> objects,
			IPraiseListener listener) {
		super(context, 0, objects);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The role is read on every getView call, and rows are bound only when it is not -1.
		int clientRole = AppDelegate.getInstance().getSharedPreference().getSelfRole();
		final ViewHolder vh;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_article_comment_list, null);
			vh = new ViewHolder(convertView);
		} else {
			// A recycled row already carries the ViewHolder that its constructor set as its tag.
			vh = (ViewHolder) convertView.getTag();
		}

		final ArticleCommentEntity itemQuestion = getItem(position);

		if (clientRole != -1) {

			vh.bind(itemQuestion);

		}
		return convertView;
	}

	public class ViewHolder {

		ImageView ivPraise;
		TextView tvPraises;
		TextView tvTime;
		TextView tvCommentContent;
		TextView tvName;
		ImageView ivAvatar;

		public ViewHolder(View convertView) {

			ivPraise = (ImageView) convertView.findViewById(R.id.iv_praise);
			tvPraises = (TextView) convertView.findViewById(R.id.tv_praises);
			tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			tvCommentContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			convertView.setTag(this);

		}

		/**
		 * Sets all the row's views from one comment and replaces the praise listener, so a
		 * recycled row never keeps the previous comment's handler.
		 */
		public void bind(final ArticleCommentEntity item) {

			tvName.setText(CGUtil.replaceString(item.getName(), 1));
			tvTime.setText(CGUtil.getNewImformationCreateTime(getContext(),
					item.getCreatedAt()));

			tvPraises.setText(showPraiseNum(item.getPraises()));
			ivPraise.setSelected(item.getIsThumb() == 1);
			ivPraise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A selected icon means this comment is already praised, so a second tap sends
					// nothing. For example, a count of 999 becomes 1000 and is shown as "999+".
					if (listener != null && !v.isSelected()) {
						listener.onPraise(item.getId());
						v.setSelected(true);
						tvPraises.setText(showPraiseNum(item.getPraises() + 1));
						item.setPraises(item.getPraises() + 1);
						item.setIsThumb(1);
					}

				}
			});

			ImageLoader.getInstance().displayImage(item.getAvatar(),
					ivAvatar, CGUtilImageLoaderOptions.getOptionAvatar());

			tvCommentContent.setText(item.getContext());
		}
	}

	/**
	 * Gives the exact number below 1000 and the cap text from 1000 on, for example 42 gives "42"
	 * and 1000 gives "999+".
	 */
	private String showPraiseNum(int num) {
		if (num < 1000) {
			return String.valueOf(num);
		}

		return LIMIT_UNREAD_MESSAGE_COUNT;
	}

	/**
	 * Formats epoch milliseconds as month-day hour:minute in the device's default time zone.
	 */
	@SuppressWarnings("deprecation")
	private String convertTime(long time) {

		Date date = new Date(time);
		SimpleDateFormat sd = new SimpleDateFormat("MM-dd HH:mm");

		return sd.format(date);
	}

}
