// Stand-in for the workflow engine's class, which can't be had here.
package com.tandbergtv.workflow.resourcemanager.entities;

import java.util.Set;

public class ResourceGroup {
	private final Long id;
	private final String name;
	private final Set<Resource> resources;
	private final ResourceQueue queue;

	public ResourceGroup(Long id, String name, Set<Resource> resources, ResourceQueue queue) {
		this.id = id;
		this.name = name;
		this.resources = resources;
		this.queue = queue;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Set<Resource> getResources() {
		return resources;
	}

	public ResourceQueue getQueue() {
		return queue;
	}
}
