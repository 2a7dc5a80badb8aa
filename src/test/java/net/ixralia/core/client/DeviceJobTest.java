/*
 * One end-to-end test against the seeded backend, run through a DeviceClient from DeviceLocator.
 * It checks the seeded type and device users, then creates two devices for owner 500 and takes the
 * phone through a partnership, sync-key removal and partnership removal before deleting the
 * tablet. The owner's device list is checked after each phase.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.device.Device;
import net.ixralia.core.api.device.DeviceQuery;
import net.ixralia.core.api.device.DeviceUser;
import net.ixralia.core.client.device.DeviceClient;
import net.ixralia.core.client.locators.DeviceLocator;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Mobile devices, through a DeviceClient from its locator.
 */
public class DeviceJobTest {

	/**
	 * The seed fixes what the asserts expect: the getType row gives the single type, and the two
	 * find rows give the device users in order. Partnership 7 on the first row comes back as
	 * getPermsDeviceId, and the device rows give owners 600 and 601 their ids.
	 */
	@ClassRule
	public static BackendStandIn backend = new BackendStandIn("<store><device>"
			+ "<type verb=\"getType\" type=\"smartphone\"/>"
			+ "<deviceUser verb=\"find\" id=\"100\" identifier=\"carol-phone\" owner=\"600\" type=\"smartphone\" partnership=\"7\""
			+ " userId=\"600\" login=\"carol\" userFullName=\"Carol Doe\"/>"
			+ "<deviceUser verb=\"find\" id=\"101\" identifier=\"dave-tablet\" owner=\"601\" type=\"tablet\" userId=\"601\""
			+ " login=\"dave\" userFullName=\"Dave Roe\"/>"
			+ "<device id=\"110\" identifier=\"carol-phone\" owner=\"600\" type=\"smartphone\"/>"
			+ "<device id=\"111\" identifier=\"carol-watch\" owner=\"600\" type=\"watch\"/>"
			+ "<device id=\"112\" identifier=\"dave-tablet\" owner=\"601\" type=\"tablet\"/></device></store>");

	@Test
	public void devicesAndPartnerships() throws Exception {
		DeviceClient client = DeviceLocator.locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		assertEquals(Arrays.asList("smartphone"), client.getType(token));
		List<DeviceUser> users = client.find(token, new DeviceQuery());
		assertEquals(Arrays.asList("carol-phone carol Carol Doe", "dave-tablet dave Dave Roe"),
				users.stream().map(u -> u.getIdentifier() + " " + u.getLogin() + " " + u.getUserFullName())
						.collect(Collectors.toList()));
		assertEquals(7, (int) users.get(0).getPermsDeviceId());

		// device() sets owner 500, which no seeded device has, so getDevices(token, 500) holds
		// only these two, in creation order.
		Device phone = client.create(token, device("alice-phone", "smartphone"));
		Device tablet = client.create(token, device("alice-tablet", "tablet"));
		assertTrue(phone.getId() > 0);
		assertEquals("alice-phone", phone.getIdentifier());
		assertEquals(500, (int) phone.getOwner());
		assertEquals("tablet", tablet.getType());
		assertEquals(Arrays.asList(110, 111), ids(client.getDevices(token, 600)));
		assertEquals(Arrays.asList(112), ids(client.getDevices(token, 601)));
		assertEquals(Arrays.asList(phone.getId(), tablet.getId()), ids(client.getDevices(token, 500)));

		// The lookup depends on the owner as well as the identifier: the same identifier under
		// owner 501 gives false.
		assertTrue(client.hasPartnership(token, 500, "alice-phone"));
		assertFalse(client.hasPartnership(token, 501, "alice-phone"));
		assertEquals(phone.getId(), client.addPartnership(token, phone).getId());
		// Removing sync keys leaves both devices listed, as the next assert checks.
		client.removeSyncKeys(token, phone.getId());
		assertEquals(Arrays.asList(phone.getId(), tablet.getId()), ids(client.getDevices(token, 500)));
		assertEquals(phone.getId(), client.removePartnership(token, phone).getId());
		// Removing the partnership kept the phone listed, while removeDevice drops the tablet,
		// leaving only the phone.
		assertEquals(tablet.getId(), client.removeDevice(token, tablet.getId()).getId());
		assertFalse(client.hasPartnership(token, 500, "alice-tablet"));
		assertEquals(Arrays.asList(phone.getId()), ids(client.getDevices(token, 500)));
	}

	private static Device device(String identifier, String type) {
		Device d = new Device();
		d.setIdentifier(identifier);
		d.setOwner(500);
		d.setType(type);
		return d;
	}

	/**
	 * Keeps list order, so the list asserts check order as well as membership.
	 */
	private static List<Integer> ids(List<Device> devices) {
		return devices.stream().map(Device::getId).collect(Collectors.toList());
	}
}
