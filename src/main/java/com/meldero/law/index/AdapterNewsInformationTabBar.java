/*
 * Supplies tab buttons for a row of id/value pairs, labels each button with its value, and marks
 * one position as selected. The selected button is set selected and its indicator view is shown.
 * Every other button is unselected and its indicator is gone. A tap on a new position moves the
 * selection, redraws all tabs through notifyDataSetChanged, and reports the pair's id to the
 * OnItemClickListener.
 */
package com.meldero.law.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.meldero.law.R;
import com.meldero.law.http.IdValuePair;

import java.util.List;

public class AdapterNewsInformationTabBar extends BaseAdapter {
	private Context mContext;
	private List<IdValuePair> listData;
	private OnItemClickListener onItemClickListener;
	/**
	 * Index of the highlighted tab. selectionOld instead remembers the last tapped index, and the
	 * click guard checks that one, so calling setSelection from outside moves only the highlight.
	 */
	private int selection = 0;
	private int selectionOld = 0;

	public AdapterNewsInformationTabBar(Context context, List<IdValuePair> listData, OnItemClickListener onItemClickListener) {
		mContext = context;
		this.listData = listData;
		this.onItemClickListener = onItemClickListener;
	}

	public AdapterNewsInformationTabBar() {
		super();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids follow list order rather than the pair's own id.
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View contentView, ViewGroup partent) {
		ViewHolderTabNewsInformation viewHolder;
		if (contentView == null) {
			viewHolder = new ViewHolderTabNewsInformation();
			contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_botton_tab_bar_new_information, null);
			viewHolder.btn = (Button) contentView.findViewById(R.id.btn_tab_0);
			viewHolder.viewChoise = contentView.findViewById(R.id.view_choice);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderTabNewsInformation) contentView.getTag();
		}

		// Every row is re-evaluated on each getView, so a recycled button cannot keep a stale
		// selected state.
		if (selection == position) {
			viewHolder.btn.setSelected(true);
			viewHolder.viewChoise.setVisibility(View.VISIBLE);
		} else {
			viewHolder.btn.setSelected(false);
			viewHolder.viewChoise.setVisibility(View.GONE);
		}

		final IdValuePair pair = listData.get(position);

		viewHolder.btn.setText(pair.getValue());
		viewHolder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the tab already recorded in selectionOld does nothing. Because both
				// indices start at 0, a first tap on tab 0 is ignored.
				if (position == selectionOld) {
					return;
				}
				// This is recorded before the listener check. With no listener set, the highlight
				// stays put and later taps on this position are also ignored.
				selectionOld = position;
				if (onItemClickListener != null) {
					setSelection(position);
					notifyDataSetChanged();
					onItemClickListener.onNativeItemClick(pair.getId());
				}
			}
		});
		return contentView;
	}

	class ViewHolderTabNewsInformation {
		Button btn;
		View viewChoise;
	}

	public void setSelection(int position) {
		selection = position;
	}

	public interface OnItemClickListener {
		/**
		 * type是按钮对应的TYPE
		 * 
		 * @param type
		 *            从接口获得的type
		 * */
		public void onNativeItemClick(int type);
	}
}
