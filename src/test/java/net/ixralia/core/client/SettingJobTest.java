/*
 * Drives one client session through three kinds of per-entity settings: a free key-value map,
 * vacation replies and mail forwarding. Each part writes values for an entity id, reads them back
 * and compares them. The last part overwrites both vacation and forwarding with
 * default-constructed objects. The reads after that check that the earlier values are gone, with
 * every flag false and text fields empty strings.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.Map;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.setting.ForwardingSettings;
import net.ixralia.core.api.setting.VacationSettings;
import net.ixralia.core.client.locators.SettingLocator;
import net.ixralia.core.client.setting.SettingClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * User settings, through SettingClient.
 */
public class SettingJobTest {

	/**
	 * A class rule, so JUnit starts the backend once around the whole class, and every test here
	 * talks to that same instance through backend.url().
	 */
	@ClassRule
	public static BackendStandIn backend = new BackendStandIn();

	@Test
	public void settingsVacationAndForwarding() throws Exception {
		SettingClient client = SettingLocator.locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");

		Map<String, String> settings = Map.of("lang", "en", "timezone", "Europe/Paris");
		// The token-only getSettings overload is expected to return the same map as entity 501, so
		// this assertion holds only while the login's own settings are the ones stored under 501.
		client.setSettings(token, 501, settings);
		assertEquals(settings, client.getSettings(token, 501));
		assertEquals(settings, client.getSettings(token));
		// setSetting changes a single key and leaves the rest alone. Entity 502 ends up holding
		// only lang, while on 501 replacing lang keeps the timezone entry written earlier.
		client.setSetting(token, 502, "lang", "fr");
		assertEquals(Map.of("lang", "fr"), client.getSettings(token, 502));
		client.setSetting(token, 501, "lang", "de");
		assertEquals(Map.of("lang", "de", "timezone", "Europe/Paris"), client.getSettings(token, 501));

		VacationSettings away = new VacationSettings();
		away.setEnabled(true);
		away.setSubject("Away");
		away.setText("Back on Monday");
		// Start and end are fixed epoch milliseconds 604_800_000 ms (seven days) apart. Comparing
		// the read-back Date objects with equals checks that no millisecond precision is lost on
		// the way.
		away.setStart(new Date(1_700_000_000_000L));
		away.setEnd(new Date(1_700_604_800_000L));
		client.setVacationSettings(token, 501, away);
		VacationSettings vacation = client.getVacationSettings(token, 501);
		assertTrue(vacation.isEnabled());
		assertEquals("Away", vacation.getSubject());
		assertEquals("Back on Monday", vacation.getText());
		assertEquals(away.getStart(), vacation.getStart());
		assertEquals(away.getEnd(), vacation.getEnd());

		ForwardingSettings forward = new ForwardingSettings();
		forward.setAllowed(true);
		forward.setEnabled(true);
		forward.setLocalCopy(true);
		forward.setEmail("jdoe@example.test");
		client.setEmailForwarding(token, 501, forward);
		ForwardingSettings forwarding = client.getEmailForwarding(token, 501);
		assertTrue(forwarding.isAllowed() && forwarding.isEnabled() && forwarding.isLocalCopy());
		assertEquals("jdoe@example.test", forwarding.getEmail());

		// A default-constructed VacationSettings clears what was stored. The reads below show that
		// subject and email come back as empty strings, not null, and that every flag reads false.
		client.setVacationSettings(token, 501, new VacationSettings());
		assertFalse(client.getVacationSettings(token, 501).isEnabled());
		assertEquals("", client.getVacationSettings(token, 501).getSubject());
		client.setEmailForwarding(token, 501, new ForwardingSettings());
		forwarding = client.getEmailForwarding(token, 501);
		assertFalse(forwarding.isAllowed() || forwarding.isEnabled() || forwarding.isLocalCopy());
		assertEquals("", forwarding.getEmail());
	}
}
