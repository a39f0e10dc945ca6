/*
 * Tests session changes by writing the stored start and end dates directly into preferences
 * instead of waiting. A resume after a short gap keeps the session id. A resume after an end date
 * 45 s in the past sends the finished session with its length and starts a new id.
 */
package com.renrorex.session;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;

import com.renrorex.Renrorex;
import com.renrorex.RenrorexClient;
import com.renrorex.TestServer;
import com.renrorex.util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RenrorexSessionLoggerTest {

	@Test
	public void aReturnAfterTheTimeoutSendsTheSessionAndBeginsANewOne() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		TestServer server = new TestServer();
		Renrorex mof = Renrorex.init(application, "app-key", server.url());
		mof.addInstallationIdAsIdentity();
		ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
		mof.injectValue("k", "1");
		String firstSession = server.next().getString("sessionId");

		long now = System.currentTimeMillis();
		// The start is moved 60 s back, but with no old end date the restart below keeps the same
		// session.
		Utils.getPreferencesEditor(application).putLong("MOMOFILER_SESSION_START_DATE", now - 60000).commit();
		activity.pause().stop().restart().start().resume();
		mof.injectValue("k", "2");
		JSONObject value = server.next();
		assertEquals("2", value.getString("value"));
		assertEquals(firstSession, value.getString("sessionId"));

		activity.pause().stop();
		// This is written after stop, so it replaces the end date the stop recorded.
		Utils.getPreferencesEditor(application).putLong("MOMOFILER_SESSION_END_DATE", now - 45000).commit();
		activity.restart().start().resume();
		// The session report is the next body because the client posts in call order.
		JSONObject session = server.next();
		assertEquals(RenrorexClient.K_RENROREX_SESSION_KEY_NAME, session.getString("key"));
		// 15000 is the end (now - 45000) minus the start (now - 60000).
		assertEquals(15000, new JSONObject(session.getString("value")).getLong("sessionLength"));
		mof.injectValue("k", "3");
		value = server.next();
		assertEquals("3", value.getString("value"));
		// The return after the gap gave a new session id, so later values carry it.
		assertNotEquals(firstSession, value.getString("sessionId"));
	}
}
