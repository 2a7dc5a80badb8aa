package net.ixralia.core.api.services;

/**
 * Backup service; it declares no call yet.
 */
public interface IBackup {

}
