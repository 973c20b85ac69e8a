package com.meldero.law;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * CGCustomDialogList 的列表，每行显示一个菜单标题
 */
public class ListViewDialogAdapter extends ArrayAdapter<ListViewDialogAdapter.ItemDialogMenu> {

	public ListViewDialogAdapter(Context context, int resource, List<ItemDialogMenu> objects) {
		super(context, resource, R.id.textView_item_listview_dialog, objects);
	}

	public static class ItemDialogMenu {
		private String title;

		public ItemDialogMenu(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		/** The row shows the title. */
		@Override
		public String toString() {
			return title;
		}
	}
}
