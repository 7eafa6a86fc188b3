// Stand-in for the engine's logger, which can't be had here: passes each call on to the Logger it wraps.
package com.mediakind.neptune.common.log;

import org.apache.log4j.Logger;

public class TitleWoContextLogger extends Logger {
	private final Logger logger;

	public TitleWoContextLogger(Logger logger) {
		super(logger.getName());
		this.logger = logger;
	}

	@Override
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	@Override
	public void debug(Object message) {
		logger.debug(message);
	}

	@Override
	public void info(Object message) {
		logger.info(message);
	}

	@Override
	public void error(Object message) {
		logger.error(message);
	}
}
