/*
 * Lists cities under section headers built from their sort names. The constructor scans the list
 * once and records, for each sort name, its first row position in alphaIndexer and the same name
 * at that position in sections. getView shows a row's header only when its sort name differs from
 * the row before. Both steps assume that cities with equal sort names are adjacent.
 */
package com.meldero.law.finder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.http.ItemCity;

import java.util.HashMap;
import java.util.List;

public class AdapterCityList extends ArrayAdapter<ItemCity> {

	/** 城市列表 */
	List<ItemCity> data;
	Context mContext;

	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置

	private String[] sections;// 存放存在的汉语拼音首字母

	/**
	 * The index is built only here, so items later added to or removed from the list are not
	 * reflected in sections or alphaIndexer.
	 */
	public AdapterCityList(Context context, List<ItemCity> data) {
		super(context, 0, data);

		mContext = context;
		this.data = data;
		alphaIndexer = new HashMap<String, Integer>();// 存放存在的汉语拼音首字母和与之对应的列表位置

		// The array is sized to the whole list, not to the number of groups. Only group-start
		// slots are filled and the rest stay null; for example, sort names A, A, B give {"A",
		// null, "B"} and alphaIndexer {A=0, B=2}.
		sections = new String[data.size()];// 存放存在的汉语拼音首字母

		for (int i = 0; i < data.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = data.get(i).getSortName();
			// 上一个汉语拼音首字母，如果不存在为“ ”
			String previewStr = (i - 1) >= 0 ? data.get(i - 1).getSortName()
					: " ";
			// The first row is compared with " ", so it starts a group unless its own sort name is
			// a single space. If equal names are not adjacent, put keeps only the later start
			// position.
			if (!previewStr.equals(currentStr)) {
				String name = data.get(i).getSortName();
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}

	}

	public String[] getSections() {
		return sections;
	}

	public HashMap<String, Integer> getAlphaIndexer() {
		return alphaIndexer;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		ViewHolder mViewHolder;

		// Rows are recycled through the tag that ViewHolder sets, so each call resets every view
		// property: the header is shown or hidden, and the notes are hidden.
		if (contentView == null) {
			contentView = View.inflate(mContext, R.layout.item_city_list, null);
			mViewHolder = new ViewHolder(contentView);
		} else {
			mViewHolder = (ViewHolder) contentView.getTag();
		}

		ItemCity mItemCity = data.get(position);
		String currentStr = mItemCity.getSortName();// 当前汉语拼音首字母

		String previewStr = (position - 1) >= 0 ? data.get(position - 1)
				.getSortName() : " ";// 上一个汉语拼音首字母，如果不存在为“ ”

		mViewHolder.mTextViewTitle.setText(mItemCity.getValue());

		if (!previewStr.equals(currentStr)) {// 如果不相等

			mViewHolder.mTextAlpha.setVisibility(View.VISIBLE);
			mViewHolder.mTextAlpha.setText(currentStr);

		} else {// 如果相等，则隐藏textView

			mViewHolder.mTextAlpha.setVisibility(View.GONE);

		}

		mViewHolder.mTextViewNotes.setVisibility(View.GONE);

		return contentView;
	}

	class ViewHolder {
		private TextView mTextViewTitle;

		private TextView mTextViewNotes;

		private TextView mTextAlpha;

		public ViewHolder(View contentView) {
			mTextViewTitle = (TextView) contentView
					.findViewById(R.id.textview_title);
			mTextViewNotes = (TextView) contentView
					.findViewById(R.id.textview_notes);
			mTextAlpha = (TextView) contentView.findViewById(R.id.tv_alpha);

			contentView.setTag(this);
		}

	}

}
