package net.ixralia.core.api.doc;

import net.ixralia.core.api.Entity;

/**
 * Id of a stored document; the id and audit fields come from Entity.
 */
public class DocumentId extends Entity {

	private static final long serialVersionUID = -2754775884291899425L;

}
