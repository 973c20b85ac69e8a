/*
 * Draws a filled circle of fixed radius that switches between two colours. setHighLight picks the
 * colour and requests a redraw.
 */
package com.meldero.law.enterprise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.meldero.law.utils.DensityUtil;

public class CGCircleView extends View {

	private boolean highLight = false;
	private Paint paint = new Paint();
	
	/**
	 * The pixel value DensityUtil.dip2px gives for 6, fixed at construction.
	 */
	public final int RADIUS ;
	

	public CGCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		RADIUS = DensityUtil.dip2px(getContext(), 6);
		
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	public void setHighLight(boolean highLight){
		this.highLight = highLight;
		// postInvalidate can be called from any thread.
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's specs and sizes the view to its padding plus one diameter. With a
		// 12 px radius and 4 px padding on every side, the view is 32 by 32.
		setMeasuredDimension(getPaddingLeft() + RADIUS * 2 + getPaddingRight() , getPaddingTop() + RADIUS * 2 + getPaddingBottom());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Rect rect = new Rect(0, 0, getWidth(), getHeight());
		paint.setColor(highLight?Color.parseColor("#2f74bb"):Color.parseColor("#8eb1d4"));  
		// Centred on the full view bounds, so equal padding on opposite sides keeps the circle
		// clear of the edges.
		canvas.drawCircle(rect.centerX(), rect.centerY(),   
            		RADIUS, paint); 
	}

}
