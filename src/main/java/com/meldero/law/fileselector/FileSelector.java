package com.meldero.law.fileselector;

import android.app.Activity;
import android.content.Intent;

/**
 * 文件选择的基类：子类在 startAction 中启动选择界面（图库、相机等），宿主 Activity 把
 * onActivityResult 的结果交给 dispathOnActivityResult，选出的文件通过 OnFileSelectListener 回调出来。
 * what 由调用者自定，随回调原样带回，用来区分同一界面上的多个选择；action 是启动选择界面的请求码。
 */
public abstract class FileSelector {

	/**
	 * 选择文件的回调
	 */
	public interface OnFileSelectListener {
		/**
		 * 结果已返回，正在生成文件
		 */
		void onSelecting(int what, int action);

		/**
		 * 文件已生成；失败时两个路径都为 null
		 */
		void onSelectResult(int what, int action, String filePath, String thumbPath);
	}

	private Activity activity;
	private int what = -1;
	private int action;
	private OnFileSelectListener onFileSelectListener;

	public FileSelector(Activity activity, int action) {
		this(activity, -1, action);
	}

	public FileSelector(Activity activity, int what, int action) {
		this.activity = activity;
		this.what = what;
		this.action = action;
	}

	/**
	 * 启动选择界面，结果以 action 为请求码回到宿主 Activity
	 */
	public abstract void startAction();

	/**
	 * 宿主 Activity 收到结果后调用。基类只通知监听者结果已返回，生成文件由子类完成
	 */
	public void dispathOnActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == action && onFileSelectListener != null) {
			onFileSelectListener.onSelecting(what, action);
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public int getWhat() {
		return what;
	}

	public int getAction() {
		return action;
	}

	public OnFileSelectListener getOnFileSelectListener() {
		return onFileSelectListener;
	}

	public void setOnFileSelectListener(OnFileSelectListener onFileSelectListener) {
		this.onFileSelectListener = onFileSelectListener;
	}
}
