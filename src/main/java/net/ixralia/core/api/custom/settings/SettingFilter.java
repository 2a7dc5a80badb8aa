package net.ixralia.core.api.custom.settings;

/**
 * A setting filter, for example a setting that can be displayed in the mailapp
 * and in the settings app should have a NULL filter, while a setting that can
 * only be displayed in the settings app should have the MAILPERMS filter
 */
public enum SettingFilter {
	/**
	 * Renaming a constant changes the name valueOf accepts for it.
	 */
	NONE, MAILPERMS, MAILFORWARD, AUTH_BM
}
