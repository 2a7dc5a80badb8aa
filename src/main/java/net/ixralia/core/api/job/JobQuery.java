package net.ixralia.core.api.job;

import java.util.EnumSet;
import java.util.Set;

import net.ixralia.core.api.Query;
import net.ixralia.core.api.system.Domain;

/**
 * Search for jobs, by domain and last statuses. Statuses start as the set of every status.
 */
public class JobQuery extends Query {

	private static final long serialVersionUID = 5463003647230162903L;

	private Domain domain;
	private Set<BluejobExitStatus> statuses;

	public JobQuery() {
		this.statuses = EnumSet.allOf(BluejobExitStatus.class);
	}

	public Domain getDomain() {
		return domain;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

	public Set<BluejobExitStatus> getStatuses() {
		return statuses;
	}

	public void setStatuses(Set<BluejobExitStatus> statuses) {
		this.statuses = statuses;
	}

}
