/*
 * Reads and updates two comma-separated name lists that are kept as process variables on a
 * workflow token's process instance, and removes offline resources from a set before allocation.
 * Every token lookup goes through one persistence service, found once in the service registry and
 * shared by all calls. A caller can read the stored allocated list, then pass it back with a newly
 * chosen resource so that the merged list is written.
 */
package com.ericsson.workflow.resourcemanager.mgmt.util;

import com.ericsson.workflow.resourcemanager.mgmt.allocation.PairedResourcesAllocationStrategy;
import com.mediakind.neptune.common.log.TitleWoContextLogger;
import com.tandbergtv.workflow.core.CustomToken;
import com.tandbergtv.workflow.core.service.ServiceRegistry;
import com.tandbergtv.workflow.driver.service.IPersistenceService;
import com.tandbergtv.workflow.resourcemanager.entities.Resource;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceState;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jbpm.context.exe.ContextInstance;

public class AllocationStrategyHelper {
	/**
	 * Volatile so that the double-checked locking in getPersistenceService never gives another
	 * thread a partly published reference.
	 */
	private static volatile IPersistenceService persistenceService;
	private static final String RESOURCE_NAMES = "_resource_names";
	private static final String ALLOCATED_RESOURCE_NAMES = "_allocated_resource_names";
	/**
	 * Messages are logged under the PairedResourcesAllocationStrategy category rather than this
	 * helper's, through the title-aware logger wrapper.
	 */
	private static final Logger LOGGER = new TitleWoContextLogger(Logger.getLogger(PairedResourcesAllocationStrategy.class));
	
	public static String getResourceNamesFromProcessVariables(Long tokenId) {
		CustomToken token = getPersistenceService().getToken(tokenId);

		// A missing token yields null, the same result as an unset variable, so callers cannot
		// tell the two apart.
		if (token == null) return null;

		String resourceNames = (String) token.getProcessInstance().getContextInstance()
				.getVariable(RESOURCE_NAMES);
		
		LOGGER.debug(String.format("get resource names: %s from token.getName(): %s, token: %s", resourceNames, token.getName(), token.toString()));
		
		return resourceNames;
	}
	
	public static String getAllocatedResourceNamesFromProcessVariables(Long tokenId) {
		CustomToken token = getPersistenceService().getToken(tokenId);

		if (token == null) return null;

		String allocatedResourceNames = (String) token.getProcessInstance().getContextInstance()
				.getVariable(ALLOCATED_RESOURCE_NAMES);
		
		LOGGER.debug(String.format("get allocated resource names: %s from token.getName(): %s, token: %s", allocatedResourceNames, token.getName(), token.toString()));
		
		return allocatedResourceNames;
	}
	
	public static void setAllocatedResourceNamesToProcessVariables(Long tokenId, String allocatedResourceNames, Resource resource) {
		// A null resource leaves the stored variable unchanged.
		if (resource == null) return;
		ContextInstance context = getPersistenceService().getToken(tokenId)
				.getProcessInstance().getContextInstance();
		// A blank existing list is simply replaced by the single resource name.
		if (StringUtils.isBlank(allocatedResourceNames)) {
			context.setVariable(ALLOCATED_RESOURCE_NAMES, resource.getName());
		} else {
			// The limit of -1 keeps trailing empty entries, and the set drops duplicates, so "a,b"
			// plus resource "b" still stores two names. The join follows hash order, not the
			// original order.
			HashSet<String> allocatedResourceNameSet = new HashSet<String>(Arrays.asList(allocatedResourceNames.split(",", -1)));
			allocatedResourceNameSet.add(resource.getName());
			context.setVariable(ALLOCATED_RESOURCE_NAMES, allocatedResourceNameSet.stream().collect(Collectors.joining(",")));
		}			
	}
	
	public static Set<Resource> filterOfflineResources(Set<Resource> resources) {
		// Works on a copy, so the caller's set is never modified; removal goes through the
		// iterator to avoid a ConcurrentModificationException during the walk.
		final Set<Resource> filterResource = new HashSet<Resource>(resources);
		
		final Iterator<Resource> resourceIterator = filterResource.iterator();

		while (resourceIterator.hasNext()) {
			final Resource resource = resourceIterator.next();
			if (isResourceOffline(resource)) {
				resourceIterator.remove();
				
				LOGGER.debug(String.format("Remove the offline resource : %s from allocation.", resource.toString()));
			}
		}
		
		return filterResource;
	}
	
	private static boolean isResourceOffline(Resource resource) {
		// Null and inactive resources count as not offline, so they stay in the filtered set.
		if (resource == null || resource.getActive() == false) {
			return false;
		}
		
		LOGGER.debug(String.format("Deciding whether current resource: %s is offline.", resource.toString()));
		
		// A resource is offline only when both its operational and administration states are
		// OFFLINE; either one alone keeps it.
		return (resource.getOperationalState() == ResourceState.OFFLINE && 
				resource.getAdministrationState() == ResourceState.OFFLINE);
	}
	
	/**
	 * Returns the instance of {@link IPersistenceService}, looked up lazily from the default {@link ServiceRegistry}.
	 * 
	 * @return persistenceService instance of {@link IPersistenceService} if found else null.
	 */
	public static IPersistenceService getPersistenceService() {
		if (persistenceService == null) {
			synchronized (AllocationStrategyHelper.class) {
				if (persistenceService == null) {
					persistenceService = (IPersistenceService) ServiceRegistry.getDefault().lookup(IPersistenceService.class);
				}
			}
		}
		return persistenceService;
	}
}
