package com.meldero.law.services.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.utils.DensityUtil;

/**
 * 一对一咨询等待中的圆形进度：圆环上一段弧不停转动表示正在等待，圆心显示setText设的文字（如等待计时"01:05"）。
 */
public class ProgressView extends TextView {

	// 弧转一圈的毫秒数
	private static final int ROUND_DURATION = 2000;
	private static final int FRAME_DELAY = 40;
	private static final float SWEEP_ANGLE = 90f;

	private Paint mRingPaint = new Paint();
	private Paint mArcPaint = new Paint();
	private RectF mOval = new RectF();
	private int mStrokeWidth;

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		mStrokeWidth = DensityUtil.dip2px(getContext(), 4f);

		mRingPaint.setAntiAlias(true);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(mStrokeWidth);
		mRingPaint.setColor(getResources().getColor(R.color.core_cut_line));

		mArcPaint.setAntiAlias(true);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeWidth(mStrokeWidth);
		mArcPaint.setColor(getResources().getColor(R.color.color_v2_main));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 圆环取宽高中较小的一边，居中
		int size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2f + mStrokeWidth / 2f;
		float top = (getHeight() - size) / 2f + mStrokeWidth / 2f;
		mOval.set(left, top, left + size - mStrokeWidth, top + size - mStrokeWidth);
		canvas.drawArc(mOval, 0, 360, false, mRingPaint);

		float startAngle = (SystemClock.uptimeMillis() % ROUND_DURATION) * 360f / ROUND_DURATION - 90f;
		canvas.drawArc(mOval, startAngle, SWEEP_ANGLE, false, mArcPaint);

		super.onDraw(canvas);
		// 只在界面显示、真正绘制时才约下一帧，离开界面就停
		postInvalidateDelayed(FRAME_DELAY);
	}
}
