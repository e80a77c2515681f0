/*
 * Log4j logger factory that builds a SplunkLogger with the requested name for each logger it is
 * asked to create.
 */
package com.cydatia.search.foundation.common.logger;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

public class SplunkLog4JFactory implements LoggerFactory{
	 public Logger makeNewLoggerInstance(String name) {
	        return new SplunkLogger(name);
	    }
}
