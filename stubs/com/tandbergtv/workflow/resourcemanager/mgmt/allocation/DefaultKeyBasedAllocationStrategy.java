// Stand-in for the workflow engine's class, which can't be had here.
package com.tandbergtv.workflow.resourcemanager.mgmt.allocation;

import com.tandbergtv.workflow.resourcemanager.entities.Resource;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceGroup;

import org.apache.commons.lang.StringUtils;

public class DefaultKeyBasedAllocationStrategy extends DefaultResourceAllocationStrategy implements IKeyBasedAllocationStrategy {
	/**
	 * A blank key allocates from the whole group; otherwise an available resource whose connection
	 * string equals the key, or null.
	 */
	@Override
	public Resource allocateResource(ResourceGroup resourceGroup, String allocationKey) {
		if (StringUtils.isBlank(allocationKey)) {
			return allocateResource(resourceGroup);
		}
		for (Resource resource : resourceGroup.getResources()) {
			if (allocationKey.equals(resource.getConnectionString()) && AllocationUtility.isResourceAvailable(resource)) {
				return resource;
			}
		}
		return null;
	}
}
