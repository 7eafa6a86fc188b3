// Stand-in for the workflow engine's interface, which can't be had here.
package com.tandbergtv.workflow.resourcemanager.mgmt.allocation;

import com.tandbergtv.workflow.resourcemanager.entities.Resource;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceGroup;

public interface IKeyBasedAllocationStrategy {
	Resource allocateResource(ResourceGroup resourceGroup, String allocationKey);
}
