/*
 * Takes the shared instance through each refusal and then a successful send. Because init and
 * getInstance return the same object, every init changes what mof.injectValue sees.
 */
package com.renrorex;

import static org.junit.Assert.*;

import android.app.Application;

import com.renrorex.exception.AppKeyNotSetException;
import com.renrorex.exception.IdentityNotSetException;
import com.renrorex.exception.SdkNotInitializedException;
import com.renrorex.exception.ServerURLNotSetException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenrorexTest {

	@Test
	public void refusesUntilKeyURLAndIdentityThenSendsTheValue() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		TestServer server = new TestServer();
		// No init has run yet, so appKey is null.
		assertThrows(SdkNotInitializedException.class, () -> Renrorex.getInstance(application, true));
		Renrorex mof = Renrorex.getInstance(application);
		assertThrows(AppKeyNotSetException.class, () -> mof.injectValue("k", "v"));
		// init accepts a null URL, so the next send passes the key check and fails on the URL.
		Renrorex.init(application, "app-key", null);
		assertThrows(ServerURLNotSetException.class, () -> mof.injectValue("k", "v"));
		Renrorex.init(application, "app-key", server.url());
		assertThrows(IdentityNotSetException.class, () -> mof.injectValue("k", "v"));

		mof.addInstallationIdAsIdentity();
		// The post runs on the client's thread, so the test waits for it through server.next.
		mof.injectValue("color", "blue");
		JSONObject value = server.next();
		assertEquals("app-key", value.getString("appKey"));
		assertTrue(value.getJSONObject("identities").has("installationId"));
		// Reading with newSession false does not renew the id, so it matches the id that was sent.
		assertEquals(RenrorexSessionInfo.getSessionId(application, false), value.getString("sessionId"));
		assertEquals("color", value.getString("key"));
		assertEquals("blue", value.getString("value"));
	}
}
