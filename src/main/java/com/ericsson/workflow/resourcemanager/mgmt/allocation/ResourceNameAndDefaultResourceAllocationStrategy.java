/*
 * Keeps the parent's name-based allocation but, when no resource names are configured, goes
 * straight to the default key-based allocation. A group with several online resources therefore no
 * longer fails with IllegalStateException.
 */
package com.ericsson.workflow.resourcemanager.mgmt.allocation;

import com.mediakind.neptune.common.log.TitleWoContextLogger;
import com.tandbergtv.workflow.resourcemanager.entities.Resource;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceGroup;

import org.apache.log4j.Logger;

public class ResourceNameAndDefaultResourceAllocationStrategy extends ResourceNameBaseAllocationStrategy {
	
	
	/**
	 * LOGGER.
	 */
	private static final Logger LOGGER = new TitleWoContextLogger(Logger.getLogger(ResourceNameAndDefaultResourceAllocationStrategy.class));
	
	
	

	@Override
	public Resource allocateResourceByAllocationKey(ResourceGroup resourceGroup, String allocationKey) {
		LOGGER.debug(String.format("Trying to allocate resource in group %s for allocation key: %s", resourceGroup.getName(), allocationKey));
		// No offline filtering or resource count check happens on this path.
		return allocatedResourceByDefaultKeyBasedStrategy(resourceGroup,allocationKey);
	}


}
