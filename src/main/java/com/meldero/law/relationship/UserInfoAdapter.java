/*
 * Renders label/value rows from a JSONObject, one row per entry of sortedKeys, with titles at the
 * same position as the label. getView reads the raw string for the row's key and rewrites it when
 * the key equals one of several string resources (gender, user type, price, city, birth date, work
 * years, subject, enterprise info). The user-type row may get a coloured upgrade hint appended.
 * sortedKeys and titles share indexes, so titles must be at least as long as sortedKeys.
 */
package com.meldero.law.relationship;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldero.law.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAdapter extends BaseAdapter {

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	Context context;
	/**
	 * JSON keys in display order; their length sets the row count.
	 */
	String[] sortedKeys;
	String[] titles;
	JSONObject json;
	private String upgradeString = "";// 去升级
	private boolean userKey = false;// 当前行是否是用户类型，true:追加升级提示
	private int userType; // 用户类型
	/**
	 * Set from isView; while true the upgrade hint is never appended.
	 */
	private boolean showViewPrefect = false;

	public UserInfoAdapter(Context context, String[] sortedKeys, String[] titles,
			JSONObject json, boolean isView) {
		this.context = context;
		this.sortedKeys = sortedKeys;
		this.titles = titles;
		this.json = json;
		showViewPrefect = isView;
		userKey = false;
		upgradeString = context.getString(R.string.setting_my_info_lawyer_leave_up);
	}

	@Override
	public int getCount() {
		return sortedKeys.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// The ViewHolder constructor stores itself as the view's tag, which is how recycled views
		// recover it below.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_setting_detail_info, null);
			mViewHolder = new ViewHolder(convertView);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// Reset on every bind because a recycled view may previously have shown the enterprise row
		// with its arrow.
		mViewHolder.imgRightArrow.setVisibility(View.GONE);
		mViewHolder.infoTitle.setText(titles[position]);
		String value = getValueFromJson(position);

		// 性别转换，未知时为空
		if (sortedKeys[position].equals(context.getString(R.string.str_key_gender))) {
			// "1" gives male, "2" gives female, any other integer gives empty text; a non-integer
			// value, including "" from a missing key, makes Integer.valueOf throw
			// NumberFormatException.
			int gender = Integer.valueOf(value);
			if (gender == 1) {
				value = context.getString(R.string.str_sex_male);
			} else if (gender == 2) {
				value = context.getString(R.string.str_sex_female);
			} else {
				value = "";
			}
		}

		// 用户类型转换
		if (sortedKeys[position].equals(context.getString(R.string.str_key_userType))) {
			userKey = true;
			// Values 2, 3 and 4 map to their own labels and anything else to the unknown label;
			// for example "4" shows the practising label and, later, suppresses the upgrade hint.
			userType = Integer.valueOf(value);
			if (userType == 2) {
				value = context.getString(R.string.setting_my_info_lawyer_zhiyuanzhe);
			} else if (userType == 3) {
				value = context.getString(R.string.setting_my_info_lawyer_shixi);
			} else if (userType == 4) {
				value = context.getString(R.string.setting_my_info_lawyer_zhiye);
			} else {
				value = context.getString(R.string.setting_my_info_lawyer_weizhi);
			}

		}
		if (sortedKeys[position].equals(context.getString(R.string.str_key_service_price))){
			// The literal text "null" or an empty value shows nothing, as does exactly "0".
			// Otherwise "99.7" is floored to 99 and formatted with the price-unit string; "0.0" is
			// not equal to "0", so it shows as a price of 0.
			if (!value.equals("null") && !TextUtils.isEmpty(value)) {
				if(value.equals("0")){
					value="";
				}else {
				int valueInt = (int) Math.floor(Double.parseDouble(value));
				value = context.getString(R.string.str_consulting_price_unit_adapter, valueInt+"");
				}
			} else {
				value = "";
			}
		}


		// 城市名
		if (sortedKeys[position].equals(context.getString(R.string.str_key_cityName))) {
			if (value.equals("null") || TextUtils.isEmpty(value)) {
				value = "";
			}
		}

		// 出生年月为空时候的处理
		if (sortedKeys[position].equals(context.getString(R.string.str_key_bornDate))) {
			// "0000-00-00" is treated as an unset date.
			if (value.equals("null") || TextUtils.isEmpty(value)
					|| value.equals("0000-00-00")) {
				value = "";
			}
		}

		// 工作年限
		if (sortedKeys[position].equals(context.getString(R.string.str_key_workYearsText))) {
			if (value.equals(context.getString(R.string.str_unknown))) {
				value = "";
			}
		}

		if (sortedKeys[position].equals(context.getString(R.string.str_key_subjectText))) {
			if (TextUtils.isEmpty(value)) {
				value = "";
			}
		}



		//企业信息行显示箭头，隐藏描述
		mViewHolder.infoDescription.setVisibility(View.VISIBLE);
		// The enterprise row shows the arrow and hides the description, whatever the JSON holds.
		if (sortedKeys[position].equals(context.getString(R.string.str_key_enterprise_information))) {
			value = "";
			mViewHolder.imgRightArrow.setImageResource(R.drawable.arrow_right);
			mViewHolder.imgRightArrow.setVisibility(View.VISIBLE);
			mViewHolder.infoDescription.setVisibility(View.GONE);
		}

		// 非执业律师时追加升级提示
		if (userKey && !showViewPrefect && userType != 4) {
			value = value + "  " + upgradeString;
			SpannableString ss = new SpannableString(value);
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_link)),
					value.length() - upgradeString.length(), value.length(), 33);
			mViewHolder.infoDescription.setText(ss);
			userKey = false;
		} else {

			mViewHolder.infoDescription.setText(value);
		}

		return convertView;
	}

	/**
	 * A missing key makes getString throw JSONException, which is caught, so "" is returned.
	 */
	public String getValueFromJson(int position) {
		String value = "";
		try {
			value = json.getString(sortedKeys[position]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	public String getKey(int position) {
		return sortedKeys[position];

	}

	public String getTiele(int position) {
		return titles[position];
	}

	class ViewHolder {
		private TextView infoTitle, infoDescription;
		private ImageView imgRightArrow;

		public ViewHolder(View convertView) {
			infoTitle = (TextView) convertView.findViewById(R.id.tv_info_title);
			infoDescription = (TextView) convertView.findViewById(R.id.tv_info_description);
			// The arrow image is bound to the iv_info_avatar view id.
			imgRightArrow = (ImageView) convertView.findViewById(R.id.iv_info_avatar);
			convertView.setTag(this);
		}
	}
}
