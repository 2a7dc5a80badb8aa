package net.ixralia.core.api.services;

/**
 * Address book service; it declares no call yet.
 */
public interface IAddressBook {

}
