// Stand-in for the workflow engine's interface, which can't be had here; the engine registers its implementation.
package com.tandbergtv.workflow.resourcemanager;

public interface ResourceManagement {
	IAllocationKeyService getAllocationKeyService();
}
