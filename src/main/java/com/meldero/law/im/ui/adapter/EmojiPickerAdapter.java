package com.meldero.law.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.meldero.law.utils.DensityUtil;

import java.util.List;

/**
 * 表情面板的格子：每格一张表情图，顺序与 EmojiUtil 的表情编号一致，最后一格是删除键。
 */
public class EmojiPickerAdapter extends ArrayAdapter<ItemEmojiMessage> {

	/**
	 * 格子边长 (dp)
	 */
	private static final int CELL_SIZE = 40;

	private static final int CELL_PADDING = 6;

	public EmojiPickerAdapter(Context context, List<ItemEmojiMessage> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(getContext());
			int size = DensityUtil.dip2px(getContext(), CELL_SIZE);
			int padding = DensityUtil.dip2px(getContext(), CELL_PADDING);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setPadding(padding, padding, padding, padding);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(getItem(position).getEmojiMessage().getEmojiResId());
		return imageView;
	}
}
