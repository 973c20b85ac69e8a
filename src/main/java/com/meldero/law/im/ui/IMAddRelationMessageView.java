/*
 * Shows a system message offering to add the other party as a relation, and adds the relation on
 * tap. show stores the message item and highlights its first word, and it must run before any
 * click. A click passes AppDelegate's managers to checkToAddRelation. If a relation already
 * exists, it only shows a toast. Otherwise it adds the relation on the server in the background,
 * then records it locally, broadcasts a refresh and shows a role-specific toast.
 */
package com.meldero.law.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.im.interfaces.IRelationshipHelper;
import com.meldero.law.im.ui.adapter.AddRelationMessage;
import com.meldero.law.im.ui.adapter.ItemAddRelationMessage;
import com.meldero.law.im.ui.adapter.ItemSystemMessage;
import com.meldero.law.my.IAccountManager;
import com.meldero.law.relationship.IRelationshipManager;
import com.meldero.law.utils.CGUtil;

public class IMAddRelationMessageView extends TextView implements View.OnClickListener, IMSystemMessageViewGroup.ISystemMessageViewSelfControllable {
	private AddRelationMessage addRelationMessage;
	private ItemAddRelationMessage itemAddRelationMessage;
	private boolean mLock = false;

	public IMAddRelationMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	@Override
	public void show(ItemSystemMessage itemSystemMessage) {
		itemAddRelationMessage = (ItemAddRelationMessage) itemSystemMessage;
		addRelationMessage = (AddRelationMessage) itemAddRelationMessage.getSystemMessage();

		// highlight the first word of the message
		String text = addRelationMessage.getText();
		String[] split = text.split(" ");
		SpannableString styledText = new SpannableString(text);
		// split[0] is the text before the first space, or the whole text if it has none. For
		// "Alice asked to connect", the span covers characters 0 to 5.
		styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_link_press)), 0, split[0].length(), 33);

		setText(styledText);
		setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View v) {
		IRelationshipHelper relationshipHelper = AppDelegate.getInstance().getRelationshipHelper();
		IRelationshipManager relationshipManager = AppDelegate.getInstance().getRelationshipManager();
		IAccountManager accountManager = AppDelegate.getInstance().getAccountManager();
		checkToAddRelation(relationshipHelper, relationshipManager, accountManager);
	}

	void checkToAddRelation(final IRelationshipHelper relationshipHelper, final IRelationshipManager relationshipManager, final IAccountManager accountManager) {
		// mLock stops a second tap from starting another request. It is cleared once the
		// background result is handled, or at once when the relation already exists.
		if (!mLock) {
			mLock = true;
		} else return;
		if (!relationshipHelper.hasRelation(addRelationMessage.getTalkerClientId())) {
			new AsyncTask<Void, Void, Exception>() {
				@Override
				protected Exception doInBackground(Void... params) {
					try {
						// Any failure here, including no network, is returned instead of thrown,
						// so onPostExecute can report it on the UI thread.
						CGUtil.checkNetworkAvailable(getContext());
						int uid = relationshipHelper.getObjectUid(addRelationMessage.getTalkerClientId());
						relationshipManager.addRelationship(uid, accountManager.getSessionId());
					} catch (Exception e) {
						return e;
					}
					return null;
				}
				@Override
				protected void onPostExecute(Exception result) {
					// Errors go to the hosting ActivityConversationDetail, which the context must
					// be.
					if (result == null) {
						onAddRelationSuccess();
					} else {
						((ActivityConversationDetail) getContext()).onHandleException(result);
					}
					mLock = false;
				}
				void onAddRelationSuccess() {
					// The uid found in the background was local to doInBackground, so it is looked
					// up again here before the helper records it.
					int uid = relationshipHelper.getObjectUid(addRelationMessage.getTalkerClientId());
					relationshipHelper.addRelationship(uid);
					getContext().sendBroadcast(new Intent("com.meldero.law.action_FRAGMENT_RELATION_SHIP_REFRESH"));
					if (accountManager.getUserInfo().getRole() == 1) toast(R.string.str_add_lawyer_success);
					else toast(R.string.str_add_customer_success);
				}
			}.execute();
		} else {
			if (accountManager.getUserInfo().getRole() == 1) toast(R.string.str_my_lawyer_already);
			else toast(R.string.str_my_user_already);
			mLock = false;
		}
	}

	private void toast(int resId) {
		Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public int getMessageType() {
		return 7;
	}

	@Override
	public void hide() {
		// GONE also removes the view's space in the parent layout.
		setVisibility(GONE);
	}
}
