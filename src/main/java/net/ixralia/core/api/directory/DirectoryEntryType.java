/*
 * Four constants tag a directory entry; DEHelper uses USER and GROUP.
 */
package net.ixralia.core.api.directory;

public enum DirectoryEntryType {
	USER, GROUP, RESOURCE, MAILSHARE
}
