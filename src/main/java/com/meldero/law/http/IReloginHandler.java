/*
 * Declares one no-argument method, handleRelogin, returning a String from implementers.
 */
package com.meldero.law.http;

public interface IReloginHandler {
	String handleRelogin();
}
