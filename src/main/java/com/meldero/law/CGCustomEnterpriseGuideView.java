/*
 * Shows a one-layout guide screen as a dialog that closes when any part of its content is tapped.
 * The window is 80% of the display width and matches the parent height. Builder only carries the
 * cancelable flag, which defaults to false and controls both back-button and outside-touch
 * cancelling.
 */
package com.meldero.law;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class CGCustomEnterpriseGuideView extends Dialog {

	public CGCustomEnterpriseGuideView(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CGCustomEnterpriseGuideView(Context context) {
		super(context);
	}

	public CGCustomEnterpriseGuideView(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private boolean cancelable = false;
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelable(boolean flag) {
			this.cancelable = flag;
			return this;
		}

		public CGCustomEnterpriseGuideView createView() {
			final WindowManager mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			final CGCustomEnterpriseGuideView mScreenView = new CGCustomEnterpriseGuideView(
					context, R.style.StyleCustomProgressDialog);
			View layout = View.inflate(context,
					R.layout.layout_enterprise_service_file_guide_view, null);

			mScreenView.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mScreenView.setCancelable(cancelable);

			// A tap on the content dismisses the dialog even when cancelable is false. The flag
			// only affects back presses and touches outside the window.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mScreenView.dismiss();
				}
			});

			mScreenView.setContentView(layout);
			mScreenView.setCancelable(cancelable);
			mScreenView.setCanceledOnTouchOutside(cancelable);

			Window dialogWindow = mScreenView.getWindow();
			WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();
			// Height matches the parent, unlike the other dialogs, which wrap their content. Width
			// is still 80% of the display width, so 720 px gives 576.
			wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			wmlp.width = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.8);
			dialogWindow.setAttributes(wmlp);

			return mScreenView;
		}
	}
}
