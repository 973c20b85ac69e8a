package com.meldero.law.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.http.enterprise.EnterpriseInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Enterprise services as the seed user (uid 1001) meets them: the enterprise data, its review, the services. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseServiceTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	@Before
	public void startServer() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** What the backend keeps of the user's enterprise data (it answers once approved). */
	private static EnterpriseInfo stored() throws Exception {
		return Screens.inBackground(new Callable<EnterpriseInfo>() {
			@Override
			public EnterpriseInfo call() throws Exception {
				return AppDelegate.getInstance().getEnterpriseManager().viewEnterpriseInfo(1001,
						AppDelegate.getInstance().getAccountManager().getSessionId());
			}
		});
	}

	/** Takes a photo for the form's image view: its chooser dialog, the camera writing where asked. */
	private static void takePhoto(Activity form, int image) throws Exception {
		form.findViewById(image).performClick();
		Screens.idle(200);
		Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		Intent camera = Screens.nextStarted(form, 1000);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		Screens.idle(500);
	}

	private static Activity enterpriseServiceFromHome() {
		Activity home = Screens.start(new Intent("com.meldero.law.action.VIEW_FRAGMENT")
				.putExtra("extra_fragment_class", "com.meldero.law.index.FragmentIndex_").putExtra("extra_title", "首页"));
		Screens.idle(1000);
		home.findViewById(R.id.index_textView_enterprise_service).performClick();
		Intent next = Screens.nextStarted(home, 2000);
		assertEquals("com.meldero.law.action.ACTIVITY_ENTERPRISE_SERVICE", next.getAction());
		Activity service = Screens.start(next);
		Screens.idle(1500);
		return service;
	}

	private static void drainStarts() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	@Test
	public void userFillsEnterpriseDataWaitsForReviewRefillsWhenRefusedAndGetsTheServices() throws Exception {
		Screens.signIn("13800000001", false);

		// no enterprise data yet: the service screen sends the user to fill it
		Activity service = enterpriseServiceFromHome();
		Intent toFill = Screens.nextStarted(service, 2000);
		assertEquals("com.meldero.law.action.ACTIVITY_FILL_ENTERPRISE_INFO", toFill.getAction());
		Activity form = Screens.start(toFill);
		assertTrue(form instanceof ActivityFillEnterpriseInfo_);
		Screens.type(form, R.id.et_company_name, "北京星辰科技有限公司");
		Screens.type(form, R.id.et_company_address, "北京市海淀区中关村大街1号");
		Screens.type(form, R.id.et_contact_name, "李明");
		Screens.type(form, R.id.et_contact_number, "13800000001");
		Screens.type(form, R.id.et_company_mail, "contact@xingchen.com");
		takePhoto(form, R.id.img_business_licence);
		takePhoto(form, R.id.img_corporation);
		drainStarts();
		form.findViewById(R.id.btn_commit_enterprise_info).performClick();
		Intent again = Screens.nextStarted(form, 5000);
		assertEquals("com.meldero.law.action.ACTIVITY_ENTERPRISE_SERVICE", again.getAction());
		assertEquals(ActivityFillEnterpriseInfo.RESULT_FILL_INFO_SUCCESS, shadowOf(form).getResultCode());

		// under review
		Activity reviewing = Screens.start(again);
		Screens.idle(1500);
		String shown = Screens.describe(reviewing);
		assertTrue(shown, shown.contains("[您的企业认证信息已提交，我们将在1-3个工作日内完成审核]"));
		assertFalse(reviewing.findViewById(R.id.btn_refill_enterprise_info).isShown());

		// refused: the reason shows, and the data can be filled again
		backend.server.reviewCompanyAuth(1001, false, "营业执照照片不清晰");
		Activity refused = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_ENTERPRISE_SERVICE"));
		Screens.idle(1500);
		shown = Screens.describe(refused);
		assertTrue(shown, shown.contains("[未通过原因：营业执照照片不清晰]"));
		refused.findViewById(R.id.btn_refill_enterprise_info).performClick();
		Activity refill = Screens.follow(refused);
		assertTrue(refill instanceof ActivityFillEnterpriseInfo_);
		Screens.type(refill, R.id.et_company_name, "北京星辰科技有限公司");
		Screens.type(refill, R.id.et_company_address, "北京市海淀区中关村大街2号");
		Screens.type(refill, R.id.et_contact_name, "李明");
		Screens.type(refill, R.id.et_contact_number, "13800000001");
		Screens.type(refill, R.id.et_company_mail, "contact@xingchen.com");
		takePhoto(refill, R.id.img_business_licence);
		drainStarts();
		refill.findViewById(R.id.btn_commit_enterprise_info).performClick();
		assertNotNull(Screens.nextStarted(refill, 5000));

		// approved: the backend keeps what was sent, the photos it serves, and the services open
		backend.server.reviewCompanyAuth(1001, true, null);
		EnterpriseInfo info = stored();
		assertEquals("北京市海淀区中关村大街2号", info.getCompanyAddress());
		assertEquals("contact@xingchen.com", info.getContactEmail());
		for (String url : new String[] { info.getLicenseUrl(), info.getCorporateIdUrl() }) {
			InputStream photo = new URL(url).openStream();
			assertTrue(photo.read() >= 0);
			photo.close();
		}
		Activity services = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_ENTERPRISE_SERVICE"));
		Screens.idle(2000);
		shown = Screens.describe(services);
		assertTrue(shown, shown.contains("[企业常年法律顾问] [9800元/年]"));
		assertTrue(shown, shown.contains("[律师函] [限时八折]"));
	}

	/** The user's enterprise data, sent as the fill screen sends it and approved by the backend. */
	private void approvedEnterprise() throws Exception {
		Screens.inBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				AppDelegate.getInstance().getEnterpriseManager().updateEnterpriseInfo(1001,
						AppDelegate.getInstance().getAccountManager().getSessionId(), "北京市海淀区中关村大街1号",
						"北京星辰科技有限公司", "contact@xingchen.com", "李明", "13800000001",
						backend.server.baseUrl() + "/files/avatar-1001.png", backend.server.baseUrl() + "/files/avatar-1001.png");
				return null;
			}
		});
		backend.server.reviewCompanyAuth(1001, true, null);
	}

	private static Activity approvedServices() {
		Activity services = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_ENTERPRISE_SERVICE"));
		Screens.idle(2000);
		return services;
	}

	@Test
	public void chosenServiceShowsItsOfferOrTheMatchedLawyer() throws Exception {
		Screens.signIn("13800000001", false);
		approvedEnterprise();
		Activity services = approvedServices();

		// a service without promotion: the offer to buy, from the lawyer who offers it
		services.findViewById(R.id.layout_service_left).performClick();
		Intent toMatch = Screens.nextStarted(services, 2000);
		assertEquals("com.meldero.law.action.ACTIVITY_ENTERPRISE_SERVICE_MATCHING_LAWYER", toMatch.getAction());
		assertEquals(1, toMatch.getIntExtra("extra_service_id", 0));
		Activity offer = Screens.start(toMatch);
		Screens.idle(1500);
		String shown = Screens.describe(offer);
		assertTrue(shown, shown.contains("[企业常年法律顾问] [价格：9800元/年] [为企业提供全年法律顾问服务。]"));
		assertTrue(offer.findViewById(R.id.btn_buy_service).isShown());

		// a promoted service: the best rated lawyer who has it on the shelf (王芳; 张伟's is off)
		services.findViewById(R.id.layout_service_right_top).performClick();
		Activity match = Screens.start(Screens.nextStarted(services, 2000));
		Screens.idle(1500);
		shown = Screens.describe(match);
		assertTrue(shown, shown.contains("[王芳] [擅长领域：合同纠纷、公司法务] [解答次数：14] [平均评分：4.5] [采纳率：70%]"));
		match.findViewById(R.id.vg_recommended_lawyer_info).performClick();
		Intent toLawyer = Screens.nextStarted(match, 1000);
		assertEquals("com.meldero.law.action.ACTIVITY_LAWYER_INFO_DETAIL_V2", toLawyer.getAction());
		assertEquals(2002, toLawyer.getIntExtra("extra_relation_uid", 0));
	}

	@Test
	public void serviceThatNoLawyerOffersSaysSo() throws Exception {
		Screens.signIn("13800000001", false);
		approvedEnterprise();
		Activity services = approvedServices();
		android.widget.ListView list = (android.widget.ListView) services.findViewById(R.id.lv_recommanded_enterprise_service);
		list.performItemClick(null, 0, 0);
		Activity match = Screens.start(Screens.nextStarted(services, 2000));
		Screens.idle(1500);
		String dialog = Screens.dialogText();
		assertNotNull(dialog);
		assertTrue(dialog, dialog.contains(match.getString(R.string.err_enterprise_info_no_matched_lawyer)));
	}

	@Test
	public void profileShowsEnterpriseDataAndModifiesIt() throws Exception {
		// the profile from the "my" tab, the bar's last, after logging in through the login screen
		Activity main = Screens.login(1, "13800000001");
		approvedEnterprise();
		String licence = stored().getLicenseUrl();
		android.view.ViewGroup bar = (android.view.ViewGroup) main.findViewById(R.id.bottom_bar);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		Screens.idle(1000);
		main.findViewById(R.id.linearlayout_my_info_top).performClick();
		Activity profile = Screens.start(Screens.nextStarted(main, 2000));
		Screens.idle(1500);
		android.widget.ListView rows = (android.widget.ListView) profile.findViewById(R.id.user_info_list);
		rows.performItemClick(null, 5, 5);
		Intent toDetail = Screens.nextStarted(profile, 1000);
		assertEquals("com.meldero.law.action.ACTIVITY_ENTERPRISE_USERINFO_DETAIL", toDetail.getAction());
		Activity detail = Screens.start(toDetail);
		Screens.idle(1500);
		String shown = Screens.describe(detail);
		assertTrue(shown, shown.contains("[北京星辰科技有限公司] [北京市海淀区中关村大街1号] [contact@xingchen.com] [李明] [13800000001]"));

		detail.findViewById(R.id.btn_commit_enterprise_info).performClick();
		Intent toModify = Screens.nextStarted(detail, 1000);
		assertEquals(2, toModify.getIntExtra("extra_view_action", 0));
		Activity form = Screens.start(toModify);
		assertEquals("北京星辰科技有限公司", ((android.widget.TextView) form.findViewById(R.id.et_company_name)).getText().toString());
		Screens.type(form, R.id.et_company_address, "北京市朝阳区建国路8号");
		form.findViewById(R.id.btn_commit_enterprise_info).performClick();
		for (int i = 0; i < 50 && !form.isFinishing(); i++) {
			Screens.idle(100);
		}
		assertEquals(ActivityFillEnterpriseInfo.RESULT_MODIFY_INFO_SUCCESS, shadowOf(form).getResultCode());

		// the changed data goes to review again; once approved the detail shows it, photos kept
		Activity reviewing = Screens.start(toDetail);
		Screens.idle(1500);
		assertTrue(Screens.describe(reviewing).contains("[您的企业认证信息已提交，我们将在1-3个工作日内完成审核]"));
		backend.server.reviewCompanyAuth(1001, true, null);
		Activity again = Screens.start(toDetail);
		Screens.idle(1500);
		assertTrue(Screens.describe(again).contains("[北京市朝阳区建国路8号]"));
		assertEquals(licence, stored().getLicenseUrl());
	}
}
