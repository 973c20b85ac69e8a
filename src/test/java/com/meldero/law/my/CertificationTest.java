package com.meldero.law.my;

import static com.meldero.law.Screens.inBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldero.law.AppDelegate;
import com.meldero.law.MainActivity_;
import com.meldero.law.R;
import com.meldero.law.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.meldero.law.finder.CityPickerTest;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Lawyer certification: a lawyer who has not been certified is sent from the main screen to choose
 * the kind, fills the form (the city located, the fields through their editors, the licence photo
 * from the camera), and submits; the photo is uploaded, the backend keeps the application, a second
 * submission is refused as under review, and the profile shows the account under review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityPickerTest.GeocoderOfBeijing.class)
public class CertificationTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A new account, registered with the code the backend sends. */
	private void register(final String mobile) throws Exception {
		final IAccountManager accounts = AppDelegate.getInstance().getAccountManager();
		inBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				accounts.getValidatorCode(mobile);
				accounts.signUp(backend.server.captionFor(mobile), mobile, "123456");
				return null;
			}
		});
	}

	/** Opens a field's editor from the form row, types, confirms, and hands the result back. */
	private static void fill(Activity form, int row, String text) {
		form.findViewById(row).performClick();
		Intent toEditor = Screens.nextStarted(form, 1000);
		Activity editor = Screens.start(toEditor);
		Screens.type(editor, R.id.edt_input, text);
		editor.findViewById(R.id.btn_right).performClick();
		shadowOf(form).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	@Test
	public void newLawyerChoosesKindFillsFormAddsPhotoAndSubmits() throws Exception {
		register("13700000009");
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

		// login as a lawyer: the main screen sends an uncertified lawyer to choose the kind
		Activity login = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_LOGIN").putExtra("extra_login_type", 2));
		Screens.type(login, R.id.edt_name, "13700000009");
		Screens.type(login, R.id.edt_pwd, "123456");
		login.findViewById(R.id.btn_login).performClick();
		Activity main = Screens.follow(login);
		Activity certify = Screens.follow(main);
		assertTrue(certify instanceof ActivityLawyerCertify_);
		assertTrue(Screens.describe(certify).contains("[律师认证]"));
		certify.findViewById(R.id.menuview_lawyer_register_zhiye).performClick();
		Activity form = Screens.follow(certify);
		assertTrue(form instanceof ActivityLawyerAttestation_);
		assertEquals("正在定位…", ((TextView) form.findViewById(R.id.textView_lawyer_city)).getText().toString());

		// the city: a network location that the geocoder turns into 北京市
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		shadowOf(locationManager).simulateLocation(here);
		Screens.idle(800);
		assertEquals("北京市", ((TextView) form.findViewById(R.id.textView_lawyer_city)).getText().toString());

		fill(form, R.id.relativeLayout_laywer_attestation_name, "赵强");
		fill(form, R.id.relativeLayout_laywer_attestation_book_number, "11101201510000009");
		fill(form, R.id.relativeLayout_laywer_attestation_work_space, "北京明德律师事务所");
		assertTrue(Screens.describe(form).contains("[赵强]"));

		// without the photo the form is refused
		form.findViewById(R.id.btn_submit_lower_attestation).performClick();
		Screens.idle(200);
		assertTrue(Screens.dialogText().contains("请添加执业证照片"));

		// a form recreated while the camera is open gets the result without a selector
		Activity recreated = Screens.start(form.getIntent());
		shadowOf(recreated).callOnActivityResult(102, Activity.RESULT_OK, null);
		recreated.finish();

		// the photo from the camera, which writes it where the selector asked
		form.findViewById(R.id.imgView_attestation_add).performClick();
		Screens.idle(200);
		Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		Intent camera = Screens.nextStarted(form, 1000);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		Screens.idle(1000);
		assertTrue(form.findViewById(R.id.imgView_attestation).isShown());

		// drop the starts seen so far, so that the next one is the submission's
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		form.findViewById(R.id.btn_submit_lower_attestation).performClick();
		Intent toMain = Screens.nextStarted(form, 5000);
		assertEquals("com.meldero.law.action.ACTIVITY_MAIN", toMain.getAction());

		// the backend keeps the application and the uploaded photo
		JSONObject stored = inBackground(new Callable<JSONObject>() {
			@Override
			public JSONObject call() throws Exception {
				IAccountManager accounts = AppDelegate.getInstance().getAccountManager();
				return AppDelegate.getInstance().getRelationshipManager()
						.viewLawyerInfomationByJson(accounts.getUserInfo().getUid(), accounts.getSessionId());
			}
		});
		assertEquals(1, stored.getInt("checkState"));
		assertEquals(4, stored.getInt("userType"));
		assertEquals("赵强", stored.getString("name"));
		assertEquals("11101201510000009", stored.getString("license"));
		assertEquals("北京明德律师事务所", stored.getString("office"));
		assertEquals("北京", stored.getString("cityName"));
		InputStream photo = new URL(stored.getString("licenseUrl")).openStream();
		assertTrue(photo.read() >= 0);
		photo.close();

		// sent again while under review: the form shows the backend's refusal
		form.findViewById(R.id.imgView_attestation_add).performClick();
		Screens.idle(200);
		Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		camera = Screens.nextStarted(form, 1000);
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		Screens.idle(1000);
		form.findViewById(R.id.btn_submit_lower_attestation).performClick();
		Screens.idle(2000);
		assertTrue(Screens.dialogText(), Screens.dialogText().contains(form.getString(R.string.err_user_is_checked)));

		// the profile: the "my" tab says the certification is under review
		Activity again = Screens.start(toMain);
		assertTrue(again instanceof MainActivity_);
		Screens.idle(1000);
		ViewGroup bar = (ViewGroup) again.findViewById(R.id.bottom_bar);
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		Screens.idle(1000);
		again.findViewById(R.id.linearlayout_my_info_top).performClick();
		Screens.idle(300);
		assertEquals(again.getString(R.string.str_lawyer_is_attestation_ing), ShadowToast.getTextOfLatestToast());
	}
}
