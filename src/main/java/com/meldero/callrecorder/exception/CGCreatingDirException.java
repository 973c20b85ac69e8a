/*
 * Checked exception whose Chinese message names the directory path that could not be created.
 */
package com.meldero.callrecorder.exception;

public class CGCreatingDirException extends Exception {

    private static final long serialVersionUID = 443207072873231678L;

    public CGCreatingDirException(String dir) {
        super("无法创建指定路径的目录:(" + dir + ")");
    }

}
