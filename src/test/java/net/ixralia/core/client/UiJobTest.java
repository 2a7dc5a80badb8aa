/*
 * Reads UI extension points from a backend seeded with a store document, through UiClient.
 * findExtendersByPrefix groups extenders by point for one prefix, keeping their order, their
 * nested children and their per-language names and help texts. findSettingsExtenders returns the
 * settings point with its typed custom settings. A custom action is then run, and the user points
 * are read again to check they are still there.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.custom.commands.CustomActionContext;
import net.ixralia.core.api.custom.settings.CustomSetting;
import net.ixralia.core.api.custom.settings.SettingFilter;
import net.ixralia.core.api.custom.settings.SettingType;
import net.ixralia.core.api.ui.Extender;
import net.ixralia.core.api.ui.SettingExtender;
import net.ixralia.core.client.locators.UiLocator;
import net.ixralia.core.client.ui.UiClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * UI extensions, through UiClient.
 */
public class UiJobTest {

	/**
	 * The store document is the only source of what the assertions below expect. Two points carry
	 * the user prefix and one carries the group prefix. The settings point has one extender with
	 * two custom settings, whose size, type and translated name are checked.
	 */
	@ClassRule
	public static BackendStandIn backend = new BackendStandIn("<store><ui>"
			+ "<extension prefix=\"user\" point=\"user.form\">"
			+ "<extender><n key=\"en\" value=\"Account\"/><n key=\"fr\" value=\"Compte\"/>"
			+ "<helpText key=\"en\" value=\"Account details\"/><extender><n key=\"en\" value=\"Badge\"/></extender></extender>"
			+ "<extender><n key=\"en\" value=\"Phone\"/></extender></extension>"
			+ "<extension prefix=\"user\" point=\"user.toolbar\"><extender><n key=\"en\" value=\"Reset password\"/></extender></extension>"
			+ "<extension prefix=\"group\" point=\"group.form\"><extender><n key=\"en\" value=\"Members\"/></extender></extension>"
			+ "<extension verb=\"findSettingsExtenders\" point=\"settings.mail\">"
			+ "<extender app=\"mail\" sysName=\"mailSettings\" filter=\"MAILPERMS\"><n key=\"en\" value=\"Mail\"/><custom>"
			+ "<s r=\"mail\" a=\"mail\" n=\"signature\" f=\"MAILPERMS\" e=\"user\" t=\"TEXT\" s=\"500\"><value>Regards</value><n key=\"en\" value=\"Signature\"/></s>"
			+ "<s r=\"mail\" a=\"mail\" n=\"replyTo\" f=\"NONE\" e=\"user\" t=\"STRING\" s=\"100\"/>"
			+ "</custom></extender></extension>"
			+ "</ui></store>");

	@Test
	public void extendersSettingsAndCustomAction() throws Exception {
		UiClient client = new UiLocator().locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");

		Map<String, Collection<Extender>> byPoint = client.findExtendersByPrefix(token, "user");
		// Only points with the requested prefix come back, so group.form is absent from this map.
		assertEquals(Set.of("user.form", "user.toolbar"), byPoint.keySet());
		List<Extender> form = new ArrayList<>(byPoint.get("user.form"));
		assertEquals(2, form.size());
		// Names map a language code to a label. The nested extender is reached through getChildren
		// of the first one and is not listed at the top level, which is why form holds two entries
		// and not three.
		assertEquals(Map.of("en", "Account", "fr", "Compte"), form.get(0).getNames());
		assertEquals("Account details", form.get(0).getHelpText("en"));
		assertEquals("Badge", form.get(0).getChildren().iterator().next().getName("en"));
		assertEquals("Phone", form.get(1).getName("en"));
		Map<String, Collection<Extender>> group = client.findExtendersByPrefix(token, "group");
		assertEquals(Set.of("group.form"), group.keySet());
		assertEquals("Members", group.get("group.form").iterator().next().getName("en"));

		Map<String, Collection<SettingExtender>> settings = client.findSettingsExtenders(token);
		assertEquals(Set.of("settings.mail"), settings.keySet());
		Collection<SettingExtender> mail = settings.get("settings.mail");
		assertEquals(1, mail.size());
		SettingExtender ext = mail.iterator().next();
		assertEquals("mail", ext.getApp());
		assertEquals("mailSettings", ext.getSysName());
		assertEquals(SettingFilter.MAILPERMS, ext.getFilter());
		assertEquals(2, ext.getProperties().size());
		// The first property in document order is the signature setting, so its TEXT type, size
		// 500 and English name all come from the first setting element.
		CustomSetting signature = ext.getProperties().iterator().next().asSetting();
		assertEquals("signature", signature.getName());
		assertEquals(SettingType.TEXT, signature.getType());
		assertEquals(Integer.valueOf(500), signature.getSize());
		assertEquals("Signature", signature.getNameTranslation("en"));

		CustomActionContext ctx = new CustomActionContext();
		ctx.setActionId("resetPassword");
		HashMap<String, String> options = new HashMap<>();
		options.put("user", "42");
		options.put("notify", "true");
		ctx.setContext(options);
		// runCustom returns nothing, so all that can be checked afterwards is that the set of user
		// points is unchanged.
		client.runCustom(token, ctx);
		assertEquals(byPoint.keySet(), client.findExtendersByPrefix(token, "user").keySet());
	}
}
