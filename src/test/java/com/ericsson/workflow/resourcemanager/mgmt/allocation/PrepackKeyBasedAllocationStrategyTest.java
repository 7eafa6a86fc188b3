/*
 * Tests for the prepack key strategy. A key should pick the resource whose connection string
 * equals it, and a blank key should allocate from the group. A key with no match should throw, and
 * a match that is unavailable should give null.
 */
package com.ericsson.workflow.resourcemanager.mgmt.allocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PrepackKeyBasedAllocationStrategyTest extends AllocationTestSupport {
	private final PrepackKeyBasedAllocationStrategy strategy = new PrepackKeyBasedAllocationStrategy();

	@Test
	public void keyPicksTheMatchedResource() {
		assertEquals("b", strategy.allocateResource(group(online("a", "c1"), online("b", "c2")), "c2").getName());
	}

	@Test
	public void blankKeyAllocatesFromTheGroup() {
		assertEquals("b", strategy.allocateResource(group(offline("a", "c1"), online("b", "c2")), " ").getName());
	}

	@Test(expected = RuntimeException.class)
	public void keyMatchingNoResourceThrows() {
		strategy.allocateResource(group(online("a", "c1")), "c9");
	}

	@Test
	public void unavailableMatchGivesNull() {
		assertNull(strategy.allocateResource(group(offline("a", "c1"), online("b", "c2")), "c1"));
	}
}
