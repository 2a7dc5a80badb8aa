/*
 * Wraps at most one of a CustomAction, CustomProperty or CustomSetting, chosen by the constructor
 * used.
 */
package net.ixralia.core.api.ui;

import java.io.Serializable;

import net.ixralia.core.api.custom.commands.CustomAction;
import net.ixralia.core.api.custom.props.CustomProperty;
import net.ixralia.core.api.custom.settings.CustomSetting;

public class FormExtension implements Serializable {

	private static final long serialVersionUID = 8946231077369899371L;

	/**
	 * True only when built from a CustomAction. Property and setting wrappers both leave it false,
	 * so callers tell them apart by which of asProperty or asSetting returns non-null.
	 */
	private boolean isAction;

	private CustomAction action;
	private CustomProperty property;
	private CustomSetting setting;

	public FormExtension() {

	}

	public FormExtension(CustomAction ca) {
		this.isAction = true;
		this.action = ca;
	}

	public FormExtension(CustomProperty cp) {
		this.isAction = false;
		this.property = cp;
	}

	public FormExtension(CustomSetting cs) {
		this.isAction = false;
		this.setting = cs;
	}

	public boolean isAction() {
		return isAction;
	}

	public CustomProperty asProperty() {
		return property;
	}

	public CustomAction asAction() {
		return action;
	}

	public CustomSetting asSetting() {
		return setting;
	}
}
