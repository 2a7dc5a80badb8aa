package net.ixralia.core.api.services;

/**
 * Event synchronisation service behind both the calendar and the to-dos; it declares no call yet.
 */
public interface ICalendar {

}
