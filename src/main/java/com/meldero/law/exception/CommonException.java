/*
 * Checked exception carrying an integer code and optional text; getMessage returns the stored
 * text, which is null when only a code is given.
 */
package com.meldero.law.exception;

public class CommonException extends Exception {

	private static final long serialVersionUID = -6456618746339409459L;
	int code;
	String message;
	
	public CommonException(int code){
		this.code = code;
	}
	
	public CommonException(int code , String msg){
		this.code = code;
		this.message = msg;
	}
	
	public int getCode(){
		return code;
	}
	
	@Override
	public String getMessage(){
		return message;
	}
	
}
