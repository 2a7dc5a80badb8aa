package net.ixralia.core.api.services;

/**
 * Full backup service; it declares no call yet.
 */
public interface IBackupFull {

}
