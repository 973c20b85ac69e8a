/*
 * Shows a one-button dialog for five specific result codes, each mapped to its own string
 * resource.
 */
package com.meldero.law;

public class ExceptionResponseResult extends ActivityBase{
	
	public void showException(int result) {
		switch (result) {
		case -1 :
			showCustomDialoOneButtonClose(getString(R.string.msg_network_error_check_network));
			break;
		case 40003 :
			showCustomDialoOneButtonClose(getString(R.string.err_response_style_wrong));
			break;
		case 40101 :
			showCustomDialoOneButtonClose(getString(R.string.err_phonenumber_or_password_is_wrong));
			break;
		case 40400:
			showCustomDialoOneButtonClose(getString(R.string.err_user_null));
			break;
		case 50000:
			showCustomDialoOneButtonClose(getString(R.string.err_unknow_wrong));
			break;
		// Every other code, including success codes, shows nothing.
		default:
			break;
		}
	}
}
