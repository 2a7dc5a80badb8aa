/*
 * Immutable pair of a field name and an Order, fixed at construction because no setters exist;
 * either may be null if passed null.
 */
package net.ixralia.core.api;

import java.io.Serializable;

/**
 * Field to sort on and its direction.
 */
public class Sort implements Serializable {

	private static final long serialVersionUID = 5170284630930470151L;

	private String field;
	private Order order;

	public Sort(String field, Order order) {
		this.field = field;
		this.order = order;
	}

	public String getField() {
		return field;
	}

	public Order getOrder() {
		return order;
	}
}
