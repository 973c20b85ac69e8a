/*
 * Checked exception that the image selectors catch around CGFileUtil directory and file calls,
 * then log it or report null paths.
 */
package com.meldero.law.exception;

/**
 * 没有SD卡的异常
 */
public class SDCardNotFoundException extends Exception {

    private static final long serialVersionUID = 5328018313243295930L;

    public SDCardNotFoundException() {
    }

    public SDCardNotFoundException(String message) {
        super(message);
    }

}
