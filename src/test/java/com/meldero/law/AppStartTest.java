package com.meldero.law;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meldero.server.LawServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app from its launcher as Android would and prints what
 * each screen shows, until one waits for the user. The backend stand-in runs beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsFromLauncher() {
		LawServer server = LawServer.start(0);
		System.setProperty("law.server", server.baseUrl());
		StringBuilder log = new StringBuilder("backend stand-in at " + server.baseUrl() + "\n");
		Activity screen = Screens.launch();
		while (true) {
			log.append("== ").append(screen.getClass().getName()).append('\n')
					.append(Screens.describe(screen)).append('\n');
			Intent next = Screens.nextStarted(screen, 3000);
			if (next == null) {
				log.append("-- waits for the user\n");
				break;
			}
			screen = Screens.start(next);
		}
		server.stop();
		System.out.print(log);
		// a first start passes the loading screen and waits on the guide
		assertTrue(log.toString(), screen instanceof ActivityGuide);
	}
}
