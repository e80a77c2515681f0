package com.cydatia.search.foundation.example;

import java.io.File;

import org.apache.log4j.Logger;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.cydatia.search.foundation.common.XmlPropertyPlaceholderConfigurer;
import com.cydatia.search.foundation.common.health.data.AppInfo;
import com.cydatia.search.foundation.common.health.data.Health;
import com.cydatia.search.foundation.common.logger.SplunkLoggerUtil;

/**
 * Plays the calling application: loads example-context.xml, prints what it resolved, and logs one
 * line about the file given as its argument through the logger that log4j.properties configures.
 */
public class ExampleApp {

	public static void main(String[] args) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml");
		System.out.println("service: " + context.getBean("service"));
		System.out.println("db.host: " + XmlPropertyPlaceholderConfigurer.getProperty("db.host"));
		System.out.println("health: " + new Health(context.getBean(AppInfo.class)));
		context.close();

		File file = new File(args[0]);
		Logger log = Logger.getLogger("example");
		log.info(log.getClass().getSimpleName() + " " + SplunkLoggerUtil.getFileName(file) + ", "
				+ SplunkLoggerUtil.getFileSize(file));
	}

	public static class Service {
		private String url;

		public void setUrl(String url) {
			this.url = url;
		}

		public String toString() {
			return url;
		}
	}
}
