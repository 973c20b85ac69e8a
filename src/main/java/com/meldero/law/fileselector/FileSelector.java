package com.meldero.law.fileselector;

import android.app.Activity;
import android.content.Intent;

/**
 * 文件选择的基类：startAction() 打开选择的界面（请求码为 action），
 * 调用者把 onActivityResult 转给 dispathOnActivityResult()，结果通过 OnFileSelectListener 返回。
 * what 由调用者自定，用来区分同一界面上的多个选择，不需要时为 -1。
 */
public abstract class FileSelector {

    private Activity mActivity;
    private int mWhat;
    private int mAction;
    private OnFileSelectListener mOnFileSelectListener;

    public FileSelector(Activity activity, int what, int action) {
        mActivity = activity;
        mWhat = what;
        mAction = action;
    }

    public FileSelector(Activity activity, int action) {
        this(activity, -1, action);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public int getWhat() {
        return mWhat;
    }

    public int getAction() {
        return mAction;
    }

    public OnFileSelectListener getOnFileSelectListener() {
        return mOnFileSelectListener;
    }

    public void setOnFileSelectListener(OnFileSelectListener listener) {
        mOnFileSelectListener = listener;
    }

    /**
     * 打开选择文件的界面
     */
    public abstract void startAction();

    /**
     * 处理选择界面返回的结果，基类没有要处理的
     */
    public void dispathOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface OnFileSelectListener {
        /**
         * 已收到选择结果，正在生成文件
         */
        void onSelecting(int what, int action);

        /**
         * 文件已生成，失败时路径为 null
         */
        void onSelectResult(int what, int action, String fullPath, String thumbPath);
    }
}
