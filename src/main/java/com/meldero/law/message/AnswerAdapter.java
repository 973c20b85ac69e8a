/*
 * Binds each ItemAnswer to a row built from the item_answer layout and caches the row's views in a
 * ViewHolder kept as the row's tag. Taps on the avatar, name, consult link and adopt button are
 * all passed to the CallBackButtonClick with the parent, row position and tapped view id; taps
 * that CGUtil.isFastDoubleClick reports as repeats are dropped. The account role and the answer's
 * closed and adopted flags decide which of the consult, adopt and adopted views show.
 */
package com.meldero.law.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.http.MessageInfo;
import com.meldero.law.orders.AdapterOrdersUser;
import com.meldero.law.utils.CGUtil;
import com.meldero.law.utils.CGUtilImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AnswerAdapter extends ArrayAdapter<ItemAnswer> {

	/**
	 * May be null, in which case every tap handler does nothing.
	 */
	private AdapterOrdersUser.CallBackButtonClick mCallBack;

	public AnswerAdapter(Context context, List<ItemAnswer> objects,
			AdapterOrdersUser.CallBackButtonClick callBack) {
		// Resource id 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default view.
		super(context, 0, objects);
		this.mCallBack = callBack;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewGroup parentGroup = parent;
		final int positionNum = position;
		ViewHolder mViewHolder;
		// The ViewHolder constructor stores itself with setTag, so a recycled convertView from
		// this adapter always yields its holder in the else branch.
		if (convertView == null) {
			// new a view
			convertView = View.inflate(getContext(),
					R.layout.item_answer, null);
			mViewHolder = new ViewHolder(convertView);
		} else {
			// reuse view
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.time.setVisibility(View.VISIBLE);
		ItemAnswer item = getItem(position);
		ImageLoader.getInstance().displayImage(
				item.getAnswer().getAvatar().toString(), mViewHolder.avatar,
				CGUtilImageLoaderOptions.getOptionAvatar());
		// Listeners are replaced on each bind so a recycled row reports its current position
		// rather than the one it was first built for.
		mViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					if (!CGUtil.isFastDoubleClick()) {
						mCallBack.onCallBackClick(v, parentGroup, positionNum,
								v.getId());
					}
				}
			}
		});
		mViewHolder.tvConsult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					if (!CGUtil.isFastDoubleClick()) {
						mCallBack.onCallBackClick(v, parentGroup, positionNum,
								v.getId());
					}
				}
			}
		});
		mViewHolder.name.setText(item.getAnswer().getLawyerName());
		mViewHolder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					if (!CGUtil.isFastDoubleClick()) {
						mCallBack.onCallBackClick(v, parentGroup, positionNum,
								v.getId());
					}
				}
			}
		});
		mViewHolder.uid.setText(String.valueOf(item.getAnswer()
				.getFromUserId()));
		mViewHolder.note.setText(item.getAnswer().getAnswerContent());
		mViewHolder.time.setText(item.getAnswer().getAnswerTime());
		String lawyerType = item.getAnswer().getLawyerType();
		// A lawyer type equal to the first entry of base_info_detaile_modify_lawyer_type shows the
		// degree instead of the type text.
		if(lawyerType.equals(getContext().getResources().getStringArray(R.array.base_info_detaile_modify_lawyer_type)[0])){
			mViewHolder.userType.setText(item.getAnswer().getDegree());
		}else{
			mViewHolder.userType.setText(lawyerType);
		}
		
		int closed = item.getAnswer().getClosed();
		int adoptType = item.getAnswer().getAdopted();
		// role : 2 consultant, 1 user
		int role = AppDelegate.getInstance().getAccountManager()
				.getRole();
		// Role 2 hides the consult link; any other role shows it.
		if (role == 2) {
			mViewHolder.tvConsult.setVisibility(View.GONE);
		} else {
			mViewHolder.tvConsult.setVisibility(View.VISIBLE);
		}
		// Only a non-empty adoptStr leaves tvAdopt visible after the check below. It is set just
		// for an open answer (closed not 1) that is unadopted (0) viewed by role 1. For example,
		// closed 0 and adopted 1 give an empty string, so tvAdopt is hidden again despite the
		// earlier VISIBLE. Closed 1 and adopted 1 show tvAdopted instead.
		String adoptStr = "";
		// Reset on every bind because a recycled row may still show tvAdopted from an earlier
		// answer.
		mViewHolder.tvAdopted.setVisibility(View.GONE);
		if (closed == 1) {
			mViewHolder.tvAdopt.setVisibility(View.GONE);
			if (adoptType == 1) {
				mViewHolder.tvAdopted.setVisibility(View.VISIBLE);
			}
		} else {
			
			mViewHolder.tvAdopt.setVisibility(View.VISIBLE);
			if (adoptType == 0 && role == 1) {
				adoptStr = getContext().getResources().getString(R.string.str_adopt);
			}
		}
		if (TextUtils.isEmpty(adoptStr)) {
			mViewHolder.tvAdopt.setVisibility(View.GONE);
		} else {
			mViewHolder.tvAdopt.setText(adoptStr);
			mViewHolder.tvAdopt.setClickable(true);
			mViewHolder.tvAdopt.setEnabled(true);
			mViewHolder.tvAdopt.setVisibility(View.VISIBLE);
		}
		// Attached even when tvAdopt ends up GONE; a hidden view gets no taps, so this only fires
		// when the adopt button is shown.
		mViewHolder.tvAdopt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					if (!CGUtil.isFastDoubleClick()) {
						mCallBack.onCallBackClick(v, parentGroup, positionNum,
								v.getId());
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Looks up each row's child views once, when the row is inflated.
	 */
	class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView uid;
		TextView userType;
		TextView tvAdopt;
		TextView tvAdopted;
		TextView tvConsult;
		TextView note;
		TextView time;
		View content;

		public ViewHolder(View view) {
			this.avatar = (ImageView) view.findViewById(R.id.iv_info_avatar);
			this.name = (TextView) view.findViewById(R.id.tv_info_name);
			this.uid = (TextView) view.findViewById(R.id.tv_info_uid);
			this.userType = (TextView) view.findViewById(R.id.tv_info_user_type);
			this.tvAdopt = (TextView) view.findViewById(R.id.textView_item_adopt);
			this.tvAdopted = (TextView) view
					.findViewById(R.id.textView_item_has_adopt);
			this.tvConsult = (TextView) view
					.findViewById(R.id.textView_item_to_lawyer_info);
			this.note = (TextView) view.findViewById(R.id.textView_myinfo_messages_body);
			this.time = (TextView) view.findViewById(R.id.textView_myinfo_messages_time);
			this.content = view.findViewById(R.id.layout_content);
			view.setTag(this);
		}
	}

	/**
	 * Holds one MessageInfo through a setter and getter.
	 */
	class ItemMessageInfo {
		MessageInfo messageInfo;

		public void setMessageInfo(MessageInfo mb) {
			messageInfo = mb;
		}

		public MessageInfo getMessageInfo() {
			return messageInfo;
		}
	}
}
