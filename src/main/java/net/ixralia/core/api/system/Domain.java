/*
 * Carries a domain's name, label, description, global flag and aliases as a mutable bean on top of
 * Entity, with one getter and setter per field and no checks in any setter.
 */
package net.ixralia.core.api.system;

import java.util.Set;

import net.ixralia.core.api.Entity;

/**
 * Mail domain of the installation, with its name, label, description and aliases. The global
 * domain is the installation-wide one.
 */
public class Domain extends Entity {

	private static final long serialVersionUID = -5192453587430439640L;

	private String name;
	private String label;
	private String description;
	/**
	 * False until setGlobal(true) is called.
	 */
	private boolean global;
	private Set<String> aliases;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isGlobal() {
		return global;
	}

	public void setGlobal(boolean global) {
		this.global = global;
	}

	public Set<String> getAliases() {
		return aliases;
	}

	/**
	 * Stores the caller's set itself, so later changes to that set show up here.
	 */
	public void setAliases(Set<String> aliases) {
		this.aliases = aliases;
	}

}
