// Stand-in for the workflow engine's class, which can't be had here: the request being served.
package com.tandbergtv.workflow.resourcemanager.entities;

public class ResourceRequest {
	private final Long id;
	private final long tokenId;

	public ResourceRequest(Long id, long tokenId) {
		this.id = id;
		this.tokenId = tokenId;
	}

	public Long getId() {
		return id;
	}

	public long getTokenId() {
		return tokenId;
	}
}
