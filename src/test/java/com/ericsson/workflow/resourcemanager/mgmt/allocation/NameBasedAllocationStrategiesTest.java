/*
 * Tests for the name-based strategy, driven by "_resource_names" on the token. They expect a
 * listed name, or a connection string, to pick its resource, with the earliest listed entry
 * winning. An unavailable match should throw IllegalStateException and no match should give null.
 * A list of only commas and blanks counts as empty, and an empty list should allocate only when
 * exactly one resource is online.
 */
package com.ericsson.workflow.resourcemanager.mgmt.allocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NameBasedAllocationStrategiesTest extends AllocationTestSupport {
	private final ResourceNameBaseAllocationStrategy strategy = new ResourceNameBaseAllocationStrategy();

	@Test
	public void namedResourceIsAllocated() {
		context.setVariable("_resource_names", "b");
		assertEquals("b", strategy.allocateResource(group(online("a", "c1"), online("b", "c2")), null).getName());
	}

	@Test
	public void withoutNamesTheDefaultFallbackAllocatesFromSeveralOnlineResources() {
		assertNotNull(new ResourceNameAndDefaultResourceAllocationStrategy()
				.allocateResource(group(online("a", "c1"), online("b", "c2")), null));
	}

	@Test
	public void earliestNameWinsAndMatchesNameOrConnectionString() {
		// "c3" is listed first and equals b's connection string, so b is expected even though a
		// comes first in the group.
		context.setVariable("_resource_names", "c3 , a");
		assertEquals("b", strategy.allocateResource(group(online("a", "c1"), online("b", "c3")), null).getName());
	}

	@Test(expected = IllegalStateException.class)
	public void unavailableMatchThrows() {
		context.setVariable("_resource_names", "b");
		strategy.allocateResource(group(online("a", "c1"), offline("b", "c2")), null);
	}

	@Test
	public void noMatchGivesNull() {
		context.setVariable("_resource_names", "z");
		assertNull(strategy.allocateResource(group(online("a", "c1")), null));
	}

	@Test
	public void onlyCommasAndBlanksCountAsNoNames() {
		context.setVariable("_resource_names", " , ,");
		assertEquals("a", strategy.allocateResource(group(online("a", "c1")), null).getName());
	}

	@Test(expected = IllegalStateException.class)
	public void noNamesWithSeveralOnlineResourcesThrows() {
		strategy.allocateResource(group(online("a", "c1"), online("b", "c2"), offline("c", "c3")), null);
	}
}
