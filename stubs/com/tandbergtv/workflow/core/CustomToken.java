// Stand-in for the workflow engine's class, which can't be had here: a jBPM token.
package com.tandbergtv.workflow.core;

import org.jbpm.graph.exe.ProcessInstance;
import org.jbpm.graph.exe.Token;

public class CustomToken extends Token {
	private static final long serialVersionUID = 1L;

	public CustomToken(ProcessInstance processInstance) {
		super(processInstance);
	}
}
