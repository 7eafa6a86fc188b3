// Stand-in for the workflow engine's class, which can't be had here.
package com.tandbergtv.workflow.resourcemanager.mgmt.allocation;

import com.tandbergtv.workflow.resourcemanager.entities.Resource;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceGroup;

public class DefaultResourceAllocationStrategy {
	/**
	 * The first available resource of the group, or null.
	 */
	public Resource allocateResource(ResourceGroup resourceGroup) {
		for (Resource resource : resourceGroup.getResources()) {
			if (AllocationUtility.isResourceAvailable(resource)) {
				return resource;
			}
		}
		return null;
	}
}
