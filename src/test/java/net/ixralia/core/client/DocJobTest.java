/*
 * Stores, fetches, updates and deletes base64-encoded documents through DocClient on a backend
 * with no seed data. Each document carries a Meta map. The test checks that content and metadata
 * round-trip, that fetchMetadata answers in request order, and that a deleted id faults while
 * other documents stay readable.
 */
package net.ixralia.core.client;

import static net.ixralia.core.BackendStandIn.LOGIN;
import static net.ixralia.core.BackendStandIn.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import net.ixralia.core.BackendStandIn;
import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.doc.DocData;
import net.ixralia.core.api.doc.DocumentId;
import net.ixralia.core.api.doc.Meta;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.client.doc.DocClient;
import net.ixralia.core.client.locators.DocLocator;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Documents, through a DocClient from its locator.
 */
public class DocJobTest {

	@ClassRule
	public static BackendStandIn backend = new BackendStandIn();

	@Test
	public void createFetchUpdateDelete() throws Exception {
		DocClient client = new DocLocator().locate(backend.url());
		AccessToken token = client.login(LOGIN, PASSWORD, "test");
		// Map.of rejects duplicate keys and null values, so each meta map holds distinct Meta keys
		// with non-null values.
		Map<Meta, String> textMeta = Map.of(Meta.FILENAME, "notes.txt", Meta.MIME_TYPE, "text/plain");
		Map<Meta, String> imageMeta = Map.of(Meta.FILENAME, "logo.png", Meta.MIME_TYPE, "image/png");
		DocumentId text = client.create(token, textMeta, b64("first draft"));
		DocumentId image = client.create(token, imageMeta, b64("PNG"));
		assertTrue(text.getId() > 0);
		assertNotEquals(text.getId(), image.getId());
		assertEquals(b64("first draft"), client.fetchBase64(token, text));

		// update replaces the content but keeps the metadata given at create time.
		client.update(token, text, b64("second draft"));
		DocData data = client.fetch(token, text);
		assertEquals(b64("second draft"), data.getB64());
		assertEquals(textMeta, data.getMeta());
		// The expected list pairs with the request order, text first and then image.
		assertEquals(Arrays.asList(textMeta, imageMeta), client.fetchMetadata(token, Arrays.asList(text, image)));

		// A document created with only FILENAME comes back with no MIME_TYPE key added.
		DocumentId bare = client.create(token, Map.of(Meta.FILENAME, "bare.bin"), b64("raw"));
		assertEquals(Map.of(Meta.FILENAME, "bare.bin"), client.fetch(token, bare).getMeta());
		assertEquals(List.of(Map.of(Meta.FILENAME, "bare.bin")), client.fetchMetadata(token, List.of(bare)));

		client.delete(token, text);
		// Once the document is deleted, fetching its id throws ServerFault; the other document is
		// untouched.
		assertThrows(ServerFault.class, () -> client.fetch(token, text));
		assertEquals(b64("PNG"), client.fetchBase64(token, image));
	}

	/**
	 * Encodes the UTF-8 bytes with the standard Base64 alphabet and padding; a 3-byte input such
	 * as "PNG" yields 4 characters with no padding.
	 */
	private static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}
}
