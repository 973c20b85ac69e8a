/*
 * Builds a styled alert dialog with an optional title, a message and up to two buttons from one
 * shared layout. Callers chain Builder setters and then call create. create inflates the layout,
 * fills or hides each part according to which Builder fields were set, and wires button clicks to
 * the stored listeners. It then sizes the window to 80% of the display width. Each button click
 * runs its listener and then dismisses the dialog, unless CGUtil.isFastDoubleClick flags it as a
 * fast repeat.
 */
package com.meldero.law;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.meldero.law.utils.CGUtil;

@SuppressLint("InflateParams")
public class CGCustomDialog extends Dialog {
	public CGCustomDialog(Context context) {
		super(context);
	}

	public CGCustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds every option until create reads them. Fields left unset stay null, zero or false, and
	 * create treats those values as "not present".
	 */
	public static class Builder {
		private String message;
		/**
		 * String resource id for the title. Zero means no title, so create leaves the title view
		 * untouched.
		 */
		private int title;
		private String positiveButtonText;
		private String mNegativeButtonText;
		private boolean cancelable;
		private DialogInterface.OnCancelListener onCanceledListener;
		private Context context;
		private DialogInterface.OnClickListener mPositiveButtonClickListener;
		private DialogInterface.OnClickListener mNegativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * A null listener is replaced with one that cancels the dialog, so the button still closes
		 * it. The replacement does nothing when the click is flagged as a fast repeat.
		 */
		public Builder setPositiveButton(int positiveButtonText,
				final DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.mPositiveButtonClickListener = listener == null 
					? new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!CGUtil.isFastDoubleClick()) {
								dialog.cancel();
							}
						}
					}
					: listener;
			return this;
		}

		/**
		 * Unlike the resource-id overload, a null listener is stored as null. create then shows
		 * the button but attaches no click handler to it.
		 */
		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.mPositiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				final DialogInterface.OnClickListener listener) {
			this.mNegativeButtonText = (String) context.getText(negativeButtonText);
			this.mNegativeButtonClickListener = listener == null 
					? new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!CGUtil.isFastDoubleClick()) {
								dialog.cancel();
							}
						}
					}
					: listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.mNegativeButtonText = negativeButtonText;
			this.mNegativeButtonClickListener = listener;
			return this;
		}

		public Builder setCancelable(boolean flag) {
			this.cancelable = flag;
			return this;
		}

		public Builder setOnCanceledListener(OnCancelListener listener) {
			this.onCanceledListener = listener;
			return this;
		}

		/**
		 * Requires a non-null positive or negative text only to show that button. A null text
		 * hides it. A missing negative text also changes the positive button's background and
		 * hides the divider.
		 */
		public CGCustomDialog create() {
			final WindowManager mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			final CGCustomDialog dialog = new CGCustomDialog(context,R.style.StyleCustomProgressDialog);
			View layout = View.inflate(context,R.layout.layout_custom_dialog, null);

			// The layout is added here and set again with setContentView further down, using the
			// same view instance.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setCancelable(cancelable);
			if (title != 0) {
				TextView titleView = (TextView) layout.findViewById(R.id.textview_dialog_title);
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
			
			// set positiveButton
			Button btnPositive = (Button) layout.findViewById(R.id.positiveButton);			
			if (positiveButtonText != null) {
				btnPositive.setText(positiveButtonText);
				// The listener gets the dialog and BUTTON_POSITIVE, just as a platform alert
				// dialog would pass them. The dialog is dismissed after the listener returns.
				if (mPositiveButtonClickListener != null) {
					btnPositive.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A click flagged as a fast repeat is dropped entirely: the listener
							// does not run and the dialog is not dismissed.
							if (!CGUtil.isFastDoubleClick()) {
								mPositiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
								dialog.dismiss();
							}
						}
					});
				}
			} else {				
				btnPositive.setVisibility(View.GONE);
			}
			
			// set negativeButton
			Button btnNegative = (Button) layout.findViewById(R.id.negativeButton);
			if (mNegativeButtonText != null) {
				btnNegative.setText(mNegativeButtonText);
				if (mNegativeButtonClickListener != null) {
					btnNegative.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!CGUtil.isFastDoubleClick()) {
								mNegativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
								dialog.dismiss();
							}
						}
					});
				}
			} else {
				// With only one button, the divider between the two buttons is hidden and the
				// positive button gets a separate background drawable.
				View viewCutLine = layout.findViewById(R.id.view_cut_line_dialog);
				viewCutLine.setVisibility(View.GONE);
				btnPositive.setBackgroundResource(R.drawable.selector_btn_dialog_background);
				btnNegative.setVisibility(View.GONE);
			}
			
			// set message
			if (message != null) {
				TextView tvMessage = (TextView) layout.findViewById(R.id.textview_dialog_note);
				tvMessage.setText(message);
			}
						
			// dialog properties
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			// The cancelable flag also governs touches outside the window. With the default false,
			// neither back nor an outside tap closes the dialog.
			dialog.setCanceledOnTouchOutside(cancelable);
			dialog.setOnCancelListener(onCanceledListener);
			
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();
			wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// Width is 80% of the display width, truncated to an int. For example, 1080 px gives
			// 864, and 1081 gives 864.8, which becomes 864.
			wmlp.width = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.8);
			dialogWindow.setAttributes(wmlp);

			return dialog;
		}
	}
}
