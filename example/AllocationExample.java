/*
 * Runs a chosen allocation strategy from the command line outside the engine. It registers a
 * persistence service that resolves one token and a key service that matches a key to a resource's
 * connection string. It stores the given names as that token's process variables, then builds one
 * group per remaining argument and asks the strategy for a resource from each. Every group's
 * request points at the same token, so anything a strategy stores for one group is visible when
 * the next group is allocated. Each output line shows the picked name, "null" or the exception
 * message, together with the allocated-names variable as it stands after that group.
 */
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
import com.tandbergtv.workflow.resourcemanager.mgmt.allocation.IKeyBasedAllocationStrategy;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.BasicConfigurator;
import org.jbpm.context.exe.ContextInstance;
import org.jbpm.graph.def.ProcessDefinition;
import org.jbpm.graph.exe.ProcessInstance;

/**
 * Does the engine's part: registers its services, builds one token with process variables and
 * resource groups, and lets a strategy allocate a resource from each group for that token.
 *
 * Arguments: STRATEGY KEY RESOURCE_NAMES ALLOCATED_NAMES GROUP...; "-" stands for none. A group is
 * "name=connectionString,..." with "/OFFLINE" after a resource that is offline in both states.
 */
public class AllocationExample {
	/**
	 * The only id the registered persistence service resolves; every request built below carries
	 * it, so every group maps to the same token.
	 */
	private static final long TOKEN_ID = 1L;

	public static void main(String[] args) throws Exception {
		// With fewer than five arguments there is no group to allocate, so the program prints
		// usage and exits with status 2.
		if (args.length < 5) {
			System.err.println("usage: STRATEGY KEY RESOURCE_NAMES ALLOCATED_NAMES GROUP...");
			System.exit(2);
		}
		// Adds a console appender to the log4j root logger, so anything the strategies log reaches
		// the console.
		BasicConfigurator.configure();

		// A new empty process definition is enough to give the token a context instance that holds
		// the variables.
		ProcessInstance processInstance = new ProcessInstance(ProcessDefinition.createNewProcessDefinition());
		final CustomToken token = new CustomToken(processInstance);
		ContextInstance context = processInstance.getContextInstance();
		setVariable(context, "_resource_names", args[2]);
		setVariable(context, "_allocated_resource_names", args[3]);

		// A key matches only when it equals the connection string exactly; a null key would throw
		// NullPointerException here, because equals is called on the key.
		final IAllocationKeyService keyService = (resource, key) -> key.equals(resource.getConnectionString());
		ServiceRegistry.getDefault().register(IPersistenceService.class,
				(IPersistenceService) tokenId -> tokenId == TOKEN_ID ? token : null);
		ServiceRegistry.getDefault().register(ResourceManagement.class, (ResourceManagement) () -> keyService);

		// The strategy is named by its simple class name, looked up in the allocation package the
		// tests use, and built through its no-argument constructor; an unknown name fails before
		// any group is handled.
		IKeyBasedAllocationStrategy strategy = (IKeyBasedAllocationStrategy) Class
				.forName("com.ericsson.workflow.resourcemanager.mgmt.allocation." + args[0]).getDeclaredConstructor().newInstance();
		String key = "-".equals(args[1]) ? null : args[1];

		for (int i = 4; i < args.length; i++) {
			// Group ids start at 1, so args[4] becomes group1 and args[5] becomes group2.
			long groupId = i - 3;
			// LinkedHashSet keeps the resources in the order they were written, so a strategy that
			// iterates the set sees them in that order.
			Set<Resource> resources = new LinkedHashSet<Resource>();
			for (String entry : args[i].split(",")) {
				boolean offline = entry.endsWith("/OFFLINE");
				// Example: "enc_01=c1/OFFLINE" gives name enc_01, connection c1 and offline; a
				// bare "enc_01" gives a null connection; the limit of 2 keeps later "=" signs, so
				// "a=x=y" gives connection "x=y".
				String[] nameAndConnection = entry.replace("/OFFLINE", "").split("=", 2);
				// The one state is used for both the operational and administration states, and
				// every resource is built as active.
				ResourceState state = offline ? ResourceState.OFFLINE : ResourceState.ONLINE;
				resources.add(new Resource(nameAndConnection[0], nameAndConnection.length > 1 ? nameAndConnection[1] : null,
						true, state, state));
			}
			ResourceGroup group = new ResourceGroup(groupId, "group" + groupId, resources,
					new ResourceQueue(new ResourceRequest(groupId, TOKEN_ID)));
			String line;
			// Only RuntimeExceptions are caught, and each group separately, so one failing group
			// still lets the later groups run.
			try {
				Resource resource = strategy.allocateResource(group, key);
				line = resource == null ? "null" : resource.getName();
			} catch (RuntimeException e) {
				line = "exception: " + e.getMessage();
			}
			// The variable is read after the allocation, so it shows any names the strategy
			// recorded; an unset variable prints as "null".
			System.out.println(group.getName() + ": " + line + " | _allocated_resource_names="
					+ context.getVariable("_allocated_resource_names"));
		}
	}

	private static void setVariable(ContextInstance context, String name, String value) {
		if (!"-".equals(value)) {
			context.setVariable(name, value);
		}
	}
}
