/*
 * Draws a filled circular badge near the top-right corner of a TextView while showBadge is true.
 * The flag is read from the first attribute of the RedBadgeView styleable and can be changed later
 * through toggleBadge, which invalidates so the view redraws. The radius and both offsets are each
 * 5 dp, converted to pixels by DensityUtil.
 */
package com.meldero.law.index;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meldero.law.R;
import com.meldero.law.utils.DensityUtil;

public class RedBadgeView extends TextView {
	private int mCircleRadius;
	private Rect mTextBounds;
	boolean showBadge = false ;
	int offsetRight = 5 ;
	int offsetTop = 5 ;
	

	/**
	 * Background paint
	 */
	private Paint mPaint = new Paint();

	public RedBadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(-65536);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mTextBounds = new Rect();
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RedBadgeView);
		init(ta);
		ta.recycle();
	}

	private void init(TypedArray ta) {
		
		  showBadge = ta.getBoolean(0, false);
		  
		mCircleRadius = DensityUtil.dip2px(getContext(),5f);
		offsetRight = DensityUtil.dip2px(getContext(), 5f);
		offsetTop = DensityUtil.dip2px(getContext(), 5f);
		 
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The text is drawn first, so the badge is painted over it.
		super.onDraw(canvas);
		if(showBadge){

		mPaint.setTextSize(getTextSize());
		mPaint.getTextBounds(getText().toString(), 0, getText().length(), mTextBounds);
		// Draw the badge dot near the top-right corner
		canvas.translate(getWidth()  - getPaddingRight()  - offsetRight, getPaddingTop() + offsetTop);
		 // The canvas origin now sits offsetRight pixels left of the right padding edge and
		 // offsetTop pixels below the top padding, so the circle is centred there.
		 canvas.drawCircle(0, 0, mCircleRadius , mPaint);
		}
	}
	 

	public  void toggleBadge(boolean showBadge){
		this.showBadge = showBadge ;
		// Without invalidate the badge would keep its old state until something else redraws the
		// view.
		invalidate();
	}
	 
	public boolean isShowBadge(){
		return showBadge;
	}
}
