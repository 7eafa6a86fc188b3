// Stand-in for the workflow engine's class, which can't be had here.
package com.tandbergtv.workflow.resourcemanager.mgmt.allocation;

import com.tandbergtv.workflow.resourcemanager.entities.Resource;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceState;

public class AllocationUtility {
	public static boolean isResourceAvailable(Resource resource) {
		return resource.getActive() && resource.getOperationalState() != ResourceState.OFFLINE
				&& resource.getAdministrationState() != ResourceState.OFFLINE;
	}
}
