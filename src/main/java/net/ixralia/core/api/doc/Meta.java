package net.ixralia.core.api.doc;

/**
 * Metadata keys of a stored document. They travel by name, so renaming a constant breaks
 * documents already stored under the old name.
 */
public enum Meta {
	FILENAME, MIME_TYPE;
}
