// Stand-in for the workflow engine's class, which can't be had here: a group's queue of requests.
package com.tandbergtv.workflow.resourcemanager.entities;

public class ResourceQueue {
	private final ResourceRequest current;

	public ResourceQueue(ResourceRequest current) {
		this.current = current;
	}

	public ResourceRequest getCurrent() {
		return current;
	}
}
