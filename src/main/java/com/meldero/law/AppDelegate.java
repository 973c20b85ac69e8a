package com.meldero.law;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.meldero.law.cases.CasesManager;
import com.meldero.law.cases.ICasesManager;
import com.meldero.law.common.CommonManager;
import com.meldero.law.common.ICommonManager;
import com.meldero.law.database.PNCSQLiteHelper;
import com.meldero.law.diablo.AbsSystemCommandExecutor;
import com.meldero.law.diablo.BlockToExitExecutor;
import com.meldero.law.diablo.ConsultationExecutor;
import com.meldero.law.diablo.Diablo;
import com.meldero.law.diablo.ForceToExitExecutor;
import com.meldero.law.diablo.KillSelfExecutor;
import com.meldero.law.enterprise.EnterpriseManager;
import com.meldero.law.enterprise.IEnterpriseManager;
import com.meldero.law.finder.ILawyerFinder;
import com.meldero.law.finder.LawyerFinder;
import com.meldero.law.http.BaseInfo;
import com.meldero.law.http.IReloginHandler;
import com.meldero.law.im.interfaces.ICityListHelper;
import com.meldero.law.im.interfaces.IConversationHelper;
import com.meldero.law.im.interfaces.IMProxy;
import com.meldero.law.im.interfaces.IMessageHelper.PNCMessage;
import com.meldero.law.im.interfaces.IMessageHelper;
import com.meldero.law.im.interfaces.IPushMessageHelper;
import com.meldero.law.im.interfaces.IQuestionHelper;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.meldero.law.im.interfaces.impl.CityListHelper;
import com.meldero.law.im.interfaces.impl.IMDataHelper;
import com.meldero.law.im.interfaces.impl.IMProxyImplV3;
import com.meldero.law.im.interfaces.impl.PushMessageHelper;
import com.meldero.law.im.interfaces.impl.QuestionHelper;
import com.meldero.law.message.ConsultationManager;
import com.meldero.law.message.IConsultationManager;
import com.meldero.law.message.IPushManager;
import com.meldero.law.message.PushManager;
import com.meldero.law.my.AccountManager;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.orders.IOrderManager;
import com.meldero.law.orders.OrderManager;
import com.meldero.law.relationship.IRelationshipManager;
import com.meldero.law.relationship.RelationshipManager;
import com.meldero.law.services.ILawyerServiceManager;
import com.meldero.law.services.LawyerServiceManager;
import com.meldero.law.utils.LogUtils;
import com.meldero.law.validator.FormValidator;
import com.meldero.law.utils.EmojiUtil;
import com.meldero.law.validator.IInputValidator;

import org.json.JSONObject;

import java.util.List;

/**
 * Process-wide entry to the managers, the per-user database helpers and the screen navigation.
 * Receives IM messages and system commands while no screen does.
 */
public class AppDelegate implements IMProxy.IMessageReceiver,
		AbsSystemCommandExecutor.ISystemCommandExecutor {

	public static final String TAG = AppDelegate.class.getSimpleName();

	/** Request code of goToActivityWithBundleForResult without an explicit one. */
	private static final int REQUEST_CODE = 100;

	private static AppDelegate appDelegate;

	private Context mContext;
	private IQuestionHelper questionHelper;
	private IPushMessageHelper pushMessageHelper;
	private ICityListHelper cityListHelper;

	private final IReloginHandler reloginHandler = new IReloginHandler() {

		@Override
		public String handleRelogin() {
			try {
				getAccountManager().reLogin();
				return getAccountManager().getSessionId();
			} catch (Exception e) {
				LogUtils.e(TAG, "relogin failed: " + e.getMessage());
				return null;
			}
		}
	};

	public static synchronized AppDelegate getInstance() {
		if (appDelegate == null) {
			appDelegate = new AppDelegate();
		}
		return appDelegate;
	}

	private AppDelegate() {
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
		CGSharedPreferenceImpl.getInstance().init(mContext);

		Diablo diablo = Diablo.getDiablo();
		diablo.destroyAll();
		diablo.create(new KillSelfExecutor(mContext));
		diablo.create(new ForceToExitExecutor(mContext));
		diablo.create(new ConsultationExecutor(mContext));
		diablo.create(new BlockToExitExecutor(mContext));
		for (String cmd : new String[] { "kill", "forceToExit", "consultation", "block" }) {
			diablo.getExecutor(cmd).setDefaultSystemCommandExecutor(this);
		}
		getConsultationManager().registContext(mContext);

		// A stored user starts with the database and IM of the last session.
		if (getSharedPreference().getUserInfo() != null) {
			initAfterLoginSuccess();
		}
	}

	/**
	 * Opens the database of the signed-in user, binds the helpers to it and signs in to IM.
	 */
	public void initAfterLoginSuccess() {
		BaseInfo info = getSharedPreference().getUserInfo();
		if (info == null) {
			return;
		}
		PNCSQLiteHelper sqliteHelper = new PNCSQLiteHelper(mContext, info.getMobile());
		questionHelper = new QuestionHelper(sqliteHelper);
		pushMessageHelper = new PushMessageHelper(sqliteHelper);
		cityListHelper = new CityListHelper(sqliteHelper);
		IMDataHelper.getIMDataHelper().init(sqliteHelper);

		IMProxyImplV3 proxy = IMProxyImplV3.getProxy();
		proxy.init(mContext, getAccountManager(), IMDataHelper.getIMDataHelper());
		AVIMMessageManager.registerDefaultMessageHandler(proxy.getMessageHandler());
		proxy.loginLeanCloud();
	}

	public Context getContext() {
		return mContext;
	}

	public CGSharedPreferenceImpl getSharedPreference() {
		return CGSharedPreferenceImpl.getInstance();
	}

	public IReloginHandler getReloginHandler() {
		return reloginHandler;
	}

	public IAccountManager getAccountManager() {
		return AccountManager.getInstance(mContext);
	}

	public ILawyerServiceManager getLawyerServiceManager() {
		return LawyerServiceManager.getInstance(mContext);
	}

	public IOrderManager getOrderManager() {
		return OrderManager.getInstance(mContext);
	}

	public IRelationshipManager getRelationshipManager() {
		return RelationshipManager.getInstance(mContext);
	}

	public IPushManager getPushManager() {
		return PushManager.getInstance(mContext);
	}

	public ILawyerFinder getLawyerFinder() {
		return LawyerFinder.getInstance(mContext);
	}

	public IEnterpriseManager getEnterpriseManager() {
		return EnterpriseManager.getInstance(mContext);
	}

	public ICasesManager getCasesManager() {
		return CasesManager.getInstance(mContext);
	}

	public ICommonManager getCommonManager() {
		return CommonManager.getInstance(mContext);
	}

	public IConsultationManager getConsultationManager() {
		return ConsultationManager.getInstance(mContext);
	}

	public IInputValidator getValidator(String field) {
		return FormValidator.getValidator(mContext, field);
	}

	public IQuestionHelper getQuestionHelper() {
		return questionHelper;
	}

	public IPushMessageHelper getActivityMessageHelper() {
		return pushMessageHelper;
	}

	public ICityListHelper getCityListHelper() {
		return cityListHelper;
	}

	public IMessageHelper getMessageHelper() {
		return IMDataHelper.getIMDataHelper().getMessageHelper();
	}

	public IConversationHelper getConversationHelper() {
		return IMDataHelper.getIMDataHelper().getConversationHelper();
	}

	public IRelationshipHelper getRelationshipHelper() {
		return IMDataHelper.getIMDataHelper().getRelationShipHelper();
	}

	public IRelationshipHelper getRelationShipHelper() {
		return getRelationshipHelper();
	}

	public void goToActivity(Activity ctx, String action) {
		ctx.startActivity(new Intent(action));
	}

	public void goToActivityWithBundle(Activity ctx, String action, Bundle bundle) {
		ctx.startActivity(buildIntent(action, bundle));
	}

	public void goToActivityWithBundleForResult(Activity ctx, String action, Bundle bundle) {
		goToActivityWithBundleForResult(ctx, action, bundle, REQUEST_CODE);
	}

	public void goToActivityWithBundleForResult(Activity ctx, String action, Bundle bundle, int requestCode) {
		ctx.startActivityForResult(buildIntent(action, bundle), requestCode);
	}

	public void goToActivityWithBundleForResult(Fragment fragment, String action, Bundle bundle) {
		fragment.startActivityForResult(buildIntent(action, bundle), REQUEST_CODE);
	}

	public void goToActivityCleanActivityTask(Activity ctx, String action) {
		goToActivityWithBundleCleanActivityTask(ctx, action, null);
	}

	public void goToActivityWithBundleCleanActivityTask(Activity ctx, String action, Bundle bundle) {
		Intent intent = buildIntent(action, bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		ctx.startActivity(intent);
	}

	public void goToActivityWithBundleCleanActivityTaskTop(Activity ctx, String action, Bundle bundle) {
		Intent intent = buildIntent(action, bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}

	public void setReslutParentActivityWithBudle(Activity ctx, Bundle bundle) {
		ctx.setResult(Activity.RESULT_OK, buildIntent(null, bundle));
		ctx.finish();
	}

	public void viewActivity(Activity ctx, Class<?> fragmentCls, String title) {
		viewActivity(ctx, fragmentCls, title, null);
	}

	public void viewActivity(Activity ctx, Class<?> fragmentCls, String title, Bundle args) {
		ctx.startActivity(buildFragmentIntent(fragmentCls, title, args));
	}

	public void viewActivity(Activity ctx, Class<?> fragmentCls, String title, Bundle args, int requestCode) {
		ctx.startActivityForResult(buildFragmentIntent(fragmentCls, title, args), requestCode);
	}

	private Intent buildIntent(String action, Bundle bundle) {
		Intent intent = action == null ? new Intent() : new Intent(action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	private Intent buildFragmentIntent(Class<?> fragmentCls, String title, Bundle args) {
		Intent intent = new Intent("com.meldero.law.action.VIEW_FRAGMENT");
		intent.putExtra("extra_fragment_class", fragmentCls.getName());
		intent.putExtra("extra_title", title);
		intent.putExtra("extra_fragment_args", args);
		return intent;
	}

	/**
	 * Without a screen to show it, a forced logout clears the account quietly, and a consultation
	 * goes to the consultation manager.
	 */
	@Override
	public void execute(String command, JSONObject data) {
		if ("kill".equals(command) || "forceToExit".equals(command) || "block".equals(command)) {
			IMProxyImplV3.getProxy().logoutLeanCloud(true);
			CGNotificationCenter.getInstance(mContext).cancelAll();
			getSharedPreference().clearInfo();
		} else if ("consultation".equals(command) && data != null) {
			getConsultationManager().addConsultations(data);
		}
	}

	@Override
	public boolean onTypedMessageReceived(PNCMessage message) {
		notifyMessage(message);
		return false;
	}

	@Override
	public boolean onTypedMessagesReceived(List<PNCMessage> messages) {
		for (PNCMessage message : messages) {
			notifyMessage(message);
		}
		return false;
	}

	@Override
	public boolean onTypedMessageUpdated(PNCMessage message) {
		return false;
	}

	@Override
	public boolean onTypedMessagesUpdated(List<PNCMessage> messages) {
		return false;
	}

	/**
	 * The same notification as a screen shows (ActivityBase.doNotifty), opening the conversation.
	 */
	private void notifyMessage(PNCMessage message) {
		String talkerName = getRelationshipHelper().getObjectName(message.getTalkerClientId());
		if (TextUtils.isEmpty(talkerName)) {
			talkerName = mContext.getString(R.string.replace_stranger);
		}
		CharSequence content = message.getMessageContent();
		switch (message.getMessageType()) {
		case IMessageHelper.TYPE_TEXT:
			content = EmojiUtil.getInstance().formatMessageContent(content, false);
			break;
		case IMessageHelper.TYPE_IMAGE:
			content = mContext.getString(R.string.replace_image);
			break;
		case IMessageHelper.TYPE_AUDIO:
			content = mContext.getString(R.string.replace_audio);
			break;
		case IMessageHelper.TYPE_SERVICE:
			content = mContext.getString(R.string.replace_service);
			break;
		default:
			break;
		}
		Intent intent = new Intent("com.meldero.law.action.ACTIVITY_CONVERSATION_DETAIL");
		intent.putExtra("talker_id", message.getTalkerClientId());
		intent.putExtra("talker_name", talkerName);
		intent.putExtra("extra_next_intent", new Intent("com.meldero.law.action.ACTIVITY_MAIN"));
		CGNotificationCenter.getInstance(mContext).notifyWithTitleWithSound(CGNotificationCenter.NOTIFY_ID_MESSAGE_COMING, talkerName, content,
				intent, true, !getSharedPreference().isNotDistubMe());
	}
}
