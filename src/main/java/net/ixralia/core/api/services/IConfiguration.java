package net.ixralia.core.api.services;

/**
 * Configuration service; it declares no call yet.
 */
public interface IConfiguration {

}
