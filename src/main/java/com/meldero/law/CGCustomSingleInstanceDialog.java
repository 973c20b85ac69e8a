/*
 * A reusable alert dialog whose views are inflated once and then refreshed from a mutable
 * DialogParams. Callers change the params returned by getDialogParams and then call update before
 * show. By default it has a "sure" positive button that just dismisses, no negative button, and it
 * is not cancelable by back or outside touch.
 */
package com.meldero.law;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * --使用举例--<br>
 * CGCustomSingleInstanceDialog dialog = new
 * CGCustomSingleInstanceDialog(mContext);<br>
 * DialogParams params = dialog.getDialogParams();<br>
 * params.setPositiveButtonClickListener(getString(R.string.btn_sure), this);
 * params.setMessage(msg);<br>
 * dialog.update().show();<br>
 * 
 */
public class CGCustomSingleInstanceDialog extends Dialog {
	private WindowManager windowManager = null;
	private View contentView = null;
	private View cutLineView = null;
	private TextView tvMessage = null;
	private Button btnPositive = null;
	private Button btnNegative = null;
	/**
	 * Always the same instance returned by getDialogParams. Changes to it have no effect on screen
	 * until update runs.
	 */
	private DialogParams dialogParams = null;
	
	public CGCustomSingleInstanceDialog(Context context) {
		this(context, R.style.StyleCustomProgressDialog);
	}

	public CGCustomSingleInstanceDialog(Context context, int style) {
		super(context, style);
		
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		contentView = View.inflate(getContext(), R.layout.layout_custom_dialog, null);
		tvMessage = (TextView) contentView.findViewById(R.id.textview_dialog_note);
		btnPositive = (Button) contentView.findViewById(R.id.positiveButton);
		btnNegative = (Button) contentView.findViewById(R.id.negativeButton);
		cutLineView = contentView.findViewById(R.id.view_cut_line_dialog);

		// dialog properties
		setContentView(contentView);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();
		wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Sized once, at construction, to 80% of the display width, for example 1440 px gives
		// 1152.
		wmlp.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.8);
		dialogWindow.setAttributes(wmlp);

		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		// update runs here so the default positive button is shown even if the caller never calls
		// update.
		this.dialogParams = getDefaultDialogParams();
		this.update();
	}
	
	public DialogParams getDialogParams() {
		return dialogParams;
	}
	
	public static class DialogParams {
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private OnClickListener positiveButtonClickListener, negativeButtonClickListener;

		public DialogParams setMessage(String message) {
			this.message = message;
			return this;
		}
		/**
		 * A null listener becomes one that dismisses. The click handler set in update also
		 * dismisses afterwards, so either way the dialog closes.
		 */
		public DialogParams setPositiveButtonClickListener(String text, final OnClickListener listener) {
			positiveButtonText = text;
			positiveButtonClickListener = listener == null ? new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			} : listener;
			
			return this;
		}
		
		/**
		 * Changes only the listener; the current button text stays as it is, so the button's
		 * visibility is unchanged.
		 */
		public DialogParams setPositiveButtonClickListener(final OnClickListener listener) {
			positiveButtonClickListener = listener == null ? new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			} : listener;
			
			return this;
		}

		public DialogParams setNegativeButtonClickListener(final OnClickListener listener) {
			negativeButtonClickListener = listener == null ? new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			} : listener;
			
			return this;
		}

		public DialogParams setNegativeButtonClickListener(String text, final OnClickListener listener) {
			negativeButtonText = text;
			negativeButtonClickListener = listener == null ? new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			} : listener;
			
			return this;
		}
	}

	private DialogParams getDefaultDialogParams() {
		DialogParams dialogParams = new DialogParams();
		dialogParams.setPositiveButtonClickListener(getContext().getString(R.string.btn_sure), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		return dialogParams;
	}
	
	/**
	 * Can be called many times on the same views. Each call reapplies the texts and replaces the
	 * click handlers, and it re-shows buttons that an earlier call hid.
	 */
	public CGCustomSingleInstanceDialog update() {
		// A null message keeps the text from the previous update rather than clearing it.
		if (dialogParams.message != null) {
			tvMessage.setText(dialogParams.message);
		}
		
		// set positiveButton 
		if (dialogParams.positiveButtonText != null) {
			btnPositive.setText(dialogParams.positiveButtonText);
			btnPositive.setVisibility(View.VISIBLE);
			if (dialogParams.positiveButtonClickListener != null) {
				btnPositive.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the listener from dialogParams at click time, so a listener
						// changed later takes effect even before update is called again.
						dialogParams.positiveButtonClickListener.onClick(CGCustomSingleInstanceDialog.this, DialogInterface.BUTTON_POSITIVE);
						dismiss();
					}
				});
			}
		} else {
			btnPositive.setVisibility(View.GONE);
		}
		
		// set negativeButton
		if (dialogParams.negativeButtonText != null) {
			btnNegative.setText(dialogParams.negativeButtonText);
			btnNegative.setVisibility(View.VISIBLE);
			cutLineView.setVisibility(View.VISIBLE);
			if (dialogParams.negativeButtonClickListener != null) {
				btnNegative.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogParams.negativeButtonClickListener.onClick(CGCustomSingleInstanceDialog.this, DialogInterface.BUTTON_NEGATIVE);
						dismiss();
					}
				});
			}
		} else {
			// With no negative text, the divider and negative button are hidden and the positive
			// button gets a separate background. The next update with a negative text makes both
			// visible again.
			cutLineView.setVisibility(View.GONE);
			btnPositive.setBackgroundResource(R.drawable.selector_btn_dialog_background);
			btnNegative.setVisibility(View.GONE);
		}
		
		return this;
	}
}
