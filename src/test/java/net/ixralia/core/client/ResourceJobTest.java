/*
 * Takes resource types and resources through a full lifecycle: a Room type with two custom
 * properties and a Car type with none, then reads, finds, a rename, one resource of each type, an
 * update, and deletion of everything. type, property, value and resource build unsaved values, and
 * labels and names reduce find results to ordered string lists. Ids from creation are reused for
 * every later lookup, and both resources are deleted before the call that deletes the types.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.contact.Email;
import net.ixralia.core.api.resource.RTCustomProperty;
import net.ixralia.core.api.resource.RTCustomPropertyType;
import net.ixralia.core.api.resource.RTCustomValue;
import net.ixralia.core.api.resource.Resource;
import net.ixralia.core.api.resource.ResourceQuery;
import net.ixralia.core.api.resource.ResourceType;
import net.ixralia.core.api.resource.ResourceTypeQuery;
import net.ixralia.core.api.system.Domain;
import net.ixralia.core.client.locators.ResourceLocator;
import net.ixralia.core.client.resource.ResourceClient;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Resources and resource types, through ResourceClient.
 */
public class ResourceJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn();

	@Test
	public void resourceTypesAndResources() throws Exception {
		ResourceClient client = new ResourceLocator().locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		Domain domain = new Domain();
		domain.setId(2);
		domain.setName("example.test");

		// Room gets seats as a number and projector as a boolean, in that order; the checks by
		// index below rely on it.
		ResourceType room = client.createResourceType(token, type(domain, "Room",
				property(11, "seats", RTCustomPropertyType.NUMBER), property(12, "projector", RTCustomPropertyType.BOOLEAN)));
		ResourceType car = client.createResourceType(token, type(domain, "Car"));
		// Ids grow with creation order: car, created second, must have a larger id than room.
		assertTrue(room.getId() > 0 && car.getId() > room.getId());
		ResourceType roomBack = client.getResourceTypeFromId(token, room.getId());
		assertEquals("Room", roomBack.getLabel());
		assertEquals(2, roomBack.getDomain().getId());
		// 30 is the minimum duration every type gets from type(), and it must come back unchanged.
		assertEquals(30, roomBack.getMinDuration());
		assertEquals(List.of("seats", "projector"),
				roomBack.getCustomProperties().stream().map(RTCustomProperty::getLabel).collect(Collectors.toList()));
		assertEquals(RTCustomPropertyType.BOOLEAN, roomBack.getCustomProperties().get(1).getType());
		// Find with an empty query returns both types in creation order.
		assertEquals(List.of("Room", "Car"), labels(client.findResourceType(token, new ResourceTypeQuery())));
		ResourceTypeQuery cars = new ResourceTypeQuery();
		cars.setLabel("Car");
		assertEquals(List.of("Car"), labels(client.findResourceType(token, cars)));

		room.setLabel("Meeting room");
		// The rename is checked twice: in the value updateResourceType returns and on a fresh
		// fetch.
		assertEquals("Meeting room", client.updateResourceType(token, room).getLabel());
		assertEquals("Meeting room", client.getResourceTypeFromId(token, room.getId()).getLabel());

		Resource blue = client.create(token, resource(domain, "Blue room", room));
		// The custom values are set on the local blue after create, so only the later update sends
		// them; "12" pairs with seats and "true" with projector.
		blue.setCustomValues(List.of(value(21, room.getCustomProperties().get(0), "12"),
				value(22, room.getCustomProperties().get(1), "true")));
		Resource van = client.create(token, resource(domain, "Van", car));
		assertTrue(blue.getId() > 0 && van.getId() > blue.getId());

		Resource blueBack = client.getResourceFromId(token, blue.getId());
		assertEquals("Blue room", blueBack.getName());
		// The address comes from resource(): "Blue room" lower-cased, with its space replaced by a
		// hyphen.
		assertEquals("blue-room@example.test", blueBack.getEmail().getEmail());
		assertEquals("example.test", blueBack.getDomain().getName());
		assertEquals(room.getId(), blueBack.getType().getId());
		assertEquals(List.of("Blue room", "Van"), names(client.find(token, new ResourceQuery())));
		// Listing the types again shows the rename held and that creating resources added no
		// types.
		assertEquals(List.of("Meeting room", "Car"), labels(client.findResourceType(token, new ResourceTypeQuery())));
		ResourceQuery vans = new ResourceQuery();
		vans.setName("Van");
		assertEquals(List.of("Van"), names(client.find(token, vans)));

		blue.setQuantity(3);
		Resource updated = client.update(token, blue);
		// The quantity goes from 1, set by resource(), to 3.
		assertEquals(3, updated.getQuantity());
		assertEquals(List.of("12", "true"),
				updated.getCustomValues().stream().map(RTCustomValue::getValue).collect(Collectors.toList()));
		// A fresh fetch shows the first custom value still points at the seats property, matched
		// by label.
		assertEquals("seats", client.getResourceFromId(token, blue.getId()).getCustomValues().get(0).getProperty().getLabel());

		client.deleteResource(token, van.getId());
		client.deleteResource(token, blue.getId());
		// After both deletes, find with an empty query returns an empty list.
		assertTrue(client.find(token, new ResourceQuery()).isEmpty());
		// Both types are deleted in one call taking a list, after the resources that used them.
		client.deleteResourceType(token, List.of(room, car));
		assertTrue(client.findResourceType(token, new ResourceTypeQuery()).isEmpty());
	}

	private static ResourceType type(Domain domain, String label, RTCustomProperty... props) {
		ResourceType t = new ResourceType();
		t.setDomain(domain);
		t.setLabel(label);
		t.setDefaultIcon(4);
		t.setWorkingDays("MO,TU,WE,TH,FR");
		t.setDayStart("08:00");
		t.setDayEnd("18:00");
		t.setMinDuration(30);
		// With no props, as for Car, List.of gives an empty list.
		t.setCustomProperties(List.of(props));
		return t;
	}

	private static RTCustomProperty property(int id, String label, RTCustomPropertyType type) {
		RTCustomProperty p = new RTCustomProperty();
		p.setId(id);
		p.setDomainId(2);
		p.setLabel(label);
		p.setType(type);
		return p;
	}

	private static RTCustomValue value(int id, RTCustomProperty property, String value) {
		RTCustomValue v = new RTCustomValue();
		v.setId(id);
		v.setProperty(property);
		v.setValue(value);
		return v;
	}

	private static Resource resource(Domain domain, String name, ResourceType type) {
		Resource r = new Resource();
		r.setDomain(domain);
		r.setName(name);
		r.setDescription(name + " on floor 2");
		r.setQuantity(1);
		r.setEmail(new Email(name.toLowerCase().replace(' ', '-') + "@example.test", false));
		r.setType(type);
		return r;
	}

	private static List<String> labels(List<ResourceType> types) {
		return types.stream().map(ResourceType::getLabel).collect(Collectors.toList());
	}

	private static List<String> names(List<Resource> resources) {
		return resources.stream().map(Resource::getName).collect(Collectors.toList());
	}
}
