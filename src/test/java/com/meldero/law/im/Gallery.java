package com.meldero.law.im;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The device's picture gallery for a test: the media provider that answers the app's query for a
 * picked picture's file (MediaStore.Images.Media.DATA), with the storage mounted.
 */
public class Gallery extends ContentProvider {

	private static final List<String> files = new ArrayList<String>();

	static Gallery install() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		files.clear();
		return Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	/** Puts the picture into the gallery; returns its content URI, as the picker hands it back. */
	Uri add(File picture) {
		files.add(picture.getAbsolutePath());
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(files.size()));
	}

	/** A PNG file of one colour. */
	static File picture(int argb, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, argb);
			}
		}
		File file = File.createTempFile("gallery", ".png");
		ImageIO.write(image, "png", file);
		return file;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		int index = Integer.parseInt(uri.getLastPathSegment()) - 1;
		if (index >= 0 && index < files.size()) {
			cursor.addRow(new Object[] { files.get(index) });
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
