package net.ixralia.core.api.services;

/**
 * Access control list service; it declares no call yet.
 */
public interface IAcl {

}
