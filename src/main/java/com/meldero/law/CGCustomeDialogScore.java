/*
 * Shows a rating dialog in which the user taps five star images, with an optional note, a confirm
 * button and an optional cancel button. Texts and listeners can be set before
 * setCGCustomeInputDialog, which inflates the layout, applies the stored values and sizes the
 * window. Text setters called after that call also update the views directly, but button listeners
 * are attached only during it. Every star tap goes through one shared listener, which keeps
 * per-star toggle flags and calls initStars to redraw the images and write starCount for
 * getStarCount.
 */
package com.meldero.law;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("InflateParams")
public class CGCustomeDialogScore extends Dialog{
	/**
	 * Stays -1 until setup sets it to 0; after any star tap it lies between 1 and 5, because no
	 * tap leads back to 0.
	 */
	private int starCount = -1;
	/**
	 * Toggle flags for stars 2 to 5: a value of 1 means that star is the highest lit one, so
	 * tapping it again lowers the rating by one. Star 1 has no flag, so tapping it always gives a
	 * rating of 1.
	 */
	private int countClickStar2 = 0;
	private int countClickStar3 = 0;
	private int countClickStar4 = 0;
	private int countClickStar5 = 0;
	
	//Note的内容 
	private TextView tvNote;
	private String strNote;
	
	//律师评价
	private ImageView imgStar1;
	private ImageView imgStar2;
	private ImageView imgStar3;
	private ImageView imgStar4;
	private ImageView imgStar5;
	
	//提交的按钮和取消的按钮
	private Button positiveButton;
	private Button negativeBtn;
	
	//提交按钮和取消按钮的文字
	private String posiBtnText;
	private String negativeBtnText;
	
	//按钮的监听事件
	private View.OnClickListener onPositiveButtonClickListener;
	private View.OnClickListener onNegativeButtonClickListener;
	
	public CGCustomeDialogScore(Context context) {
		super(context, R.style.StyleCustomProgressDialog);
	}
	
	public CGCustomeDialogScore(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Must run before the dialog is shown, because every view field is null until then and the
	 * setters only store their values. The listener fields are read here once, so listeners set
	 * later are not attached.
	 */
	public void setCGCustomeInputDialog(){
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_dialog_score, null);
		//评分内容的文字
		tvNote = (TextView) mView.findViewById(R.id.textview_dialog_note);
		//五颗星星
		imgStar1 = (ImageView) mView.findViewById(R.id.imgView_star1);
		imgStar2 = (ImageView) mView.findViewById(R.id.imgView_star2);
		imgStar3 = (ImageView) mView.findViewById(R.id.imgView_star3);
		imgStar4 = (ImageView) mView.findViewById(R.id.imgView_star4);
		imgStar5 = (ImageView) mView.findViewById(R.id.imgView_star5);
		//星星设置监听器
		imgStar1.setOnClickListener(listener);
		imgStar2.setOnClickListener(listener);
		imgStar3.setOnClickListener(listener);
		imgStar4.setOnClickListener(listener);
		imgStar5.setOnClickListener(listener);
		
		
		//提交和取消按钮
		positiveButton = (Button) mView.findViewById(R.id.positiveButton);
		negativeBtn = (Button) mView.findViewById(R.id.negativeButton);
		
		// initStars(0) only greys out the images and leaves starCount alone, so the count is reset
		// on the next line.
		initStars(0);
		starCount=0;
		//评分内容的文字
		if (!TextUtils.isEmpty(strNote)) {
			tvNote.setText(strNote);
		}
		//提交按钮的文字和事件监听
		if (!TextUtils.isEmpty(posiBtnText)) {
			positiveButton.setText(posiBtnText);
		}else{
			positiveButton.setText(getContext().getString(R.string.btn_sure));
		}
		// The field is null if setOnPositiveButtonClickListener was never called; the no-op
		// replacement exists only when that setter is passed null.
		positiveButton.setOnClickListener(onPositiveButtonClickListener);
		//取消按钮的事件监听
		if (!TextUtils.isEmpty(negativeBtnText)) {
			negativeBtn.setText(negativeBtnText);
		}else{
			// With no cancel text the button is hidden, although a listener is still attached
			// below.
			negativeBtn.setVisibility(View.GONE);
		}
		negativeBtn.setOnClickListener(onNegativeButtonClickListener);
		
		
		
		this.setContentView(mView);
		WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The width is 80% of the display width, truncated: a display 1080 pixels wide gives 864.
		wmlp.width = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.8); // 设置宽度
		dialogWindow.setAttributes(wmlp);
	}
	
	public int getStarCount() {
		return starCount;
	}

	/**
	 * Changes only the value that getStarCount returns; the star images are not redrawn.
	 */
	public void setStarCount(int starCount) {
		this.starCount = starCount;
	}

	public void setNegativeBtnText(String negativeBtnText) {
		this.negativeBtnText = negativeBtnText;
		if (!TextUtils.isEmpty(negativeBtnText) && negativeBtn!=null) {
			negativeBtn.setText(negativeBtnText);
		}
	}

	/**
	 * Resolves the string resource, then goes through the String overload so that an already
	 * created button is updated too.
	 */
	public void setNegativeBtnText(int resId) {
		this.negativeBtnText = getContext().getString(resId).toString();
		setNegativeBtnText(negativeBtnText);
	}

	public void setPosiBtnText(String posiBtnText) {
		this.posiBtnText = posiBtnText;
		if (!TextUtils.isEmpty(posiBtnText) && positiveButton!=null) {
			positiveButton.setText(posiBtnText);
		}
	}
	
	public void setPosiBtnText(int resId) {
		this.posiBtnText = getContext().getText(resId).toString();
		setPosiBtnText(posiBtnText);
	}
	
	/**
	 * A null listener is replaced by one that does nothing, so tapping the button leaves the
	 * dialog open.
	 */
	public void setOnPositiveButtonClickListener(View.OnClickListener listener) {
		if (listener == null) {
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			};
		}
		this.onPositiveButtonClickListener = listener;
	}

	/**
	 * A null listener is replaced by one that cancels the dialog.
	 */
	public void setOnNegativeButtonClickListener(View.OnClickListener listener) {
		if (listener == null) {
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CGCustomeDialogScore.this.cancel();
				}
			};
		}
		this.onNegativeButtonClickListener = listener;
	}
	
	public void setStrNote(String noteStr){
		this.strNote = noteStr;
		if (!TextUtils.isEmpty(noteStr) && tvNote!=null) {
			tvNote.setText(noteStr);
		}
	}
	
	public void setStrNote(int noteTextId){
		this.strNote = getContext().getResources().getString(noteTextId).toString();
		setStrNote(strNote);
	}
	
	//星星的响应事件
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgView_star1:
				initStars(1);
				countClickStar2 = 0;
				countClickStar3 = 0;
				countClickStar4 = 0;
				countClickStar5 = 0;
				break;
			case R.id.imgView_star2:
				if (countClickStar2 == 0) {
					initStars(2);
				}else{
					initStars(21);
				}
				countClickStar2 = countClickStar2 == 0 ? 1:0;
				countClickStar3 = 0;
				countClickStar4 = 0;
				countClickStar5 = 0;
				break;
			case R.id.imgView_star3:
				if (countClickStar3 == 0) {
					initStars(3);
				}else{
					initStars(31);
				}
				// Reads flag3 before it is toggled: if star 3 was the top star, star 2 becomes the
				// top star after the drop to two.
				countClickStar2 = countClickStar3 == 0 ? 0:1;
				countClickStar3 = countClickStar3 == 0 ? 1:0;
				countClickStar4 = 0;
				countClickStar5 = 0;
				break;
			case R.id.imgView_star4:
				if (countClickStar4 == 0) {
					initStars(4);
				}else{
					initStars(41);
				}
				countClickStar3 = countClickStar4 == 0 ? 0:1;
				countClickStar4 = countClickStar4 == 0 ? 1:0;
				countClickStar2 = 0;
				countClickStar5 = 0;
				break;
			case R.id.imgView_star5:
				if (countClickStar5 == 0) {
					initStars(5);
				}else{
					initStars(51);
				}
				countClickStar4 = countClickStar5 == 0 ? 0:1;
				countClickStar5 = countClickStar5 == 0 ? 1:0;
				countClickStar2 = 0;
				countClickStar3 = 0;
				break;

			default:
				break;
			}
		}
	};
	//星星的点击
	private void initStars(int count){
		switch (count) {
		case 0://全部取消
			imgStar1.setImageResource(R.drawable.icon_star);
			imgStar2.setImageResource(R.drawable.icon_star);
			imgStar3.setImageResource(R.drawable.icon_star);
			imgStar4.setImageResource(R.drawable.icon_star);
			imgStar5.setImageResource(R.drawable.icon_star);
			break;
		case 1:case 21://第一颗星
			this.starCount = 1;
			imgStar1.setImageResource(R.drawable.icon_star_hit);
			imgStar2.setImageResource(R.drawable.icon_star);
			imgStar3.setImageResource(R.drawable.icon_star);
			imgStar4.setImageResource(R.drawable.icon_star);
			imgStar5.setImageResource(R.drawable.icon_star);
			break;
		case 2:case 31://两颗星
			this.starCount = 2;
			imgStar1.setImageResource(R.drawable.icon_star_hit);
			imgStar2.setImageResource(R.drawable.icon_star_hit);
			imgStar3.setImageResource(R.drawable.icon_star);
			imgStar4.setImageResource(R.drawable.icon_star);
			imgStar5.setImageResource(R.drawable.icon_star);
			break;
		case 3:case 41://三颗星
			this.starCount = 3;
			imgStar1.setImageResource(R.drawable.icon_star_hit);
			imgStar2.setImageResource(R.drawable.icon_star_hit);
			imgStar3.setImageResource(R.drawable.icon_star_hit);
			imgStar4.setImageResource(R.drawable.icon_star);
			imgStar5.setImageResource(R.drawable.icon_star);
			break;
		case 4:case 51://四颗星
			this.starCount = 4;
			imgStar1.setImageResource(R.drawable.icon_star_hit);
			imgStar2.setImageResource(R.drawable.icon_star_hit);
			imgStar3.setImageResource(R.drawable.icon_star_hit);
			imgStar4.setImageResource(R.drawable.icon_star_hit);
			imgStar5.setImageResource(R.drawable.icon_star);
			break;
		case 5://五颗星
			this.starCount = 5;
			imgStar1.setImageResource(R.drawable.icon_star_hit);
			imgStar2.setImageResource(R.drawable.icon_star_hit);
			imgStar3.setImageResource(R.drawable.icon_star_hit);
			imgStar4.setImageResource(R.drawable.icon_star_hit);
			imgStar5.setImageResource(R.drawable.icon_star_hit);
			break;

		default:
			break;
		}
	}
}
