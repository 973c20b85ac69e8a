package com.meldero.law.im.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的图片。图片先按控件大小居中显示；放大后单指可拖动。
 * 点一下（没有拖动和缩放）交给父控件当作点击处理。
 */
public class MatrixImageView extends ImageView {

	public static final String TAG = MatrixImageView.class.getSimpleName();

	private final MatrixTouchListener touchListener = new MatrixTouchListener();

	/**
	 * 按控件大小居中显示时的矩阵，用来判断图片有没有被缩放过
	 */
	private final Matrix initMatrix = new Matrix();

	private final Matrix currentMatrix = new Matrix();

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(touchListener);
	}

	public MatrixTouchListener getTouchListener() {
		return touchListener;
	}

	/**
	 * 图片是否已被缩放（与初始居中显示时不同）
	 */
	public boolean isImageSizeChanged() {
		float[] init = new float[9];
		float[] current = new float[9];
		initMatrix.getValues(init);
		currentMatrix.getValues(current);
		return Math.abs(init[Matrix.MSCALE_X] - current[Matrix.MSCALE_X]) > 0.01f;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	/**
	 * 等比缩放到控件内并居中
	 */
	private void fitCenter() {
		Drawable drawable = getDrawable();
		initMatrix.reset();
		if (drawable != null && getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			initMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		currentMatrix.set(initMatrix);
		setImageMatrix(currentMatrix);
	}

	public class MatrixTouchListener implements View.OnTouchListener {

		private static final int MODE_NONE = 0;
		private static final int MODE_DRAG = 1;
		private static final int MODE_ZOOM = 2;
		/**
		 * 只显示占位图，不能缩放，点一下即关闭
		 */
		private static final int MODE_CLOSE = 3;

		private static final float MAX_SCALE = 4f;

		private int mode = MODE_NONE;

		private boolean moved;
		private float startX;
		private float startY;
		private float startDistance;
		private final Matrix savedMatrix = new Matrix();

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mode == MODE_CLOSE) {
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					performParentClick();
				}
				return true;
			}
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mode = MODE_DRAG;
				moved = false;
				startX = event.getX();
				startY = event.getY();
				savedMatrix.set(currentMatrix);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startDistance = distance(event);
				if (startDistance > 10f) {
					mode = MODE_ZOOM;
					moved = true;
					savedMatrix.set(currentMatrix);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == MODE_ZOOM && event.getPointerCount() > 1) {
					float scale = distance(event) / startDistance;
					currentMatrix.set(savedMatrix);
					currentMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
					limitScale();
					setImageMatrix(currentMatrix);
				} else if (mode == MODE_DRAG) {
					float dx = event.getX() - startX;
					float dy = event.getY() - startY;
					int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
					if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
						moved = true;
					}
					// 只有放大后的图片才能拖动
					if (moved && isImageSizeChanged()) {
						currentMatrix.set(savedMatrix);
						currentMatrix.postTranslate(dx, dy);
						setImageMatrix(currentMatrix);
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				mode = MODE_NONE;
				break;
			case MotionEvent.ACTION_UP:
				if (!moved) {
					performParentClick();
				}
				mode = MODE_NONE;
				break;
			default:
				break;
			}
			return true;
		}

		/**
		 * 缩放不小于初始大小，不大于初始大小的 MAX_SCALE 倍
		 */
		private void limitScale() {
			float[] init = new float[9];
			float[] current = new float[9];
			initMatrix.getValues(init);
			currentMatrix.getValues(current);
			if (init[Matrix.MSCALE_X] <= 0) {
				return;
			}
			float ratio = current[Matrix.MSCALE_X] / init[Matrix.MSCALE_X];
			if (ratio < 1f) {
				currentMatrix.set(initMatrix);
			} else if (ratio > MAX_SCALE) {
				float back = MAX_SCALE / ratio;
				currentMatrix.postScale(back, back, getWidth() / 2f, getHeight() / 2f);
			}
		}

		private float distance(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		private void performParentClick() {
			if (getParent() instanceof View) {
				((View) getParent()).performClick();
			}
		}
	}
}
