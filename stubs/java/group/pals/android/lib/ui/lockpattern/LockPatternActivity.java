/*
 * Stand-in for the lock pattern library (group.pals.android.lib.ui.lockpattern.LockPatternActivity,
 * in the copy whose keys start with "com.daixw."): a small working screen built in code, for the
 * keys the app uses.
 *
 * The pattern is the 3x3 grid's cells in the order they were touched, each cell as the char '0'
 * + index (row * 3 + column), e.g. "01258". A cell is taken once per drawing; at least 4 cells
 * make a pattern. "确认" ends a drawing, "重画" clears it.
 *
 * - Action "com.daixw.create_pattern": the pattern is drawn twice; if both are alike the screen
 *   returns RESULT_OK with the pattern as char[] in extra "com.daixw.pattern". If they differ,
 *   drawing starts over.
 * - Action "com.daixw.compare_pattern": the drawing is compared with the char[] in extra
 *   "com.daixw.pattern"; a match returns RESULT_OK. After 5 wrong tries the screen returns
 *   RESULT_FIRST_USER + 1 (failed).
 * - Extra "com.daixw.intent_activity_forgot_pattern" (an Intent): shows a "forgot" button that
 *   starts that intent and finishes with RESULT_CANCELED.
 * - Extra "com.daixw.theme" (a style id): applied with setTheme.
 * - Back returns RESULT_CANCELED.
 *
 * View tags for finding the views: "cell0".."cell8", "info", "retry", "confirm", "forgot".
 */
package group.pals.android.lib.ui.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

public class LockPatternActivity extends Activity {

	private static final String ACTION_CREATE_PATTERN = "com.daixw.create_pattern";
	private static final String EXTRA_THEME = "com.daixw.theme";
	private static final String EXTRA_PATTERN = "com.daixw.pattern";
	private static final String EXTRA_INTENT_ACTIVITY_FORGOT_PATTERN = "com.daixw.intent_activity_forgot_pattern";

	/** Returned when the compare fails MAX_RETRIES times. */
	private static final int RESULT_FAILED = RESULT_FIRST_USER + 1;

	private static final int MIN_WIRED_DOTS = 4;
	private static final int MAX_RETRIES = 5;

	private boolean mCreating;
	// create: the first drawing, waiting for the second
	private char[] mFirstPattern;
	private int mRetries;
	private final StringBuilder mDrawing = new StringBuilder();
	private final Button[] mCells = new Button[9];
	private TextView mTextInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent().hasExtra(EXTRA_THEME)) {
			setTheme(getIntent().getIntExtra(EXTRA_THEME, 0));
		}
		super.onCreate(savedInstanceState);
		mCreating = ACTION_CREATE_PATTERN.equals(getIntent().getAction());

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(24, 24, 24, 24);

		mTextInfo = new TextView(this);
		mTextInfo.setTag("info");
		mTextInfo.setGravity(Gravity.CENTER);
		mTextInfo.setPadding(0, 0, 0, 24);
		root.addView(mTextInfo);

		for (int row = 0; row < 3; row++) {
			LinearLayout line = new LinearLayout(this);
			line.setOrientation(LinearLayout.HORIZONTAL);
			for (int column = 0; column < 3; column++) {
				final int index = row * 3 + column;
				Button cell = new Button(this);
				cell.setTag("cell" + index);
				cell.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onCellClick(index);
					}
				});
				mCells[index] = cell;
				line.addView(cell, new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			root.addView(line, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button btnRetry = new Button(this);
		btnRetry.setTag("retry");
		btnRetry.setText("重画");
		btnRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearDrawing();
			}
		});
		buttons.addView(btnRetry, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button btnConfirm = new Button(this);
		btnConfirm.setTag("confirm");
		btnConfirm.setText("确认");
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onConfirm();
			}
		});
		buttons.addView(btnConfirm, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		final Intent forgotIntent = getIntent().getParcelableExtra(EXTRA_INTENT_ACTIVITY_FORGOT_PATTERN);
		if (forgotIntent != null) {
			Button btnForgot = new Button(this);
			btnForgot.setTag("forgot");
			btnForgot.setText("忘记手势密码？");
			btnForgot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(forgotIntent);
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			root.addView(btnForgot);
		}

		setContentView(root);
		mTextInfo.setText(mCreating ? "请绘制解锁图案，至少连接4个点" : "请绘制解锁图案");
	}

	private void onCellClick(int index) {
		char c = (char) ('0' + index);
		if (mDrawing.indexOf(String.valueOf(c)) >= 0) {
			return;
		}
		mDrawing.append(c);
		mCells[index].setText(String.valueOf(mDrawing.length()));
		mCells[index].setSelected(true);
	}

	private void clearDrawing() {
		mDrawing.setLength(0);
		for (Button cell : mCells) {
			cell.setText("");
			cell.setSelected(false);
		}
	}

	private void onConfirm() {
		if (mDrawing.length() == 0) {
			return;
		}
		char[] pattern = mDrawing.toString().toCharArray();
		clearDrawing();
		if (mCreating) {
			if (pattern.length < MIN_WIRED_DOTS) {
				mTextInfo.setText("至少连接4个点，请重新绘制");
			} else if (mFirstPattern == null) {
				mFirstPattern = pattern;
				mTextInfo.setText("请再次绘制解锁图案");
			} else if (Arrays.equals(mFirstPattern, pattern)) {
				Intent data = new Intent();
				data.putExtra(EXTRA_PATTERN, pattern);
				setResult(RESULT_OK, data);
				finish();
			} else {
				mFirstPattern = null;
				mTextInfo.setText("两次绘制的图案不一致，请重新绘制");
			}
		} else {
			if (Arrays.equals(getIntent().getCharArrayExtra(EXTRA_PATTERN), pattern)) {
				setResult(RESULT_OK);
				finish();
			} else {
				mRetries++;
				if (mRetries >= MAX_RETRIES) {
					setResult(RESULT_FAILED);
					finish();
				} else {
					mTextInfo.setText("图案错误，还可以再试" + (MAX_RETRIES - mRetries) + "次");
				}
			}
		}
	}
}
