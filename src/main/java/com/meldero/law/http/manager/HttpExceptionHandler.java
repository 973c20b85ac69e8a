/*
 * Turns an exception from an HTTP call into a one-button dialog message, or into a force-exit
 * system message, and runs the caller's callback when the dialog's positive button is clicked. One
 * shared instance lives in a static field, and getInstance hands it out. handleWithDialog stores
 * the dialog it is given and then calls handle, which picks the message from the exception type
 * and, for CommonException, from its numeric code. The stored dialog is shared state across calls,
 * so handleWithDialog must have run at least once before handle reaches a branch that shows a
 * dialog.
 */
package com.meldero.law.http.manager;

import android.content.Context;
import android.content.DialogInterface;

import com.meldero.law.CGCustomSingleInstanceDialog;
import com.meldero.law.R;
import com.meldero.law.diablo.Diablo;
import com.meldero.law.exception.CommonException;
import com.meldero.law.exception.ForceToExitException;
import com.meldero.law.exception.NetworkErrorException;
import com.meldero.law.exception.NoNetrworkException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpExceptionHandler {

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static HttpExceptionHandler handler;

	/**
	 * Set only by handleWithDialog; every message is shown through the dialog stored most
	 * recently.
	 */
	private CGCustomSingleInstanceDialog dialog;

	/**
	 * The context argument is ignored, so the instance keeps no reference to it.
	 */
	private HttpExceptionHandler(Context context) {

	}

	/**
	 * Only the first call's context reaches the constructor; later contexts are not used here,
	 * since handle takes its own context.
	 */
	public static HttpExceptionHandler getInstance(Context context) {
		if (handler == null) {
			handler = new HttpExceptionHandler(context);
		}
		return handler;
	}

	public void handleWithDialog(Context context, Exception e,
			CGCustomSingleInstanceDialog dialog, IHttpExceptionCallback callback) {
		// Storing the dialog before delegating lets later plain handle calls reuse it.
		this.dialog = dialog;
		handle(context, e, callback);
	}

	public void handle(Context context, Exception e,
			IHttpExceptionCallback callback) {
		// A null exception, or one of a type not tested below, produces no dialog and no callback.
		if (e != null) {
			if (e instanceof NoNetrworkException
					|| e instanceof NetworkErrorException) {
				// Network failures show the exception's own message text rather than a string
				// resource.
				showCustomDialoOneButtonClose(context, e.getMessage(), callback);

			} else if (e instanceof ForceToExitException) {
				// Forced exit shows no dialog: it sends the JSON text {"shell":"forceToExit"} to
				// Diablo's system message handler, and a JSONException is only printed.
				JSONObject json = new JSONObject();
				try {
					json.put("shell", "forceToExit");
					Diablo.getDiablo().handleSystemMessage(json.toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			} else if (e instanceof CommonException) {
				CommonException mCommonException = (CommonException) e;
				int code = mCommonException.getCode();
				// Codes 200, 40001, 40014 and 40103 break without any dialog. throwExceptionByCode
				// turns 40103 into ForceToExitException, so this case is reached only by a
				// CommonException built elsewhere with that code.
				switch (code) {
				case 200:
					break;

				case 40001:
					break;
				case 40002:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_user_registered), callback);
					break;
				case 40003:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_response_style_wrong_input), callback);
					break;
				case 40004:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_user_register_in_other_app), callback);
					break;
				case 40005:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_user_is_checked), callback);
					break;
				case 40006:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_user_is_check_over), callback);
					break;
				case 40007:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_enterprise_info_not_auth), callback);
					break;
				case 40008:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_enterprise_info_authing), callback);
					break;
				case 40009:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_enterprise_info_auth_failed), callback);
					break;
				case 40010:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_enterprise_info_id_unauth), callback);
					break;
				case 40011:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.str_adopt_answer_has_been_adopt_other), callback);
					break;
				// 40011 and 40012 show the same message.
				case 40012:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.str_adopt_answer_has_been_adopt_other), callback);
					break;
				case 40014:
					break;
				case 40020:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_enterprise_info_no_matched_lawyer), callback);
					break;
				case 40101:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_phonenumber_or_password_is_wrong), callback);
					break;
				case 40102:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_verification_code_wrong), callback);
					break;
				case 40103:
					break;
				case 40104:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.str_account_blocked), callback);
					break;
				case 40105:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.str_user_banned), callback);
					break;
				case 40201:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.str_error_sensitive_words), callback);
					break;
				case 40300:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_not_authed), callback);
					break;
				case 40302:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_user_is_leave_down), callback);
					break;
				case 40303:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.str_lawyer_is_attestation_ing), callback);
					break;
				case 40400:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_user_null), callback);
					break;
				// Code -1 is shown as a network problem, the same advice as a connection failure.
				case -1:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.msg_network_error_check_network), callback);
					break;
				case 50000:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_server_upgradeing), callback);
					break;
				// 50000 and 50001 both show the server-upgrading message.
				case 50001:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_server_upgradeing), callback);
					break;
				case 51000:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.str_action_failed), callback);
					break;
				// Any other code joins the unknown-error text, the code label text and the number.
				// For example, code 40500 ends the message with "40500".
				default:
					showCustomDialoOneButtonClose(context,
							context.getString(R.string.err_unknow_wrong) + context.getString(R.string.err_code_is) + code, callback);
					break;

				}
			}
		}
	}

	/**
	 * Despite its name, msgId carries the message text itself. Each call replaces the shared
	 * dialog's message and click listener, so a newer error overwrites an older one.
	 */
	private void showCustomDialoOneButtonClose(Context context, String msgId,
			final IHttpExceptionCallback callback) {
		dialog.getDialogParams().setMessage(msgId).setPositiveButtonClickListener(
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A null callback is allowed; the click then triggers nothing from this
						// handler.
						if(callback != null){
							callback.onHttpExceptionCallback();
						}
					}
				});
		// A dialog that is already showing is hidden first, so update() rebuilds it with the new
		// message before it is shown again.
		if (dialog.isShowing()) {
			dialog.hide();
		}
		dialog.update().show();
	}
}
