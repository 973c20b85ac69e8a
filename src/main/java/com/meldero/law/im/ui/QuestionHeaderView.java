package com.meldero.law.im.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The question above its answers (ActivityAnswers, ActivityQuestionListDetail): who asked, the
 * question and its time. A tap on the header goes to the listener.
 */
public class QuestionHeaderView extends LinearLayout {

	public interface OnHeaderViewClickListener {
		void onHeaderViewClick();
	}

	ImageView imgAvatar;
	TextView tvName;
	TextView tvUid;
	TextView tvContent;
	TextView tvTime;

	/**
	 * true for the public question list (网友提问): the asker's name is shown with only its first
	 * character, as in that list's rows, and no uid.
	 */
	private boolean isPublic;

	private OnHeaderViewClickListener onHeaderViewClickListener;

	public QuestionHeaderView(Context context, boolean isPublic) {
		super(context);
		this.isPublic = isPublic;
		// With attachToRoot true the children are added to this view.
		LayoutInflater.from(context).inflate(R.layout.layout_question_header, this, true);
		imgAvatar = (ImageView) findViewById(R.id.img_question_user_avatar);
		tvName = (TextView) findViewById(R.id.tv_question_user_name);
		tvUid = (TextView) findViewById(R.id.tv_question_user_uid);
		tvContent = (TextView) findViewById(R.id.tv_question_content);
		tvTime = (TextView) findViewById(R.id.tv_question_time);
		tvUid.setVisibility(isPublic ? View.GONE : View.VISIBLE);
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onHeaderViewClickListener != null) {
					onHeaderViewClickListener.onHeaderViewClick();
				}
			}
		});
	}

	public void setOnHeaderViewClickListener(OnHeaderViewClickListener listener) {
		this.onHeaderViewClickListener = listener;
	}

	public void setText(String content, String time) {
		tvContent.setText(content);
		tvTime.setText(time);
	}

	public void setQuestionUserInfo(String avatarUrl, String name, int uid) {
		if (!TextUtils.isEmpty(avatarUrl)) {
			ImageLoader.getInstance().displayImage(avatarUrl, imgAvatar,
					CGUtilImageLoaderOptions.getOptionAvatar());
		} else {
			imgAvatar.setImageResource(R.drawable.picture_default);
		}
		tvName.setText(isPublic ? CGUtil.replaceString(name, 1) : name);
		tvUid.setText(String.valueOf(uid));
	}
}
