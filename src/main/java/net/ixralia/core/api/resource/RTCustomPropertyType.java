package net.ixralia.core.api.resource;

/**
 * Kind of value a resource type's custom property holds, read back by its constant name.
 */
public enum RTCustomPropertyType {

	STRING, NUMBER, BOOLEAN

}
