// Stand-in for the workflow engine's class, which can't be had here.
package com.tandbergtv.workflow.resourcemanager.entities;

public enum ResourceState {
	ONLINE, OFFLINE
}
