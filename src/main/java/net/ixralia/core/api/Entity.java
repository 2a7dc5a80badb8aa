package net.ixralia.core.api;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import net.ixralia.core.api.custom.props.CustomProperty;

/**
 * Base for persisted entities, holding ids, audit times and authors, and custom properties.
 */
public abstract class Entity implements IEntity, Serializable {

	private static final long serialVersionUID = -7809037148352143562L;

	private int id;
	private int entityId;
	private Date timeUpdate;
	private Date timeCreate;
	private Integer userUpdateId;
	private int userCreateId;
	private Map<CustomProperty, String> custom;

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getEntityId() {
		return entityId;
	}

	@Override
	public void setEntityId(int id) {
		this.entityId = id;
	}

	@Override
	public Date getTimeUpdate() {
		return timeUpdate;
	}

	@Override
	public void setTimeUpdate(Date d) {
		this.timeUpdate = d;

	}

	@Override
	public Date getTimeCreate() {
		return timeCreate;
	}

	@Override
	public void setTimeCreate(Date d) {
		this.timeCreate = d;

	}

	@Override
	public int getUserCreateId() {
		return userCreateId;
	}

	@Override
	public void setUserCreateId(int id) {
		this.userCreateId = id;

	}

	@Override
	public Integer getUserUpdateId() {
		return userUpdateId;
	}

	@Override
	public void setUserUpdateId(Integer id) {
		this.userUpdateId = id;
	}

	/**
	 * Equal when both share a positive entityId, or are the same class with the same positive id,
	 * or are the same object. Null and objects that are no entities are never equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Entity)) {
			return false;
		}
		Entity other = (Entity) obj;
		if ((entityId > 0 && entityId == other.entityId) || (getClass().equals(other.getClass()) && id > 0 && id == other.id) || super.equals(obj)) {
			return true;
		}
		return false;
	}

	/**
	 * Entities can be equal through their entityId or through their id, so every entity with a
	 * positive one hashes alike; the others hash as plain objects.
	 */
	@Override
	public int hashCode() {
		return entityId > 0 || id > 0 ? 0 : super.hashCode();
	}

	@Override
	public void setCustomProperties(Map<CustomProperty, String> values) {
		this.custom = values;
	}

	@Override
	public Map<CustomProperty, String> getCustomProperties() {
		return custom;
	}
}
