package com.meldero.law.fileselector;

import android.app.Activity;
import android.content.Intent;

/**
 * 文件选择器基类：startAction 打开选择文件的界面（相册、相机等），结果经 Activity 的
 * onActivityResult 交给 dispathOnActivityResult，选好的文件路径通过 OnFileSelectListener 回调出来。
 * action 同时是启动界面用的 requestCode；what 由调用者自定（例如结果要显示到哪个控件），原样回传。
 */
public abstract class FileSelector {

    private Activity activity;

    private int what;

    private int action;

    private OnFileSelectListener onFileSelectListener;

    public FileSelector(Activity activity, int what, int action) {
        this.activity = activity;
        this.what = what;
        this.action = action;
    }

    /**
     * what 为 -1
     */
    public FileSelector(Activity activity, int action) {
        this(activity, -1, action);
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

    /**
     * 打开选择文件的界面，以 getAction() 为 requestCode
     */
    public abstract void startAction();

    /**
     * 处理选择界面返回的结果。基类不产生文件，子类按自己的 requestCode 处理。
     */
    public void dispathOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface OnFileSelectListener {
        /**
         * 开始处理选中的文件
         */
        void onSelecting(int what, int action);

        /**
         * 处理完毕；失败时路径为 null
         */
        void onSelectResult(int what, int action, String fullImagePath, String thumbImagePath);
    }
}
