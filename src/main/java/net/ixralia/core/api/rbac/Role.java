package net.ixralia.core.api.rbac;

import java.io.Serializable;
import java.util.List;

/**
 * Role of the access control model: a name and the remote calls it allows.
 */
public class Role implements Serializable {

	private static final long serialVersionUID = -8564565854638736608L;

	private Integer id;
	private String name;
	private List<String> rpcs;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getRpcs() {
		return rpcs;
	}

	public void setRpcs(List<String> rpcs) {
		this.rpcs = rpcs;
	}

}
