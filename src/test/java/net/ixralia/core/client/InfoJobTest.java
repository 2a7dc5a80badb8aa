/*
 * Checks key-value server infos: single writes with setInfo, where a later write to the same key
 * wins, a batch write with setInfos, and reads by one key or by a list of keys.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.client.info.InfoClient;
import net.ixralia.core.client.locators.InfoLocator;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Server infos, through InfoClient.
 */
public class InfoJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn();

	@Test
	public void setAndGetInfos() throws Exception {
		InfoClient client = InfoLocator.locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");

		client.setInfo(token, "motd", "hi");
		// This second write to "motd" overwrites "hi", so getInfo must return "hello".
		client.setInfo(token, "motd", "hello");
		client.setInfo(token, "lang", "fr");
		assertEquals("hello", client.getInfo(token, "motd"));

		Map<String, String> infos = new LinkedHashMap<>();
		infos.put("version", "4.1");
		infos.put("node", "core1");
		client.setInfos(token, infos);
		assertEquals("4.1", client.getInfo(token, "version"));
		assertEquals("core1", client.getInfo(token, "node"));
		// getInfos returns only the keys asked for, so "lang" is absent here and is read on its
		// own below; Map.of equality ignores order.
		assertEquals(Map.of("motd", "hello", "version", "4.1", "node", "core1"),
				client.getInfos(token, List.of("motd", "version", "node")));
		assertEquals(Map.of("lang", "fr"), client.getInfos(token, List.of("lang")));
	}
}
