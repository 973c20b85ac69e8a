/*
 * Playback failure whose message is chosen from its error code rather than passed in. The
 * no-argument constructor defaults to ERROR_UNKNOWN.
 */
package com.meldero.callrecorder.exception;

public class CGPlayException extends Exception {
    private static final long serialVersionUID = 6701979347376114071L;

    public static enum ErrorCode {
        ERROR_NO_FILE_FOUND, ERROR_UNKNOWN
    }

    private ErrorCode errorCode;

    public CGPlayException() {
        this(ErrorCode.ERROR_UNKNOWN);
    }

    public CGPlayException(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        String msg = null;
        // Switching on a null error code throws NullPointerException. Every code other than
        // ERROR_NO_FILE_FOUND, ERROR_UNKNOWN included, gets the generic recording-failed message.
        switch (errorCode) {
        case ERROR_NO_FILE_FOUND:
            msg = "找不到录音文件,文件可能已被删除";
            break;
        default:
            msg = "播放录音失败,录制可能出现了错误";
            break;
        }
        return msg;
    }

}
