/*
 * Draws a vertical stack of six bars that widen from bottom to top, and fills the lowest bars up
 * to the current volume level. The constructor precomputes every bar width. onMeasure sizes the
 * view from fixed dimensions, and setVolumeLevel stores a level and repaints. Level 0 leaves every
 * bar unfilled, and level 6 fills all of them.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.meldero.law.utils.DensityUtil;

public class CGVolumeView extends View {
	public final static String TAG = CGVolumeView.class.getSimpleName() + "_";
	/**
	 * These initializers run after the View super constructor, so getContext() is already set when
	 * dip2px converts these values.
	 */
	private final int MIN_VOLUME_WIDTH = DensityUtil.dip2px(this.getContext(),
			10);
	private final int DEFAULT_VOLUME_OFFSET = DensityUtil.dip2px(
			this.getContext(), 6);
	private final int DEFAULT_VOLUME_HEIGHT = DensityUtil.dip2px(
			this.getContext(), 6);

	private final int DEFAULT_VOLUME_PADDING = DensityUtil.dip2px(
			this.getContext(), 6);

	private final int DEFAULT_VOLUME_COUNT = 6;
	private final int MIN_VOLUME_LEVEL = 0;
	private final int MAX_VALUM_LEVEL = DEFAULT_VOLUME_COUNT - 1;
	private final int VOLUME_VALUES[] = new int[DEFAULT_VOLUME_COUNT];
	private final int MAX_VOLUME_WIDTH;
	private Paint p;
	private Rect volumeRect;
	private int volumeLevel;

	public int getmVolumeLevel() {
		return volumeLevel;
	}

	public void setVolumeLevel(int volumeLevel) {
		this.volumeLevel = volumeLevel;
		invalidate();
	}

	/**
	 * Only levels 0 to 5 are valid here; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public int getVolumeWidth(int level) {
		return VOLUME_VALUES[level];
	}

	/**
	 * 代码直接new的方法，调用本方法
	 * 
	 * @param context
	 */
	public CGVolumeView(Context context) {
		this(context, null);
	}

	/**
	 * 由于本类需要从xml读取属性，所以此方法在读取xml文件时被调用，需要至少两个参数的重写
	 * 
	 * @param context
	 * @param attrs
	 */
	public CGVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		/*
		 * 音量线宽度值
		 */
		for (int i = 0; i < DEFAULT_VOLUME_COUNT; i++) {
			// Each bar is one 6 dp step wider than the one below it, giving about 10, 16, 22, 28,
			// 34 and 40 dp for levels 0 to 5.
			VOLUME_VALUES[i] = MIN_VOLUME_WIDTH + DEFAULT_VOLUME_OFFSET * i;
		}
		// This must follow the loop, because it reads the widest bar, which sets the measured
		// width.
		MAX_VOLUME_WIDTH = VOLUME_VALUES[DEFAULT_VOLUME_COUNT - 1];
		/*
		 * 默认音量等级为0
		 */
		volumeLevel = MIN_VOLUME_LEVEL;
		p = new Paint();
		p.setStrokeWidth(1F);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setAntiAlias(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are not consulted: the view always asks for the widest bar plus
		// horizontal padding. Its height is six 6 dp bars and five 6 dp gaps (about 66 dp) plus
		// vertical padding.
		int w = (getPaddingLeft() + MAX_VOLUME_WIDTH + getPaddingRight());
		int h = (getPaddingTop() + DEFAULT_VOLUME_HEIGHT
				* DEFAULT_VOLUME_COUNT + DEFAULT_VOLUME_PADDING
				* (DEFAULT_VOLUME_COUNT - 1) + getPaddingBottom());
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Levels below the current volume are drawn white, the rest transparent; level 0 is at the bottom
		for (int level = 0; level < DEFAULT_VOLUME_COUNT; level++) {
			int color = level < volumeLevel ? Color.WHITE : getResources()
					.getColor(android.R.color.transparent);
			p.setColor(color);
			int left = getPaddingLeft();
			// Each row is 12 dp: level 5 sits at the top padding, and level 0 sits five rows
			// lower, about 60 dp down.
			int top = getPaddingTop()
					+ (DEFAULT_VOLUME_COUNT - 1 - level)
					* (DEFAULT_VOLUME_HEIGHT + DEFAULT_VOLUME_PADDING);
			int right = getVolumeWidth(level) + left;
			int bottom = top + DEFAULT_VOLUME_HEIGHT;
			volumeRect = new Rect(left, top, right, bottom);
			canvas.drawRect(volumeRect, p);

		}
	}
}
