package com.meldero.law.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.http.LawyerServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The lawyer's own services: the long-press menu edits a service and takes it off the shelf and back. */
@RunWith(RobolectricTestRunner.class)
public class LawyerServiceShelfTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	/** Long-presses the row that shows the name and picks the menu entry. */
	private static void longPressAndPick(Activity mine, String name, String entry) throws Exception {
		ListView list = (ListView) mine.findViewById(R.id.listView_lawyer_services_v5);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (Screens.texts(row).contains("[" + name + "]")) {
				int position = list.getPositionForView(row);
				list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
				Screens.idle(200);
				Screens.clearClickGuard();
				Dialog menu = ShadowDialog.getLatestDialog();
				ListView menus = (ListView) menu.findViewById(R.id.listView_custom_dialog_list);
				for (int m = 0; m < menus.getCount(); m++) {
					if (entry.equals(((com.meldero.law.ListViewDialogAdapter.ItemDialogMenu) menus.getItemAtPosition(m)).getTitle())) {
						menus.performItemClick(null, m, menus.getItemIdAtPosition(m));
						Screens.idle(200);
						return;
					}
				}
				throw new AssertionError("no menu entry " + entry);
			}
		}
		throw new AssertionError("no row shows " + name);
	}

	private static LawyerServices service(final int id) throws Exception {
		return Screens.inBackground(new Callable<LawyerServices>() {
			@Override
			public LawyerServices call() throws Exception {
				return AppDelegate.getInstance().getLawyerServiceManager().viewServiceDetail(id,
						AppDelegate.getInstance().getAccountManager().getSessionId());
			}
		});
	}

	/** Confirms the shelf dialog and waits for the list to show the new state. */
	private static void confirmShelf(String question) throws Exception {
		String text = Screens.dialogText();
		assertTrue(text, text != null && text.contains(question));
		Screens.clearClickGuard();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Screens.idle(1500);
	}

	@Test
	public void lawyerEditsServiceAndTakesItOffTheShelfAndBack() throws Exception {
		Screens.signIn("13900000001", true);
		Activity mine = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_LAWYER_SERVICES_V5"));
		Screens.idle(1500);

		longPressAndPick(mine, "电话咨询", "编辑");
		Activity edit = Screens.follow(mine);
		Screens.idle(1500);
		Screens.type(edit, R.id.edittext_lawyer_service_add_price_v5, "150");
		Screens.type(edit, R.id.edittext_lawyer_service_add_service_note_v5, "40分钟电话解答婚姻家庭问题。");
		Screens.clearClickGuard();
		edit.getWindow().getDecorView().findViewById(R.id.btn_right).performClick();
		Screens.idle(1500);
		assertTrue(edit.isFinishing());
		LawyerServices edited = service(1);
		assertEquals(150.0, edited.getPrice(), 0.001);
		assertEquals("40分钟电话解答婚姻家庭问题。", edited.getIntro());

		longPressAndPick(mine, "电话咨询", "下架");
		confirmShelf(mine.getString(R.string.str_lawyer_service_off_the_shelf));
		assertEquals(3, service(1).getState());

		longPressAndPick(mine, "电话咨询", "上架");
		confirmShelf(mine.getString(R.string.str_lawyer_service_on_the_shelf));
		assertEquals(5, service(1).getState());
	}
}
