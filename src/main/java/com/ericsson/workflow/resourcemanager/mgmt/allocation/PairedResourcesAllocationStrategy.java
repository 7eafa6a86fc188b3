/*
 * Picks a resource for the current queue entry's token in three tiers: a previously recorded
 * allocated-names value, then the configured resource names through the parent's name matching,
 * then the parent's default key-based allocation. The allocated-names tier prefers an exact name
 * match and falls back to matching the part before the first underscore. Each tier that yields a
 * resource passes it, with the allocated-names value read at the start, to
 * AllocationStrategyHelper before returning it. Every helper read and write is keyed by the token
 * id, which ties the tiers to one workflow token.
 */
package com.ericsson.workflow.resourcemanager.mgmt.allocation;

import com.ericsson.workflow.resourcemanager.mgmt.util.AllocationStrategyHelper;
import com.mediakind.neptune.common.log.TitleWoContextLogger;
import com.tandbergtv.workflow.resourcemanager.entities.Resource;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceGroup;
import com.tandbergtv.workflow.resourcemanager.mgmt.allocation.AllocationUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class PairedResourcesAllocationStrategy extends ResourceNameBaseAllocationStrategy{

	/**
	 * LOGGER.
	 */
	private static final Logger LOGGER = new TitleWoContextLogger(Logger.getLogger(PairedResourcesAllocationStrategy.class));
	
	@Override
	public Resource allocateResource(ResourceGroup resourceGroup, String allocationKey) {
		// The token id of the group's current queue entry is the key for every helper read and
		// write below.
		long tokenId = resourceGroup.getQueue().getCurrent().getTokenId();
		
		
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("tokenId : %s, Id: %s", tokenId, resourceGroup.getQueue().getCurrent().getId()));
		}

		String resourceNames = AllocationStrategyHelper.getResourceNamesFromProcessVariables(tokenId);
		
		String allocatedResourceNames = AllocationStrategyHelper.getAllocatedResourceNamesFromProcessVariables(tokenId);
		
	
		// Blank or null allocated names skip this tier. When they are present,
		// getAvailableResources throws IllegalStateException if the group has no resources or none
		// left after offline filtering, so this tier can end allocation instead of falling
		// through.
		if(StringUtils.isNotBlank(allocatedResourceNames)) {
			
			Resource resource = allocateResourceByFullNameOrNamePrefix(resourceGroup, allocatedResourceNames);
			// Only the one match picked at random is checked here; if it is unavailable the method
			// moves to the next tier without trying other matches.
			if(resource != null && AllocationUtility.isResourceAvailable(resource)) {
				LOGGER.debug(String.format(
						"Allocate resource: [%s]  according to allocated resource names: [%s] in resource group: [%s] successfully.",
						resource.getName(),allocatedResourceNames, resourceGroup.getName()));
				AllocationStrategyHelper.setAllocatedResourceNamesToProcessVariables(tokenId, allocatedResourceNames,
						resource);
				return resource;
			}
			
		}
		
		
		
		if (isResourceNameConfigured(resourceNames)) {
			// The parent re-reads the names for this token and, when they are configured, matches
			// by name or connection string. It throws IllegalStateException for an unavailable
			// match and returns null when nothing matches, which drops to the default tier here.
			Resource resource = super.allocateResource(resourceGroup, allocationKey);
			if (resource != null) {
				LOGGER.debug(String.format(
						"Allocate resource: [%s] according to resource names: [%s] in resource group: [%s] successfully.",
						resource.getName(),resourceNames, resourceGroup.getName()));
				AllocationStrategyHelper.setAllocatedResourceNamesToProcessVariables(tokenId, allocatedResourceNames,
						resource);
				return resource;
			}
			
		} 
		
	
		
		// Calls the grandparent's key-based allocation directly, so neither name matching nor the
		// parent's check against several online resources applies.
		Resource resource = super.allocatedResourceByDefaultKeyBasedStrategy(resourceGroup, allocationKey);	
		if (resource != null) {
			LOGGER.info(String.format(
					"No matched resource according to the resource names: [%s] or allocated resource names: [%s] in resource group: [%s]. Allocate a random resource: [%s]",
					resourceNames,allocatedResourceNames, resourceGroup.getName(),resource.getName()));
			AllocationStrategyHelper.setAllocatedResourceNamesToProcessVariables(tokenId, allocatedResourceNames,
					resource);
			return resource;
		}

		// Reached only when the default key-based tier also returned null.
		return null;
	}

	

	private Set<Resource> getAvailableResources(ResourceGroup resourceGroup) {
		Set<Resource> resources = resourceGroup.getResources();
		if (resources == null || resources.isEmpty()) {
			String errorMessage = String.format("No resources are defined under resource group: %s",
					resourceGroup.getName());
			LOGGER.error(errorMessage);
			throw new IllegalStateException(errorMessage);
		}
		Set<Resource> filteredResources = AllocationStrategyHelper.filterOfflineResources(resources);
		if (filteredResources == null || filteredResources.isEmpty()) {
			String errorMessage = String.format("No available resources under resource group: %s",
					resourceGroup.getName());
			LOGGER.error(errorMessage);
			throw new IllegalStateException(errorMessage);
		}else {
			return filteredResources;
		}
	}

	/**
	 * isResourceNameConfigured.
	 *
	 * @param resourceName resourceName
	 * @return true if configured otherwise false.
	 */
	private boolean isResourceNameConfigured(String resourceName) {
		// The character class removes whitespace, '|' and ',' characters, so "a, |" counts as
		// configured while " , |" does not.
		return resourceName != null && !resourceName.replaceAll("[\\s|,]", "").isEmpty();
	}
	
	
	/**
	 * Exact names are preferred over prefix matches. The list is shuffled first, so the pick among
	 * several matching resources can differ between calls.
	 */
	private Resource allocateResourceByFullNameOrNamePrefix(ResourceGroup resourceGroup, String allocatedResourceNames) {
		Set<Resource> availableResources = getAvailableResources(resourceGroup);
		List<Resource> shuffledResourceList = shuffleCollections(availableResources);
		// The split keeps empty entries and does not trim, so "A_1, B_2" yields "A_1" and " B_2",
		// and the leading space stops the second from matching a resource named B_2.
		List<String> allocatedResourceNameList = Arrays.asList(allocatedResourceNames.split(",", -1));
		Optional<Resource> fullNameMatchedResourceOptional = shuffledResourceList.stream().filter(resource -> allocatedResourceNameList.contains(resource.getName())).findAny();
		if(fullNameMatchedResourceOptional.isPresent()) {
			return fullNameMatchedResourceOptional.get();
		}
		Optional<Resource> namePrefixMatchedResourceOptional = shuffledResourceList.stream().filter(resource -> isResourceNamePrefixMatched(resource,allocatedResourceNameList)).findAny();
		if(namePrefixMatchedResourceOptional.isPresent()) {
			return namePrefixMatchedResourceOptional.get();
		}
		return null;
	}
	
	
	
	private boolean isResourceNamePrefixMatched(Resource resource, List<String> allocatedResourceNameList) {
		for (String allocatedResourceName : allocatedResourceNameList) {
			// Entries without an underscore are skipped. For "enc_01" the prefix is "enc", which
			// matches both "enc_02" and "encoder".
			int separatorIndex = allocatedResourceName.indexOf("_");
			if (separatorIndex < 0) {
				continue;
			}
			String allocatedResourceNamePrefix = allocatedResourceName.substring(0, separatorIndex);
			if (resource.getName().startsWith(allocatedResourceNamePrefix)) {
				return true;
			}
		}
		return false;
	}
	
	
	private List<Resource> shuffleCollections(Set<Resource> resources) {
		// Collections.shuffle works only on lists, so the set is copied first.
		List<Resource> resourceList = new ArrayList<>(resources);
		 Collections.shuffle(resourceList);
		 return resourceList;
	}


	


}
