/*
 * Extends FileNotFoundException, so any catch of that type or of IOException also catches it.
 */
package com.meldero.law.exception;

import java.io.FileNotFoundException;

/**
 * 想要读取的文件为空/不存在
 */
public class EmptyFileException extends FileNotFoundException {
    private static final long serialVersionUID = 2172719984144533837L;
}
