/*
 * Tests for the helper's static methods. Filtering should drop only resources offline in both
 * states and leave its input unchanged. The name getters should read the variables of the token
 * the persistence service returns. Recording should add a resource's name to the allocated list
 * without duplicating it.
 */
package com.ericsson.workflow.resourcemanager.mgmt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ericsson.workflow.resourcemanager.mgmt.allocation.AllocationTestSupport;
import com.tandbergtv.workflow.resourcemanager.entities.Resource;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceState;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class AllocationStrategyHelperTest extends AllocationTestSupport {

	@Test
	public void onlyResourcesOfflineInBothStatesAreFiltered() {
		Resource bothOffline = offline("a", "c1");
		Resource operationalOffline = new Resource("b", "c2", true, ResourceState.OFFLINE, ResourceState.ONLINE);
		Resource administrationOffline = new Resource("c", "c3", true, ResourceState.ONLINE, ResourceState.OFFLINE);
		// Kept by the filter even though it is inactive, showing that only the two states decide
		// and not the active flag.
		Resource inactive = new Resource("d", "c4", false, ResourceState.OFFLINE, ResourceState.OFFLINE);
		Set<Resource> resources = new HashSet<Resource>(Arrays.asList(bothOffline, operationalOffline, administrationOffline, inactive));

		assertEquals(new HashSet<Resource>(Arrays.asList(operationalOffline, administrationOffline, inactive)),
				AllocationStrategyHelper.filterOfflineResources(resources));
		// The input set still holds all four resources, so filtering must not remove from it in
		// place.
		assertEquals(4, resources.size());
	}

	@Test
	public void resourceNamesAreReadFromTheTokenAndUnknownTokensReadAsNull() {
		context.setVariable("_resource_names", "a,b");
		assertEquals("a,b", AllocationStrategyHelper.getResourceNamesFromProcessVariables(TOKEN_ID));
		// The persistence service returns null for TOKEN_ID + 1, and the helper is expected to
		// give null rather than throw.
		assertNull(AllocationStrategyHelper.getAllocatedResourceNamesFromProcessVariables(TOKEN_ID + 1));
	}

	@Test
	public void recordingStoresTheNameOnceEach() {
		// With a blank names string passed in, the stored value is just "a".
		AllocationStrategyHelper.setAllocatedResourceNamesToProcessVariables(TOKEN_ID, " ", online("a", "c1"));
		assertEquals("a", AllocationStrategyHelper.getAllocatedResourceNamesFromProcessVariables(TOKEN_ID));
		// "a" is already in "a,b", so the stored list keeps two entries, not three.
		AllocationStrategyHelper.setAllocatedResourceNamesToProcessVariables(TOKEN_ID, "a,b", online("a", "c1"));
		assertEquals(2, AllocationStrategyHelper.getAllocatedResourceNamesFromProcessVariables(TOKEN_ID).split(",").length);
	}
}
