/*
 * Tests for the paired strategy, which is expected to record each allocation in
 * "_allocated_resource_names". It should prefer a resource whose name equals a recorded name, then
 * one sharing the prefix of a recorded name. If neither matches it should use "_resource_names",
 * and after that default allocation. Recorded names with no online resource should throw
 * IllegalStateException.
 */
package com.ericsson.workflow.resourcemanager.mgmt.allocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class PairedResourcesAllocationStrategyTest extends AllocationTestSupport {
	private final PairedResourcesAllocationStrategy strategy = new PairedResourcesAllocationStrategy();

	@Test
	public void secondGroupIsPickedByThePrefixOfTheFirstAllocation() {
		assertEquals("enc_01", strategy.allocateResource(group(online("enc_01", "c1")), null).getName());
		// The first call recorded enc_01, so enc_02 is expected over dec_01 because it shares the
		// "enc" prefix.
		assertEquals("enc_02", strategy.allocateResource(group(online("dec_01", "c2"), online("enc_02", "c3")), null).getName());
		// The names are compared as sets, so the order of the comma-separated names does not
		// matter.
		assertEquals(new HashSet<String>(Arrays.asList("enc_01", "enc_02")),
				new HashSet<String>(Arrays.asList(((String) context.getVariable("_allocated_resource_names")).split(","))));
	}

	@Test
	public void exactRecordedNameWinsOverPrefix() {
		context.setVariable("_allocated_resource_names", "enc_02");
		// Repeated ten times so that a pick which was right only by chance is likely to show.
		for (int i = 0; i < 10; i++) {
			assertEquals("enc_02", strategy.allocateResource(group(online("enc_01", "c1"), online("enc_02", "c2")), null).getName());
		}
	}

	@Test
	public void configuredNamesDecideWhenNoRecordedNameMatches() {
		// x_1 matches neither resource by name or by prefix, so the configured name b is expected
		// to decide.
		context.setVariable("_allocated_resource_names", "x_1");
		context.setVariable("_resource_names", "b");
		assertEquals("b", strategy.allocateResource(group(online("a", "c1"), online("b", "c2")), null).getName());
	}

	@Test
	public void defaultStrategyAllocatesFromSeveralOnlineResources() {
		assertNotNull(strategy.allocateResource(group(online("a", "c1"), online("b", "c2")), null));
	}

	@Test(expected = IllegalStateException.class)
	public void recordedNamesWithAnEmptyGroupThrow() {
		context.setVariable("_allocated_resource_names", "a");
		strategy.allocateResource(group(), null);
	}

	@Test(expected = IllegalStateException.class)
	public void recordedNamesWithNoOnlineResourceThrow() {
		context.setVariable("_allocated_resource_names", "a");
		strategy.allocateResource(group(offline("a", "c1")), null);
	}
}
