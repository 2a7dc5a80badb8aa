package net.ixralia.core.api.custom.props;

/**
 * Holds the same constants, in the same order, as the first thirteen of SettingType, so their
 * names and ordinals match; keep both lists in step.
 */
public enum CustomPropertyType {
	/**
	 * a string property
	 */
	STRING,
	/**
	 * the password property
	 */
	PASSWORD,

	/**
	 * a text property
	 */
	TEXT,
	/**
	 * a number property
	 */
	INT,

	/**
	 * a decimal property
	 */
	NUMERIC,

	/**
	 * User picker property
	 * 
	 */
	USER,
	/**
	 * Group picker property
	 * 
	 */
	GROUP,
	/**
	 * Document picker
	 */
	DOCUMENTID,

	/**
	 * Polymorphic host selection
	 */
	HOST,

	/**
	 * Delegation picker
	 */
	DELEGATION,

	/**
	 * property serialized in bytes
	 */
	SIZE,

	/**
	 * date property
	 */
	TIMESTAMP,

	/**
	 * boolean property
	 */
	BOOLEAN
}
