/*
 * Defines the shared entity contract: two integer identifiers, creation and update timestamps with
 * their user ids, and a map of custom property values.
 */
package net.ixralia.core.api;

import java.util.Date;
import java.util.Map;

import net.ixralia.core.api.custom.props.CustomProperty;

public interface IEntity {

	public int getId();

	public void setId(int id);

	public int getEntityId();

	public void setEntityId(int id);

	public Date getTimeUpdate();

	public void setTimeUpdate(Date date);

	public Date getTimeCreate();

	public void setTimeCreate(Date date);

	public int getUserCreateId();

	public void setUserCreateId(int id);

	/**
	 * Boxed Integer, so it can be null, unlike the primitive creator id.
	 */
	public Integer getUserUpdateId();

	public void setUserUpdateId(Integer id);

	public void setCustomProperties(Map<CustomProperty, String> values);

	public Map<CustomProperty, String> getCustomProperties();
}
