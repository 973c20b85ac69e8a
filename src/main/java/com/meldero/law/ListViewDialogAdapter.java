package com.meldero.law;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * CGCustomDialogList 的列表，每行显示一个菜单标题
 */
public class ListViewDialogAdapter extends ArrayAdapter<ListViewDialogAdapter.ItemDialogMenu> {

	private int mResource;

	public ListViewDialogAdapter(Context context, int resource, List<ItemDialogMenu> objects) {
		super(context, resource, objects);
		this.mResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvTitle;
		if (convertView == null) {
			convertView = View.inflate(getContext(), mResource, null);
			tvTitle = (TextView) convertView.findViewById(R.id.textView_item_listview_dialog);
			// A recycled row keeps its title view in the tag.
			convertView.setTag(tvTitle);
		} else {
			tvTitle = (TextView) convertView.getTag();
		}
		tvTitle.setText(getItem(position).getTitle());
		return convertView;
	}

	public static class ItemDialogMenu {
		private String title;

		public ItemDialogMenu(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}
	}
}
