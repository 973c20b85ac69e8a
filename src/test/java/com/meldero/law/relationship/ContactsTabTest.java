package com.meldero.law.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.Screens;
import com.meldero.law.my.IAccountManager;
import com.meldero.server.LawServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The contacts tab: a user who follows a lawyer sees that lawyer in FragmentRelationship_. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {

	private LawServer server;

	@Before
	public void startServer() {
		server = LawServer.start(0);
		System.setProperty("law.server", server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the call on a background thread, as the app's @Background methods do, idling the main looper meanwhile. */
	private static <T> T inBackground(Callable<T> work) throws Exception {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			Future<T> future = executor.submit(work);
			while (!future.isDone()) {
				Screens.idle(50);
			}
			return future.get();
		} finally {
			executor.shutdown();
		}
	}

	@Test
	public void userSeesTheLawyerHeFollows() throws Exception {
		ApplicationInfo appInfo = RuntimeEnvironment.getApplication().getPackageManager()
				.getApplicationInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_META_DATA);
		final String channel = appInfo.metaData.getString("UMENG_CHANNEL");
		final IAccountManager accounts = AppDelegate.getInstance().getAccountManager();
		inBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				accounts.signIn("13800000001", "123456", false, channel);
				return null;
			}
		});
		AppDelegate.getInstance().initAfterLoginSuccess();
		inBackground(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				AppDelegate.getInstance().getRelationshipManager().addRelationship(2001, accounts.getSessionId());
				return null;
			}
		});

		Intent intent = new Intent("com.meldero.law.action.VIEW_FRAGMENT");
		intent.putExtra("extra_fragment_class", "com.meldero.law.relationship.FragmentRelationship_");
		intent.putExtra("extra_title", "联系人");
		Activity shell = Screens.start(intent);
		ListView list = (ListView) shell.findViewById(R.id.list_relationships);
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()); i++) {
			Screens.idle(100);
		}

		ListAdapter adapter = list.getAdapter();
		assertEquals(1, adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		RelationInfo lawyer = ((RelationshipAdapter.ItemRelationInfo) adapter.getItem(list.getHeaderViewsCount())).getRelationInfo();
		assertEquals(2001, lawyer.getUid());
		assertEquals("张伟", lawyer.getName());
		String shown = Screens.describe(shell);
		assertTrue(shown, shown.contains("[Z] [张伟] [北京-北京正衡律师事务所]"));
	}
}
