/*
 * Allocates a resource from a group for the current queue entry's token, choosing by configured
 * resource names when any are set and by allocation key otherwise. Names are matched against each
 * resource's name or connection string in the order given, and a matched resource must be
 * available or an IllegalStateException is thrown. Without names, allocation falls to the
 * inherited key-based strategy, but only when the group has at most one online resource.
 * allocatedResourceByDefaultKeyBasedStrategy lets subclasses call the inherited strategy directly,
 * bypassing both checks.
 */
package com.ericsson.workflow.resourcemanager.mgmt.allocation;

import com.ericsson.workflow.resourcemanager.mgmt.util.AllocationStrategyHelper;
import com.mediakind.neptune.common.log.TitleWoContextLogger;
import com.tandbergtv.workflow.resourcemanager.entities.Resource;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceGroup;
import com.tandbergtv.workflow.resourcemanager.mgmt.allocation.AllocationUtility;
import com.tandbergtv.workflow.resourcemanager.mgmt.allocation.DefaultKeyBasedAllocationStrategy;

import java.util.Arrays;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * ResourceNameBaseAllocationStrategy.
 *
 */
public class ResourceNameBaseAllocationStrategy extends DefaultKeyBasedAllocationStrategy {

	/**
	 * LOGGER.
	 */
	private static final Logger LOGGER = new TitleWoContextLogger(Logger.getLogger(ResourceNameBaseAllocationStrategy.class));

	@Override
	public Resource allocateResource(ResourceGroup resourceGroup, String allocationKey) {
		// The token id of the current queue entry keys the resource-names lookup.
		long tokenId = resourceGroup.getQueue().getCurrent().getTokenId();
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("tokenId : %s, Id: %s", tokenId, resourceGroup.getQueue().getCurrent().getId()));
		}

		String resourceNames = AllocationStrategyHelper.getResourceNamesFromProcessVariables(tokenId);
		// Need consider an extreme case: (resourceNames == ",")
		// Pick up resource name from process variables if it's specified.
		if (resourceNames != null && !resourceNames.replaceAll("[\\s|,]", "").isEmpty()) {
			return allocateResourceByResourceName(resourceGroup, resourceNames);
		} else {
			return allocateResourceByAllocationKey(resourceGroup, allocationKey);
		}
	}

	/**
	 * Returns null only when no name matches; an empty group or an unavailable match throws
	 * instead.
	 */
	private Resource allocateResourceByResourceName(ResourceGroup resourceGroup, String resourceNames) {
		LOGGER.debug(String.format("Trying to allocate resource in group %s by resources names: %s", resourceGroup.getName(),
				resourceNames));
		Set<Resource> resources = resourceGroup.getResources();
		if (resources == null || resources.isEmpty()) {
			String errorMessage = String.format("No resources are defined under resource group: %s", resourceGroup.getName());
			LOGGER.error(errorMessage);
			throw new IllegalStateException(errorMessage);
		}

		Resource resource = getMatchedResource(resources, resourceNames);
		if (resource != null) {
			// Only the first match is checked, so a later name in the list is not tried when the
			// first matched resource is unavailable.
			if (AllocationUtility.isResourceAvailable(resource)) {
				LOGGER.debug(String.format("allocated resource %s", resource.getName()));
				return resource;
			} else {
				String errorMessage =
						String.format("The resource: [%s] under resource group: [%s] is unavailable (either its status is invalid or it exceeds the maximum concurrent usage limit).",
								resource.getName(), resourceGroup.getName());
				LOGGER.error(errorMessage);
				throw new IllegalStateException(errorMessage);
			}
		} else {
			LOGGER.info(String.format("No matched resource found, make sure resource(s) %s are already defined under resource group: %s",
					resourceNames, resourceGroup.getName()));
			return null;
		}
	}

	/**
	 * Overridden in ResourceNameAndDefaultResourceAllocationStrategy, which drops the resource
	 * count check.
	 */
	public Resource allocateResourceByAllocationKey(ResourceGroup resourceGroup, String allocationKey) {
		LOGGER.debug(String.format("Trying to allocate resource in group %s for allocation key: %s", resourceGroup.getName(), allocationKey));
		Set<Resource> resources = resourceGroup.getResources();
		Set<Resource> filteredResources = AllocationStrategyHelper.filterOfflineResources(resources);
		// Counts only resources left after offline filtering, so a group of three with two offline
		// still passes.
		if (filteredResources.size() > 1) {
			// If only one resource defined in the resource group, can still allocate the resource
			String errorMessage = String.format("Resource allocation exception, No resource names specified, but multiple Resources defined in group: %s",
					resourceGroup.getName());
			LOGGER.error(errorMessage);
			throw new IllegalStateException(errorMessage);
		}

		return allocatedResourceByDefaultKeyBasedStrategy(resourceGroup, allocationKey);

	}

	/**
	 * The outer loop over names sets the priority: for "b, a", a resource matching "b" wins even
	 * when one matching "a" comes earlier in the set.
	 */
	public Resource getMatchedResource(Set<Resource> resources, String preferedResources) {
		if (preferedResources == null) {
			return null;
		} else {
			// Trimming, then splitting on commas with any surrounding whitespace, turns " a , b "
			// into ["a", "b"]; Java's split also drops trailing empty entries.
			String[] preferredResourceNames = preferedResources.trim().split("\\s*,\\s*");
			LOGGER.debug(String.format("preferedResources: %s", Arrays.toString(preferredResourceNames)));
			for (String resName : preferredResourceNames) {
				LOGGER.debug(String.format("resName: %s", resName));
				for (Resource res : resources) {
					LOGGER.debug(String.format("res: %s", res.toString()));
					LOGGER.debug(String.format("res.getName(): %s", res.getName()));
					LOGGER.debug(String.format("res.getConnectionString(): %s", res.getConnectionString()));
					if (resName.equals(res.getName()) || resName.equals(res.getConnectionString())) {
						return res;
					}
				}

			}
		}
		return null;
	}

	public Resource allocatedResourceByDefaultKeyBasedStrategy(ResourceGroup resourceGroup, String allocationKey) {
		// super here resolves to DefaultKeyBasedAllocationStrategy's allocateResource, not this
		// class's override, so no name lookup runs and no recursion occurs.
		return super.allocateResource(resourceGroup, allocationKey);
	}

}
