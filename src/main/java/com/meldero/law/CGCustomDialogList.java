/*
 * Builds a dialog that lists menu entries under an optional title. Each tapped entry is reported
 * to a callback with its position and title. Builder collects the menus, the title resource, the
 * cancelable flag and the listeners. create inflates the list layout, binds a
 * ListViewDialogAdapter to the menu list and sizes the window to 80% of the display width. Any
 * accepted item tap dismisses the dialog, whether or not an item listener is set.
 */
package com.meldero.law;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.law.ListViewDialogAdapter.ItemDialogMenu;
import com.meldero.law.utils.CGUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CGCustomDialogList extends Dialog {
	public CGCustomDialogList(Context context) {
		super(context);
	}

	public CGCustomDialogList(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private OnDialogItemClickListener onDialogItemClickListener;
		private boolean cancelable;
		private Context context;
		private OnCancelListener onCanceledListener;
		private int title;
		private List<ItemDialogMenu> list;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setOnDialogItemClickListener(
				OnDialogItemClickListener clickListener) {
			this.onDialogItemClickListener = clickListener;
			return this;
		}
		
		public Builder setOnCanceledListener(OnCancelListener listener) {
			this.onCanceledListener = listener;
			return this;
		}

		/**
		 * Passes the menu list to the adapter exactly as it is stored. If no setMenus overload was
		 * called, that list is null.
		 */
		public CGCustomDialogList create() {
			final WindowManager mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			final CGCustomDialogList dialog = new CGCustomDialogList(context,R.style.StyleCustomProgressDialog);
			View layout = View.inflate(context,R.layout.layout_custom_dialog_list, null);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

			// Zero, the default, means no title; only a nonzero resource id fills and shows the
			// title view.
			if (title != 0) {
				TextView titleView = (TextView) layout.findViewById(R.id.textView_custom_dialog_list_title);
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
			ListView listView = (ListView) layout.findViewById(R.id.listView_custom_dialog_list);
			
			ListViewDialogAdapter adapter = new ListViewDialogAdapter(context,R.layout.layout_item_listview_dialog, list);
			listView.setAdapter(adapter);
			
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			// cancelable defaults to false, so unless setCancelable(true) is called, back and
			// outside taps do not close the list.
			dialog.setCanceledOnTouchOutside(cancelable);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> partent, View view,
						int position, long id) {
					// A tap that CGUtil.isFastDoubleClick flags as a fast repeat is ignored
					// completely, including the dismiss.
					if (!CGUtil.isFastDoubleClick()) {
						if (onDialogItemClickListener != null) {
							// The cast relies on the adapter returning ItemDialogMenu objects,
							// which holds because the adapter was built from the list of that
							// type.
							ItemDialogMenu menu = (ItemDialogMenu) partent.getItemAtPosition(position);
							onDialogItemClickListener.onDialogItemClick(dialog,
									position, menu.getTitle());
						}
						// Dismisses even without a listener, so the list still closes on a plain
						// selection.
						dialog.dismiss();
					}
				}
			});
			
			dialog.setOnCancelListener(onCanceledListener);

			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();
			wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			wmlp.width = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.8);

			dialogWindow.setAttributes(wmlp);
			return dialog;
		}

		public Builder setMenus(List<ItemDialogMenu> data) {
			list = data;
			return this;
		}

		/**
		 * Reads a string-array resource and turns each entry, in order, into a menu item. For
		 * example, an array of three strings yields items at positions 0, 1 and 2.
		 */
		public Builder setMenus(int array) {
			String[] titles = context.getResources().getStringArray(array);
			List<ItemDialogMenu> menus = new ArrayList<ItemDialogMenu>(titles.length);
			for (String title : titles) {
				menus.add(new ListViewDialogAdapter.ItemDialogMenu(title));
			}
			return setMenus(menus);
		}
		
		/**
		 * Same conversion for a plain array. A null array throws NullPointerException at
		 * titles.length.
		 */
		public Builder setMenus(String[] titles) {
			List<ItemDialogMenu> menus = new ArrayList<ItemDialogMenu>(titles.length);
			for (String title : titles) {
				menus.add(new ListViewDialogAdapter.ItemDialogMenu(title));
			}
			return setMenus(menus);
		}

		public Builder setTitle(int title) {
			this.title = title;
			return this;
		}

		public Builder setCancelable(boolean flag) {
			this.cancelable = flag;
			return this;
		}

		/**
		 * Receives the dialog, the tapped position and that item's title text.
		 */
		public static interface OnDialogItemClickListener {
			public void onDialogItemClick(CGCustomDialogList dialog, int which, String result);
		}
	}
}
