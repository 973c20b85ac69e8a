/*
 * Fills one list row per ItemAnswer with the answerer's avatar, name, user id, answer text, time,
 * a type label and an adopted marker. Taps on the avatar or name go to a caller-supplied callback
 * along with the parent list and row position, so the host decides what happens. Rows are recycled
 * through a ViewHolder stored as the view's tag, so every field a row can change is reset on each
 * bind.
 */
package com.meldero.law.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.MessageInfo;
import com.meldero.law.orders.AdapterOrdersUser;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 咨询详情列表adapter
 * 
 */
public class QuestionListDetailAdapter extends ArrayAdapter<ItemAnswer> {

	/**
	 * Receives avatar and name taps; may be null, in which case taps are ignored.
	 */
	private AdapterOrdersUser.CallBackButtonClick mCallBack;

	public QuestionListDetailAdapter(Context context, List<ItemAnswer> objects,
			AdapterOrdersUser.CallBackButtonClick callBack) {
		// Resource id 0 is passed because getView inflates its own layout and never relies on
		// ArrayAdapter's default row creation.
		super(context, 0, objects);
		this.mCallBack = callBack;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Copied into finals so the anonymous click listeners below can capture them.
		final ViewGroup parentGroup = parent;
		final int positionNum = position;
		ViewHolder mViewHolder = null;
		// A fresh row is inflated and its ViewHolder constructor tags the view with itself; a
		// recycled row gets its holder back from that tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_question_list_detail, null);
			mViewHolder = new ViewHolder(convertView);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.time.setVisibility(View.VISIBLE);
		ItemAnswer item = getItem(position);
		// Cleared first so a recycled row does not keep showing the previous avatar while the
		// loader fetches the new one.
		mViewHolder.avatar.setImageBitmap(null);
		if (!TextUtils.isEmpty(item.getAnswer().getAvatar())) {
			ImageLoader
					.getInstance()
					.displayImage(item.getAnswer().getAvatar().toString(),
							mViewHolder.avatar,
							CGUtilImageLoaderOptions.getOptionAvatar());
		} else {
			mViewHolder.avatar.setImageResource(R.drawable.picture_default);
		}

		// Listeners are rebuilt on every bind so positionNum matches the row now shown, not the
		// one the recycled view showed before. isFastDoubleClick drops quick repeat taps, and
		// passing v.getId() lets the callback tell an avatar tap from a name tap.
		mViewHolder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					if (!CGUtil.isFastDoubleClick())
						mCallBack.onCallBackClick(v, parentGroup, positionNum,
								v.getId());
				}
			}
		});
		mViewHolder.name.setText(item.getAnswer().getLawyerName());
		mViewHolder.name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					if (!CGUtil.isFastDoubleClick())
						mCallBack.onCallBackClick(v, parentGroup, positionNum,
								v.getId());
				}
			}
		});
		mViewHolder.uid.setText(String.valueOf(item.getAnswer()
				.getFromUserId()));

		mViewHolder.note.setText(item.getAnswer().getAnswerContent());

		mViewHolder.time.setText(item.getAnswer().getAnswerTime());

		String lawyerType = item.getAnswer().getLawyerType();
		// When the answer's type equals the first entry of the lawyer type string array, the
		// degree is shown instead of the type; any other type string is shown as is.
		if (lawyerType.equals(getContext().getResources().getStringArray(
				R.array.base_info_detaile_modify_lawyer_type)[0])) {
			mViewHolder.userType.setText(item.getAnswer().getDegree());
		} else {
			mViewHolder.userType.setText(lawyerType);
		}

		int closed = item.getAnswer().getClosed();
		int adoptType = item.getAnswer().getAdopted();
		// Hidden by default so a recycled row does not keep a stale marker. It shows only when
		// closed is 1 and adopted is 1; for example, closed 1 with adopted 0, or closed 0 with
		// adopted 1, both leave it hidden.
		mViewHolder.tvAdopted.setVisibility(View.GONE);
		if (closed == 1) {
			switch (adoptType) {
			case 1:
				mViewHolder.tvAdopted.setVisibility(View.VISIBLE);
				break;
			case 0:
			case -1:
				mViewHolder.tvAdopted.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}

		return convertView;
	}

	class ItemMessageInfo {
		MessageInfo messageInfo;

		public void setMessageInfo(MessageInfo messageInfo) {
			this.messageInfo = messageInfo;
		}

		public MessageInfo getMessageInfo() {
			return this.messageInfo;
		}
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView uid;
		TextView userType;
		TextView tvAdopted;
		TextView note;
		TextView time;
		View content;

		public ViewHolder(View view) {
			avatar = (ImageView) view.findViewById(R.id.iv_info_avatar);
			name = (TextView) view.findViewById(R.id.tv_info_name);
			uid = (TextView) view.findViewById(R.id.tv_info_uid);
			userType = (TextView) view.findViewById(R.id.tv_info_user_type);
			tvAdopted = (TextView) view.findViewById(R.id.textView_item_has_adopt);

			note = (TextView) view
					.findViewById(R.id.textView_myinfo_messages_body);
			time = (TextView) view
					.findViewById(R.id.textView_myinfo_messages_time);
			content = view.findViewById(R.id.layout_content);

			// Tagging the view with its holder is what lets getView's recycled-row branch retrieve
			// it.
			view.setTag(this);
		}
	}

}
