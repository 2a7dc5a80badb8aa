package net.ixralia.core.api.job;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.ixralia.core.api.system.Domain;

/**
 * A job known to the server, with its last status and its plan for each domain. Both maps start
 * empty and are filled in place.
 */
public class Job implements Serializable {

	private static final long serialVersionUID = 7249688330867864088L;

	private String id;
	private JobKind kind;
	private String description;
	private Map<Domain, BluejobExitStatus> lastStatus;
	private Map<Domain, JobPlanification> plans;

	public Job() {
		this.lastStatus = new HashMap<Domain, BluejobExitStatus>();
		this.plans = new HashMap<Domain, JobPlanification>();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public JobKind getKind() {
		return kind;
	}

	public void setKind(JobKind kind) {
		this.kind = kind;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Map<Domain, BluejobExitStatus> getLastStatus() {
		return lastStatus;
	}

	public Map<Domain, JobPlanification> getPlans() {
		return plans;
	}

}
