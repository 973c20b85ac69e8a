package com.meldero.law.im.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.fileselector.FileSelector;
import com.meldero.law.utils.DensityUtil;

import java.util.List;

/**
 * 附件面板的格子：每格是一个文件来源（相册、拍照），图标在上、名称在下。
 */
public class FileMessagePickerAdapter extends ArrayAdapter<ItemFileMessagePicker> {

	private static final int CELL_PADDING = 8;

	public FileMessagePickerAdapter(Context context, List<ItemFileMessagePicker> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell;
		if (convertView == null) {
			cell = new TextView(getContext());
			int padding = DensityUtil.dip2px(getContext(), CELL_PADDING);
			cell.setPadding(padding, padding, padding, padding);
			cell.setGravity(Gravity.CENTER);
			cell.setCompoundDrawablePadding(padding / 2);
			cell.setTextColor(getContext().getResources().getColor(R.color.core_text_dark));
		} else {
			cell = (TextView) convertView;
		}
		ItemFileMessagePicker.FileSelectorAttr attr = getItem(position).getFlieSelectorAttr();
		cell.setText(attr.getPickerTitle());
		cell.setCompoundDrawablesWithIntrinsicBounds(0, attr.getImageResId(), 0, 0);
		return cell;
	}

	/**
	 * 动作（即 requestCode）为 action 的文件选择器，没有时为 null
	 */
	public FileSelector getFileSelector(int action) {
		for (int i = 0; i < getCount(); i++) {
			FileSelector fileSelector = getItem(i).getFileSelector();
			if (fileSelector != null && fileSelector.getAction() == action) {
				return fileSelector;
			}
		}
		return null;
	}
}
