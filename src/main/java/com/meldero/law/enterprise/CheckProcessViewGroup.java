/*
 * A step-progress view inflated from a layout, made of three circle views, two strip views and
 * several labels, whose look depends on a result code given by the host. Callers store the code
 * with setCheckResult. Each window focus change posts a runnable 100 ms later; on its first run it
 * reads measured sizes, centres the begin and finish labels under the outer circles and sends the
 * stored code to onChecking or onCheckFailed. The once flag keeps later runs from doing anything,
 * so the code must be set before that first run.
 */
package com.meldero.law.enterprise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.law.R;

public class CheckProcessViewGroup extends RelativeLayout {
	
	private TextView  tvMoveableProcess;
	
	private LinearLayout vgCheckProcessView;
	
	
	private TextView tvChekcProcessBegin;
	
	private TextView tvCheckProcessIng;
	
	private TextView tvChekcProcessFinish;
	
	private TextView tvCheckProcessFailedReason;
	
	private CGCircleView circleView1;
	
	private CGStripView stripView1;
	
	private CGCircleView circleView2;
	
	private CGStripView stripView2;
	
	private CGCircleView circleView3;
	
	
	/**
	 * Read only by the delayed runnable: 40008 and 40009 each pick a state, and any other value,
	 * including the default 0, leaves the inflated views untouched.
	 */
	private int checkResult ;
    public CheckProcessViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.layout_check_process_viewgroup, this);

		tvMoveableProcess = (TextView) findViewById(R.id.tv_moveable_process);

		vgCheckProcessView = (LinearLayout) findViewById(R.id.vg_check_process_view);
		tvChekcProcessBegin = (TextView) findViewById(R.id.tv_check_process_begin);
		tvCheckProcessIng = (TextView) findViewById(R.id.tv_check_process_ing);
		tvChekcProcessFinish = (TextView) findViewById(R.id.tv_check_process_finish);
		tvCheckProcessFailedReason = (TextView) findViewById(R.id.tv_check_failed_reason);
		
		circleView1 = (CGCircleView) findViewById(R.id.circle_1);
		stripView1 = (CGStripView) findViewById(R.id.strip_1);
		circleView2 = (CGCircleView) findViewById(R.id.circle_2);
		stripView2 = (CGStripView) findViewById(R.id.strip_2);
		circleView3 = (CGCircleView) findViewById(R.id.circle_3);
	}
	
	

	
	public void setCheckResult(int result,String failedReaon)
	{
		checkResult=result;
		// Only code 40009 formats the reason into the failure text, so for other codes the reason
		// is never read and null may be passed.
		if(result== 40009)
		{
			tvCheckProcessFailedReason.setText(getContext().getString(R.string.tv_check_falied_reason, failedReaon));
			
		}
	}
	
	

	/**
	 * Package-private; cleared after the first delayed run, so runnables posted by later focus
	 * changes do nothing.
	 */
	boolean once = true;
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Positions are laid out after measuring, so run once after a short delay
		postDelayed(new Runnable() {		
			@Override
			public void run() {
				if(once)
				{
					// Centres the begin label under the first circle, for example row left 20 plus
					// circle width 40/2 minus label width 60/2 gives x = 10.
					tvChekcProcessBegin.setX(vgCheckProcessView.getLeft()+circleView1.getMeasuredWidth()/2-tvChekcProcessBegin.getMeasuredWidth()/2);
					// Mirrors the begin label from the row's right edge, reusing circleView1's
					// width as the width of the last circle.
					tvChekcProcessFinish.setX(vgCheckProcessView.getRight()-tvChekcProcessFinish.getMeasuredWidth()/2-circleView1.getMeasuredWidth()/2);			
					
					
					
					
					switch(checkResult)
					{
					case 40008:
						onChecking();
						break;
					case 40009:
						
						onCheckFailed();
						break;
					default:
						break;
					}
					
					
					
					once = false;
				}
	    	}
	    	
	    }, 100);
	}
	
	
	/**
	 * Relies on measured widths, so it is meant to run from the delayed runnable; it centres the
	 * moving label on the middle of the row and highlights the first circle, first strip and
	 * second circle only.
	 */
	void onChecking()
	{				
		tvMoveableProcess.setText(getContext().getString(R.string.tv_checking_process));
		tvMoveableProcess.setX(vgCheckProcessView.getLeft()+vgCheckProcessView.getMeasuredWidth()/2-tvMoveableProcess.getMeasuredWidth()/2);
		
		circleView1.setHighLight(true);
		stripView1.setHighLight(true);
		circleView2.setHighLight(true);
		tvCheckProcessIng.setVisibility(View.INVISIBLE);
		tvCheckProcessFailedReason.setVisibility(View.GONE);
	}
	
	
	/**
	 * Puts the moving label over the third circle and highlights everything up to the second strip
	 * but not the third circle, then shows the middle label and hides the finish label.
	 */
	void onCheckFailed()
	{

		tvMoveableProcess.setText(getContext().getString(R.string.tv_check_process_failed));
		tvMoveableProcess.setX(vgCheckProcessView.getRight()-circleView3.getMeasuredWidth()/2-tvMoveableProcess.getMeasuredWidth()/2);
		
		circleView1.setHighLight(true);
		stripView1.setHighLight(true);
		circleView2.setHighLight(true);
		stripView2.setHighLight(true);
		tvCheckProcessIng.setVisibility(View.VISIBLE);
		tvChekcProcessFinish.setVisibility(View.INVISIBLE);
	}

}
