/*
 * Checks session handling and error mapping through clients built by their locators. The first
 * test walks a whole session: failed and successful credential checks, a login, a second token
 * from sudo, and a logout after which the old token is refused. The second sends a malformed XML
 * value and expects the backend's error reply to surface as a ServerFault that carries a code and
 * a message.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.ValidationKind;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.api.user.UserQuery;
import net.ixralia.core.client.info.InfoClient;
import net.ixralia.core.client.locators.InfoLocator;
import net.ixralia.core.client.locators.UserLocator;
import net.ixralia.core.client.user.UserClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Sign in and out, through a client from its locator.
 */
public class SignInTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn();

	@Test
	public void loginValidateSudoLogout() throws Exception {
		UserClient client = UserLocator.locate(backend.url());
		// A wrong password gives a null token rather than an exception. validate reports NONE for
		// that password and PASSWORD for the right one.
		assertNull(client.login(LOGIN, "wrong", "test"));
		assertEquals(ValidationKind.NONE, client.validate(LOGIN, "wrong", "test"));
		assertEquals(ValidationKind.PASSWORD, client.validate(LOGIN, PASSWORD, "test"));

		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		assertNotNull(token);
		AccessToken other = client.sudo(token, "someone@example.test");
		assertNotNull(other);
		// The token from sudo is usable for a query on its own; here that query finds no users.
		assertEquals(0, client.find(other, new UserQuery()).size());

		client.logout(token);
		// After logout the old token must fail with code UNKNOWN and this exact message text, so
		// any change to that text breaks the test.
		try {
			client.find(token, new UserQuery());
			fail("a call after logout must fail");
		} catch (ServerFault sf) {
			assertEquals(ErrorCode.UNKNOWN, sf.getCode());
			assertEquals("no valid session", sf.getMessage());
		}
	}

	@Test
	public void errorReplyBecomesServerFaultWithItsCodeAndMessage() throws Exception {
		InfoClient client = InfoLocator.locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		try {
			client.setInfo(token, "motd", "<unclosed");
			fail("the backend's error reply must raise");
		} catch (ServerFault sf) {
			assertEquals(ErrorCode.INVALID_XML_RECEIVED, sf.getCode());
			assertNotNull(sf.getMessage());
		}
	}
}
