/*
 * Declares document storage. create stores a document from metadata keyed by Meta plus its data
 * and returns a DocumentId, update replaces the content given as base64, and delete removes it.
 * Documents are read back as base64, as metadata maps, or as DocData.
 */
package net.ixralia.core.api.services;

import java.util.List;
import java.util.Map;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.doc.DocData;
import net.ixralia.core.api.doc.DocumentId;
import net.ixralia.core.api.doc.Meta;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;

public interface IDocument {

	/**
	 * @param accessToken
	 * @param metadata
	 * @param data
	 * @throws AuthFault
	 *             if provided accessToken is invalid
	 * @throws ServerFault
	 *             unknown server fault
	 * @return the generated uuid
	 */
	public DocumentId create(AccessToken accessToken,
			Map<Meta, String> metadata, String data) throws ServerFault,
			AuthFault;

	public void update(AccessToken accessToken, DocumentId docId, String base64)
			throws ServerFault, AuthFault;

	public void delete(AccessToken accessToken, DocumentId documentId)
			throws ServerFault, AuthFault;

	public String fetchBase64(AccessToken accessToken, DocumentId docId) throws ServerFault, AuthFault;

	/**
	 * Returns one metadata map per requested id in a List; unlike create, update and delete, it
	 * declares only ServerFault, not AuthFault.
	 */
	public List<Map<Meta, String>> fetchMetadata(AccessToken accessToken,
			List<DocumentId> docIds) throws ServerFault;

	/**
	 * fetch also declares only ServerFault.
	 */
	public DocData fetch(AccessToken accessToken, DocumentId docId)
			throws ServerFault;
}
