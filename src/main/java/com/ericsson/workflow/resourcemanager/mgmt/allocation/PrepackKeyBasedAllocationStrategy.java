package com.ericsson.workflow.resourcemanager.mgmt.allocation;

import com.tandbergtv.workflow.core.service.ServiceRegistry;
import com.tandbergtv.workflow.resourcemanager.IAllocationKeyService;
import com.tandbergtv.workflow.resourcemanager.ResourceManagement;
import com.tandbergtv.workflow.resourcemanager.entities.Resource;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceGroup;
import com.tandbergtv.workflow.resourcemanager.mgmt.allocation.AllocationUtility;
import com.tandbergtv.workflow.resourcemanager.mgmt.allocation.DefaultResourceAllocationStrategy;
import com.tandbergtv.workflow.resourcemanager.mgmt.allocation.IKeyBasedAllocationStrategy;

/**
 * PrepackKeyBasedAllocationStrategy.
 *
 */
public class PrepackKeyBasedAllocationStrategy extends DefaultResourceAllocationStrategy implements IKeyBasedAllocationStrategy {

	/**
	 * A blank key uses plain group allocation. A non-blank key that matches no resource throws,
	 * while a match that is unavailable returns null.
	 */
	@Override
       public Resource allocateResource(ResourceGroup resourceGroup, String allocationKey) {
        Resource resource = null;
        if (allocationKey == null || allocationKey.trim().length() == 0) {
              resource = allocateResource(resourceGroup);
        } else {
    		resource = getMatchingResource(resourceGroup, allocationKey);
              if (resource == null) {
                     String msg = "ResourceGroup[id=" + resourceGroup.getId() + "] "
                                  + "does not contain a resource with a connection string that matches allocation key: "
                                  + allocationKey + ".";
                     throw new RuntimeException(msg);
              }
              if (!AllocationUtility.isResourceAvailable(resource)) {
                  resource = null;
              }
        }
        return resource;
	}
	
	/**
	 * Get a matching resource based on the allocation key.
	 * 
	 * @param resourceGroup the resource group that the search will be constrained to.
	 * @param allocationKey the allocation key that will be used to resolve the resource.
	 * 
	 * @return the resource or null if no match was found
	 */
	private Resource getMatchingResource(ResourceGroup resourceGroup, String allocationKey) {
		Resource match = null;

		// Lookup the resource manager and get a reference to the configured allocation key service
		ResourceManagement rm = (ResourceManagement)ServiceRegistry.getDefault().lookup(ResourceManagement.class);
		IAllocationKeyService service = rm.getAllocationKeyService();
		
		// Iterate through resources in the resource group to find the first one matching the allocation key
		for (Resource resource : resourceGroup.getResources()) {
			// The first match in the group's iteration order wins; if that order is unspecified,
			// so is the choice among several matches.
			if (service.isMatch(resource, allocationKey)) {
				match = resource;
				break;
			}
		}

		return match;
	}

}
