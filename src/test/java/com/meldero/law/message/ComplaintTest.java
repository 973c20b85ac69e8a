package com.meldero.law.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A complaint about a lawyer with photos taken by the camera: uploaded, then stored with their URLs. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

	@Rule
	public final Screens.Backend backend = new Screens.Backend();

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Adds a photo through the camera: the camera writes a picture of that colour where it was asked to. */
	private static void takePhoto(Activity complaint, int color) throws Exception {
		complaint.findViewById(R.id.img_add_pic).performClick();
		Screens.idle(300);
		Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		ShadowActivity.IntentForResult camera = shadowOf(complaint).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		FileOutputStream out = new FileOutputStream(output.getPath());
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(complaint).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Screens.idle(1500);
	}

	private static byte[] read(String url) throws Exception {
		return Screens.readAll(new URL(url).openStream());
	}

	@Test
	public void complaintWithPhotosUploadsThemAndIsStoredWithTheirUrls() throws Exception {
		Screens.login(1, "13800000001");
		// as the lawyer's profile opens it
		Activity complaint = Screens.start(new Intent("com.meldero.law.action.ACTIVITY_COMPLAINT")
				.putExtra("extra_name", "张伟").putExtra("extra_uid", 2001));
		assertEquals("投诉", ((TextView) complaint.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("张伟", ((TextView) complaint.findViewById(R.id.textview_complaint_object_name)).getText().toString());
		Screens.type(complaint, R.id.edittext_complaint, "律师收费后一直不回复消息。");

		File[] before = new File(photoDir()).listFiles();
		List<File> earlier = before == null ? new ArrayList<File>() : java.util.Arrays.asList(before);
		takePhoto(complaint, Color.RED);
		takePhoto(complaint, Color.BLUE);
		ViewGroup pictures = (ViewGroup) complaint.findViewById(R.id.layout_imgs);
		assertEquals(2, pictures.getChildCount());
		// the pictures kept for upload are the full-size copies made from the camera's files
		List<File> photos = new ArrayList<File>();
		for (File f : new File(photoDir()).listFiles()) {
			if (f.getName().endsWith("_full.jpg") && !earlier.contains(f)) {
				photos.add(f);
			}
		}
		assertEquals(2, photos.size());

		complaint.findViewById(R.id.btn_right).performClick();
		Screens.idle(3000);
		assertEquals("投诉已提交，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		assertTrue(complaint.isFinishing());

		JSONArray stored = backend.server.complaintsAbout(2001);
		assertEquals(1, stored.length());
		JSONObject c = stored.getJSONObject(0);
		assertEquals(1001, c.getInt("uid"));
		assertEquals("律师收费后一直不回复消息。", c.getString("reason"));
		JSONArray urls = c.getJSONArray("images");
		assertEquals(2, urls.length());
		List<String> uploaded = new ArrayList<String>();
		for (int i = 0; i < urls.length(); i++) {
			assertTrue(urls.getString(i), urls.getString(i).startsWith(backend.server.baseUrl() + "/files/"));
			uploaded.add(new String(read(urls.getString(i)), "ISO-8859-1"));
		}
		for (File photo : photos) {
			assertTrue(photo.getName(), uploaded.contains(new String(Files.readAllBytes(photo.toPath()), "ISO-8859-1")));
		}
	}

	private static String photoDir() throws Exception {
		return com.meldero.law.utils.CGFileUtil.getDirectory(com.meldero.law.utils.CGFileUtil.PHOTOS);
	}
}
