/*
 * Offers attachments as a grid of two picker cells: one chooses a picture and one takes a photo.
 * Each cell wraps an image selector set to return a full image and a thumbnail without cropping,
 * with this view as its listener. A click starts that cell's selector, and its progress and result
 * are passed on to the OnSelectFileCallback. The context must be an ActivityConversationDetail,
 * since both selectors are built from it by a cast.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import com.meldero.law.R;
import com.meldero.law.fileselector.FileSelector;
import com.meldero.law.fileselector.ImageFileSelector;
import com.meldero.law.fileselector.PictureSelector;
import com.meldero.law.fileselector.TakePhotoSelector;
import com.meldero.law.im.ui.adapter.FileMessagePickerAdapter;
import com.meldero.law.im.ui.adapter.ItemFileMessagePicker;

import java.util.ArrayList;
import java.util.List;

public class FileMessageGridView extends GridView implements AdapterView.OnItemClickListener, FileSelector.OnFileSelectListener {

	private OnSelectFileCallback onSelectFileCallback;
	public static final String TAG = FileMessageGridView.class.getSimpleName();
	private final Paint p = new Paint();

	public FileMessageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		p.setStrokeWidth(1F);
		p.setColor(Color.GRAY);
		init();
	}

	public void setOnSelectFileCallback(OnSelectFileCallback onSelectFileCallback) {
		this.onSelectFileCallback = onSelectFileCallback;
	}

	private FileMessagePickerAdapter mAdapter;

	private void init() {
		setOnItemClickListener(this);
		List<ItemFileMessagePicker> itemFileMessagePickers = new ArrayList<ItemFileMessagePicker>();
		// List order is the position order used by onItemClick: position 0 picks a picture, and
		// position 1 takes a photo.
		itemFileMessagePickers.add(getItemMessagePicker(R.drawable.img_send_pictrue, getContext().getString(R.string.tv_file_picker_picture), new PictureSelector((ActivityConversationDetail) getContext(), 101)));
		itemFileMessagePickers.add(getItemMessagePicker(R.drawable.img_take_photo, getContext().getString(R.string.tv_file_picker_camara), new TakePhotoSelector((ActivityConversationDetail) getContext(), 102)));
		mAdapter = new FileMessagePickerAdapter(getContext(), itemFileMessagePickers);
		setAdapter(mAdapter);
	}

	private ItemFileMessagePicker getItemMessagePicker(int iconResId, String pickerTitle, ImageFileSelector selectImageFile) {
		// Both selectors get the same settings and the same listener, so results from either cell
		// arrive at onSelecting and onSelectResult below.
		selectImageFile.setNeedFullImage(true).setNeedThumbImage(true).setNeedToCrop(false);
		selectImageFile.setOnFileSelectListener(this);
		ItemFileMessagePicker picturePicker = new ItemFileMessagePicker(selectImageFile, new ItemFileMessagePicker.FileSelectorAttr(iconResId, pickerTitle));
		return picturePicker;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ItemFileMessagePicker itemPicker = mAdapter.getItem(position);
		FileSelector fileSelector = itemPicker.getFileSelector();
		if (fileSelector != null) fileSelector.startAction();
	}

	/**
	 * Finds the selector through the adapter by its action value, not by grid position.
	 */
	public FileSelector getFileSelector(int action) {
		return mAdapter.getFileSelector(action);
	}

	@Override
	public void onSelecting(int what, int action) {
		if (onSelectFileCallback != null) {
			onSelectFileCallback.onSelecting(action);
		}
	}

	/**
	 * Only the full image path is forwarded, and the thumbnail path and what are dropped. A null
	 * full path is reported as a failure for that action. With no callback set, the result is
	 * ignored.
	 */
	@Override
	public void onSelectResult(int what, int action, String fullImagePath, String thumbImagePath) {
		if (onSelectFileCallback != null) {
			if (fullImagePath == null) {
				onSelectFileCallback.onSelectFailed(action);
			} else onSelectFileCallback.onSelectSuccess(action, fullImagePath);
		}
	}

	/**
	 * The change runs 100 ms later. Showing fades the grid in, and hiding applies only while the
	 * grid is visible.
	 */
	public void toggle(final boolean toggle) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (toggle) {
					startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.emoji_panel_fade_in));
					setVisibility(VISIBLE);
				} else {
					if (getVisibility() == VISIBLE) setVisibility(GONE);
				}
			}
		}, 100);

	}

	public interface OnSelectFileCallback {
		void onSelectSuccess(int action, String fullImagePath);
		void onSelectFailed(int action);
		void onSelecting(int action);
	}
}
