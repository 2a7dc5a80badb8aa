package net.ixralia.core.api;

import java.util.Map;

import net.ixralia.core.api.contact.Email;

/**
 * Emails are keyed by string, and addEmail takes a label with each address.
 */
public interface IHasEmails extends IEntity {

	public Map<String, Email> getEmails();

	public void addEmail(String label, Email email);

	public String getDefaultEmail();
}
