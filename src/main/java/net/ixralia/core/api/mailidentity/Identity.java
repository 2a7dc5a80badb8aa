/*
 * A serializable sending identity. Each field is set and read on its own, and nothing ties the
 * format to the signature text or the email to the mailbox. With no constructor, the reference
 * fields start null and isDefault starts false.
 */
package net.ixralia.core.api.mailidentity;

import java.io.Serializable;

/**
 * Sending identity of a user: the address and display name used as sender, its mailbox and its
 * signature in PLAIN or HTML format.
 */
public class Identity implements Serializable {

	private static final long serialVersionUID = 3406603387700487944L;

	/**
	 * Boxed, so it stays null until setId is called.
	 */
	private Integer id;
	/**
	 * The owner is kept as an Integer id, not as a user object.
	 */
	private Integer owner;
	private MboxID mailbox;
	private String email;
	private String displayname;
	private String name;
	/**
	 * setSignature does not check the text against this format; keeping them in step is up to the
	 * caller.
	 */
	private SignatureFormat format;
	private String signature;
	/**
	 * The accessors isDefault() and setDefault() form the bean property "default", not
	 * "isDefault".
	 */
	private boolean isDefault;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getOwner() {
		return owner;
	}

	public void setOwner(Integer owner) {
		this.owner = owner;
	}

	public MboxID getMailbox() {
		return mailbox;
	}

	public void setMailbox(MboxID mailbox) {
		this.mailbox = mailbox;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SignatureFormat getFormat() {
		return format;
	}

	public void setFormat(SignatureFormat format) {
		this.format = format;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

}
