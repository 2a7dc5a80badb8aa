package net.ixralia.core.api.custom.settings;

/**
 * the user setting type enum
 *
 */
public enum SettingType {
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
	BOOLEAN,
	/**
	 * List of values in combobox
	 */
	SELECT,
	/**
	 * List of values in otpions
	 */
	RADIO,
	/**
	 * List of values in a checkbox set
	 */
	CHECKBOXSET,
	/**
	 * List of timezones
	 */
	TIMEZONE,
	/**
	 * Vacation property : it has a particular component
	 */
	VACATION,
	/**
	 * Mail forward property : it has a particular component
	 */
	MAILFORWARD,
	/**
	 * Acl property : it has a particular component
	 */
	ACL,
	/**
	 * Sieve property : it has a particular component
	 */
	SIEVE,
	/**
	 * Identity property : it has a particular component
	 */
	IDENTITY,

	/**
	 * Calendar subscription property : it has a particular component
	 */
	CALENDAR_SUBSCRIPTION,
	/**
	 * Calendar management property : it has a particular component
	 */
	CALENDAR_MANAGEMENT,
	/**
	 * Time picker property : it has a particular component
	 */
	TIMEPICKER,
	/**
	 * Date picker property : it has a particular component
	 */
	DATEPICKER,

	/**
	 * Contact folder subscription property : it has a particular component
	 */
	CONTACT_FOLDER_SUBSCRIPTION,
	/**
	 * Contact folder management property : it has a particular component
	 */
	CONTACT_FOLDER_MANAGEMENT,
	/**
	 * Download item property : it has a particular component
	 */
	DOWNLOAD_ITEM,
	/**
	 * Anchor property : go to page
	 */
	ANCHOR
}
