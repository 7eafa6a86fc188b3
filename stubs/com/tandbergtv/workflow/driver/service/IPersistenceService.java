// Stand-in for the workflow engine's interface, which can't be had here; the engine registers its implementation.
package com.tandbergtv.workflow.driver.service;

import com.tandbergtv.workflow.core.CustomToken;

public interface IPersistenceService {
	CustomToken getToken(Long tokenId);
}
