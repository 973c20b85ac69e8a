/*
 * Shows the emoji picker as a grid with one cell per image id from EmojiUtil, and turns cell
 * clicks into callbacks. The last cell reports a delete, and every other cell reports its drawable
 * and text flag. setOnEmojiPickedCallback must be called before the first click, or the click
 * throws. toggle shows or hides the grid after a short delay.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import com.meldero.law.R;
import com.meldero.law.im.ui.adapter.EmojiPickerAdapter;
import com.meldero.law.im.ui.adapter.ItemEmojiMessage;
import com.meldero.law.utils.EmojiUtil;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridView extends GridView {

	public static final int POSITION_DELETE = 20;
	private OnEmojiPickedCallback onEmojiPickedCallback;

	public void setOnEmojiPickedCallback(OnEmojiPickedCallback onEmojiPickedCallback) {
		this.onEmojiPickedCallback = onEmojiPickedCallback;
	}

	public EmojiGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {
		// GridView is a ViewGroup, which skips its own drawing by default; this turns onDraw back
		// on.
		setWillNotDraw(false);

		int[] imageResIds = EmojiUtil.getInstance().getImageResIds();

		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onEmojiPickedCallback == null) throw new RuntimeException("call method setOnEmojiPickedCallback firtst!");
				// the last cell is the delete button
				if (position == getCount() - 1) {
					onEmojiPickedCallback.onDelete();
				} else {
					// The flag uses the 1-based cell number, so position 0 gives "[em_1]" and
					// position 4 gives "[em_5]".
					String flag = "[em_" + (position + 1) + "]";
					Drawable drawable = EmojiUtil.getInstance().getEmoji(flag, true);
					onEmojiPickedCallback.onEmojiPicked(drawable, flag);
				}
			}
		});

		List<ItemEmojiMessage> itemEmojiMessages = new ArrayList<ItemEmojiMessage>();
		for (int i = 0; i < imageResIds.length; i++) {
			itemEmojiMessages.add(new ItemEmojiMessage(new ItemEmojiMessage.EmojiMessage(imageResIds[i])));
		}
		setAdapter(new EmojiPickerAdapter(getContext(), itemEmojiMessages));
	}

	public void toggle(final boolean toggle) {
		// The change runs 100 ms later on the UI thread. Showing starts the fade-in animation and
		// then makes the grid visible. Hiding sets GONE only when the grid is currently visible.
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

	public interface OnEmojiPickedCallback {
		void onEmojiPicked(Drawable emoji, String flag);
		void onDelete();
	}
}
