/*
 * Draws a filled round-cornered bar across its width in one of two colours, picked by
 * setHighLight. Its height is pinned to the pixel value DensityUtil.dip2px returns for 4.
 */
package com.meldero.law.enterprise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meldero.law.utils.DensityUtil;

public class CGStripView extends View {

	private boolean highLight = false;
	private Paint paint = new Paint();
	
	public final int height ;
	/**
	 * Same dip2px value as height, so the corner radius matches the bar's height and the ends come
	 * out rounded rather than square.
	 */
	public final float RADIUS ;
	

	public CGStripView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		height = DensityUtil.dip2px(getContext(), 4);
		RADIUS = DensityUtil.dip2px(getContext(), 4);
		
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	public void setHighLight(boolean highLight){
		this.highLight = highLight;
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// View's default measuring returns the spec size for AT_MOST, so the measured height
		// always equals height, whatever the layout asks for. The width still comes from the
		// parent's spec.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(highLight?Color.parseColor("#2f74bb"):Color.parseColor("#8eb1d4"));  
		// Fills the whole measured area; padding is not taken into account.
		RectF rectF = new RectF(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rectF, RADIUS, RADIUS, paint);
	}

}
