// Stand-in for the workflow engine's class, which can't be had here.
package com.tandbergtv.workflow.core.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {
	private static final ServiceRegistry DEFAULT = new ServiceRegistry();

	private final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();

	public static ServiceRegistry getDefault() {
		return DEFAULT;
	}

	public void register(Class<?> type, Object service) {
		services.put(type, service);
	}

	public Object lookup(Class<?> type) {
		return services.get(type);
	}
}
