/*
 * Checked exception with only a default constructor, so it carries no message.
 */
package com.meldero.law.exception;

/**
 * 强制退出异常
 */
public class ForceToExitException extends Exception {

    private static final long serialVersionUID = 8511474654855852565L;

}
