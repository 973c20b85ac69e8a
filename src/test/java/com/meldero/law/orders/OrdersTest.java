package com.meldero.law.orders;

import static com.meldero.law.Screens.inBackground;
import static com.meldero.law.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Orders: a user buys a lawyer's service, the lawyer accepts and completes it, the user confirms
 * and evaluates it; both sides see each change in their lists and details.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private static final String USER = "13800000001";
	private static final String LAWYER = "13900000001";

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	private static String sid() {
		return AppDelegate.getInstance().getAccountManager().getSessionId();
	}

	/** The user buys 张伟's service from its details screen, which opens the order's pay page; returns that page's intent. */
	private static Intent buy(int serviceId) throws Exception {
		signIn(USER, false);
		Activity details = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_LAWYER_SERVICE_DETAILS_FROM_IMSERVICE_VIEW")
				.putExtra("extra_lawyer_service_details_service_id", serviceId).putExtra("extra_talker_client_id", "lean2001"));
		Screens.idle(1500);
		details.findViewById(R.id.btn_buy_service).performClick();
		Screens.idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent pay = Screens.nextStarted(details, 5000);
		assertEquals("com.meldero.law.action.ACTIVITY_ORDER_WEBVIEW", pay.getAction());
		return pay;
	}

	/** The service bought as above, then paid by the test (the stand-in takes no payments); returns the order id. */
	private int paidOrder(int serviceId) throws Exception {
		int id = buy(serviceId).getIntExtra("extra_order_id", 0);
		assertTrue(backend.server.pay(id));
		return id;
	}

	private static Activity start(String action, int orderId) {
		Intent intent = new Intent("com.meldero.law.action." + action);
		if (orderId > 0) {
			intent.putExtra("extra_order_id", orderId);
		}
		Activity a = Screens.start(intent);
		Screens.idle(1500);
		return a;
	}

	/** Clicks the view showing text, then the positive button of the dialog that asks. */
	private static void clickAndConfirm(Activity screen, String text) {
		Screens.clickText(screen.getWindow().getDecorView(), text);
		Screens.idle(300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.positiveButton).performClick();
		Screens.idle(1500);
	}

	/**
	 * The pay page shows the bought order and its fee; unpaid, the order waits for no lawyer;
	 * once paid, it shows in the user's list under its state tab, and in the lawyer's list.
	 */
	@Test
	public void boughtServiceWaitsForPaymentThenShowsInBothLists() throws Exception {
		Intent pay = buy(301);
		String page = Screens.payPage(pay);
		assertTrue(page, page.contains("婚姻家庭咨询") && page.contains("¥200") && page.contains("此处不能支付"));
		Activity list = start("ACTIVITY_ORDER_LIST_USER", 0);
		assertTrue(Screens.describe(list), Screens.describe(list).contains("[张伟] [执业律师] [婚姻家庭咨询]"));
		assertTrue(backend.server.pay(pay.getIntExtra("extra_order_id", 0)));
		list = start("ACTIVITY_ORDER_LIST_USER", 0);
		assertTrue(Screens.describe(list).contains("[张伟] [执业律师] [等待律师接单] [婚姻家庭咨询]"));
		Screens.clickText(list.getWindow().getDecorView(), "已结束");
		Screens.idle(1500);
		assertFalse(Screens.describe(list).contains("婚姻家庭咨询"));
		signIn(LAWYER, true);
		Activity lawyerList = start("ACTIVITY_ORDER_LIST_LAWYER", 0);
		assertTrue(Screens.describe(lawyerList).contains("[李明] [待接单] [婚姻家庭咨询]"));
	}

	/** The lawyer accepts and completes; both sides see it; a reminder too soon shows its refusal. */
	@Test
	public void lawyerAcceptsAndCompletesAndTheUserSeesIt() throws Exception {
		paidOrder(301);
		Activity list = start("ACTIVITY_ORDER_LIST_USER", 0);
		clickAndConfirm(list, "提醒接单");
		assertTrue(Screens.dialogText().contains("操作过于频繁"));
		signIn(LAWYER, true);
		Activity lawyerList = start("ACTIVITY_ORDER_LIST_LAWYER", 0);
		clickAndConfirm(lawyerList, "接受订单");
		lawyerList = start("ACTIVITY_ORDER_LIST_LAWYER", 0);
		assertTrue(Screens.describe(lawyerList).contains("[李明] [已接单] [婚姻家庭咨询]"));
		// the lawyer opens the order from his list: his own details, with the buyer
		lawyerList.findViewById(R.id.layout_order_item_lawyer_service).performClick();
		Activity ofLawyer = Screens.follow(lawyerList);
		assertTrue(ofLawyer instanceof ActivityOrderDetailsOfLawyer_);
		Screens.idle(1500);
		String shown = Screens.describe(ofLawyer);
		assertTrue(shown, shown.contains("[用户：李明] [服务中]") && shown.contains("[完成服务]"));
		ofLawyer.findViewById(R.id.btn_action).performClick();
		Screens.idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Screens.idle(1500);
		signIn(USER, false);
		list = start("ACTIVITY_ORDER_LIST_USER", 0);
		assertTrue(Screens.describe(list).contains("[确认完成]"));
	}

	/** The details show the order's fields and state to each side. */
	@Test
	public void detailsShowTheOrderToBothSides() throws Exception {
		int id = paidOrder(302);
		Activity details = start("ACTIVITY_ORDER_DETAILS", id);
		assertTrue(Screens.describe(details).contains("[律师：张伟] [等待律师接单] [劳动合同审查]"));
		assertTrue(Screens.describe(details).contains("[¥300]"));
		signIn(LAWYER, true);
		Activity ofLawyer = start("ACTIVITY_ORDER_DETAILS_OF_LAWYER", id);
		assertTrue(Screens.describe(ofLawyer).contains("[用户：李明] [等待律师接单] [劳动合同审查]"));
	}

	/** The user evaluates a completed order with the preset grade; the comment shows as 好评 in the order and among the lawyer's comments. */
	@Test
	public void commentShowsInTheOrderAndTheLawyersComments() throws Exception {
		final int id = paidOrder(301);
		signIn(LAWYER, true);
		update(id, 3);
		update(id, 4);
		signIn(USER, false);
		update(id, 5);
		Activity details = start("ACTIVITY_ORDER_DETAILS", id);
		details.findViewById(R.id.btn_action).performClick();
		Activity comment = Screens.follow(details);
		assertTrue(comment instanceof ActivityComment_);
		Screens.type(comment, R.id.edittext_comment, "解答很及时");
		comment.findViewById(R.id.btn_right).performClick();
		Screens.idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Screens.idle(1500);
		assertTrue(comment.isFinishing());
		details = start("ACTIVITY_ORDER_DETAILS", id);
		assertTrue(Screens.describe(details), Screens.describe(details).contains("[好评]") && Screens.describe(details).contains("解答很及时"));
		java.util.List<?> comments = inBackground(new Callable<java.util.List<?>>() {
			@Override
			public java.util.List<?> call() throws Exception {
				return AppDelegate.getInstance().getOrderManager().viewComments(301, sid());
			}
		});
		assertEquals(1, comments.size());
	}

	/** A deleted order (no screen offers it; the manager's call) leaves the list. */
	@Test
	public void deletedOrderLeavesTheList() throws Exception {
		final int id = buy(302).getIntExtra("extra_order_id", 0);
		assertTrue(Screens.describe(start("ACTIVITY_ORDER_LIST_USER", 0)).contains("劳动合同审查"));
		inBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				AppDelegate.getInstance().getOrderManager().deleteOrder(id, sid());
				return null;
			}
		});
		Activity list = start("ACTIVITY_ORDER_LIST_USER", 0);
		assertFalse(Screens.describe(list).contains("劳动合同审查"));
	}

	private static void update(final int id, final int state) throws Exception {
		inBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				AppDelegate.getInstance().getOrderManager().updateOrder(id, state, sid());
				return null;
			}
		});
	}
}
