// Stand-in for the workflow engine's class, which can't be had here.
package com.tandbergtv.workflow.resourcemanager.entities;

public class Resource {
	private final String name;
	private final String connectionString;
	private final boolean active;
	private final ResourceState operationalState;
	private final ResourceState administrationState;

	public Resource(String name, String connectionString, boolean active, ResourceState operationalState,
			ResourceState administrationState) {
		this.name = name;
		this.connectionString = connectionString;
		this.active = active;
		this.operationalState = operationalState;
		this.administrationState = administrationState;
	}

	public String getName() {
		return name;
	}

	public String getConnectionString() {
		return connectionString;
	}

	public boolean getActive() {
		return active;
	}

	public ResourceState getOperationalState() {
		return operationalState;
	}

	public ResourceState getAdministrationState() {
		return administrationState;
	}

	@Override
	public String toString() {
		return "Resource[name=" + name + "]";
	}
}
