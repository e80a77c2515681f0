package com.cydatia.search.foundation.common.logger;

import org.apache.log4j.Logger;

/**
 * The logger that SplunkLog4JFactory makes; it logs as a plain log4j Logger.
 */
public class SplunkLogger extends Logger {

	public SplunkLogger(String name) {
		super(name);
	}
}
