// Stand-in for the workflow engine's interface, which can't be had here; the engine hands in its implementation.
package com.tandbergtv.workflow.resourcemanager;

import com.tandbergtv.workflow.resourcemanager.entities.Resource;

public interface IAllocationKeyService {
	boolean isMatch(Resource resource, String allocationKey);
}
