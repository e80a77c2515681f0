/*
 * Checks that log4j, configured with SplunkLog4JFactory as its logger factory, hands out
 * SplunkLogger instances that write to a file appender, and checks the SplunkLoggerUtil helpers
 * for file name, file size and comma joining, including null input.
 */
package com.cydatia.search.foundation.common.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SplunkLoggerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loggersOfTheFactoryReachTheConfiguredAppender() throws Exception {
		File log = tmp.newFile();
		Properties config = new Properties();
		// With this key log4j creates later loggers, such as the one named app, through the
		// factory instead of as plain Logger instances.
		config.setProperty("log4j.loggerFactory", SplunkLog4JFactory.class.getName());
		config.setProperty("log4j.logger.app", "INFO, file");
		config.setProperty("log4j.appender.file", "org.apache.log4j.FileAppender");
		config.setProperty("log4j.appender.file.File", log.getPath());
		// A PatternLayout with no pattern writes only the message and a line break, so each file
		// line equals the logged text.
		config.setProperty("log4j.appender.file.layout", "org.apache.log4j.PatternLayout");
		PropertyConfigurator.configure(config);

		Logger configured = Logger.getLogger("app");
		// app.direct has no appender of its own and reaches the file through its parent app, so
		// both messages land in one file in call order.
		Logger direct = Logger.getLogger("app.direct", new SplunkLog4JFactory());
		assertTrue(configured instanceof SplunkLogger);
		assertTrue(direct instanceof SplunkLogger);
		configured.info("one");
		direct.info("two");
		assertEquals(Arrays.asList("one", "two"), Files.readAllLines(log.toPath()));
	}

	@Test
	public void describesFiles() throws Exception {
		File file = tmp.newFile("data.bin");
		// 1024 bytes still prints in bytes while 1536 prints as 1 KB, so the switch to KB comes
		// above 1024 and 1.5 KB is truncated, not rounded.
		Files.write(file.toPath(), new byte[1024]);
		assertEquals("data.bin", SplunkLoggerUtil.getFileName(file));
		assertEquals("1024 Byte", SplunkLoggerUtil.getFileSize(file));
		Files.write(file.toPath(), new byte[1536]);
		assertEquals("1 KB", SplunkLoggerUtil.getFileSize(file));
		// A null file gives an empty name and a zero size instead of throwing.
		assertEquals("", SplunkLoggerUtil.getFileName(null));
		assertEquals("0 Byte", SplunkLoggerUtil.getFileSize(null));
	}

	@Test
	public void joinsArraysWithCommas() {
		// Null and empty arrays both give an empty string, and joined output has no trailing
		// comma.
		assertEquals("", SplunkLoggerUtil.arrayToCommaDelimitedString(null));
		assertEquals("", SplunkLoggerUtil.arrayToCommaDelimitedString(new String[0]));
		assertEquals("a", SplunkLoggerUtil.arrayToCommaDelimitedString(new String[] { "a" }));
		assertEquals("a,b,c", SplunkLoggerUtil.arrayToCommaDelimitedString(new String[] { "a", "b", "c" }));
	}
}
