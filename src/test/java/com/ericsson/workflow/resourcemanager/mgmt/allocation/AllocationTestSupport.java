/*
 * Shared setup for the allocation tests. Once per class it registers the same two services as the
 * command-line example. Before each test it builds a fresh process instance and token, so process
 * variables never carry over between tests. The persistence lambda reads the static token field
 * each time it is called, so replacing that field is enough to point it at the current test's
 * token. The factories build active resources and a group whose current request names TOKEN_ID.
 */
package com.ericsson.workflow.resourcemanager.mgmt.allocation;

import com.tandbergtv.workflow.core.CustomToken;
import com.tandbergtv.workflow.core.service.ServiceRegistry;
import com.tandbergtv.workflow.driver.service.IPersistenceService;
import com.tandbergtv.workflow.resourcemanager.IAllocationKeyService;
import com.tandbergtv.workflow.resourcemanager.ResourceManagement;
import com.tandbergtv.workflow.resourcemanager.entities.Resource;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceGroup;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceQueue;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceRequest;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceState;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.jbpm.context.exe.ContextInstance;
import org.jbpm.graph.def.ProcessDefinition;
import org.jbpm.graph.exe.ProcessInstance;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * The engine's part for the tests: its services in the registry, and a new token for each test.
 */
public abstract class AllocationTestSupport {
	protected static final long TOKEN_ID = 7L;
	private static CustomToken token;
	/**
	 * Tests set variables here to feed the strategies and read them back to see what was recorded.
	 */
	protected ContextInstance context;

	@BeforeClass
	public static void registerServices() {
		// A null key would throw NullPointerException, since equals is called on the key.
		IAllocationKeyService keyService = (resource, key) -> key.equals(resource.getConnectionString());
		ServiceRegistry.getDefault().register(ResourceManagement.class, (ResourceManagement) () -> keyService);
		ServiceRegistry.getDefault().register(IPersistenceService.class,
				(IPersistenceService) tokenId -> tokenId == TOKEN_ID ? token : null);
	}

	@Before
	public void newToken() {
		ProcessInstance processInstance = new ProcessInstance(ProcessDefinition.createNewProcessDefinition());
		token = new CustomToken(processInstance);
		context = processInstance.getContextInstance();
	}

	protected static Resource online(String name, String connectionString) {
		return new Resource(name, connectionString, true, ResourceState.ONLINE, ResourceState.ONLINE);
	}

	protected static Resource offline(String name, String connectionString) {
		return new Resource(name, connectionString, true, ResourceState.OFFLINE, ResourceState.OFFLINE);
	}

	protected static ResourceGroup group(Resource... resources) {
		// The group id is always 1 and its name is "group"; the LinkedHashSet keeps the argument
		// order that the first-match tests rely on.
		return new ResourceGroup(1L, "group", new LinkedHashSet<Resource>(Arrays.asList(resources)),
				new ResourceQueue(new ResourceRequest(1L, TOKEN_ID)));
	}
}
