/*
 * Drives XmlPropertyPlaceholderConfigurer through Spring XML contexts built in memory: context
 * wraps bean definitions in a beans root, configurer declares the configurer with classpath
 * locations, and value returns the placeholder as resolved into an AppInfo name. The tests cover
 * merge order of properties files, choosing environment configurations in env.xml by the env.name
 * system property, the env.config.file override, and the messages of failed loads. reset passes
 * empty merged properties through a fresh instance and clears both system properties before and
 * after each test, so results read through the static getProperty do not leak between tests.
 */
package com.cydatia.search.foundation.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.FatalBeanException;
import org.springframework.beans.factory.BeanDefinitionStoreException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.io.ByteArrayResource;

import com.cydatia.search.foundation.common.health.data.AppInfo;

public class XmlPropertyPlaceholderConfigurerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	@After
	public void reset() {
		new XmlPropertyPlaceholderConfigurer().setMergedProps(new Properties());
		System.clearProperty("env.name");
		System.clearProperty("env.config.file");
	}

	/**
	 * The context schema location is what lets callers use context:annotation-config; getBytes
	 * uses the platform charset, so the bean XML should stay ASCII.
	 */
	public static GenericXmlApplicationContext context(String beans) {
		String xml = "<beans xmlns='http://www.springframework.org/schema/beans'"
				+ " xmlns:context='http://www.springframework.org/schema/context'"
				+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xsi:schemaLocation='"
				+ "http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans.xsd "
				+ "http://www.springframework.org/schema/context http://www.springframework.org/schema/context/spring-context.xsd'>"
				+ beans + "</beans>";
		return new GenericXmlApplicationContext(new ByteArrayResource(xml.getBytes()));
	}

	/**
	 * settings is inserted as extra property elements ahead of the locations list, and each
	 * location gets a classpath: prefix; with no locations the list is empty, which
	 * reportsConfigurationErrors expects to fail.
	 */
	public static String configurer(String settings, String... locations) {
		String list = "";
		for (String location : locations)
			list += "<value>classpath:" + location + "</value>";
		return "<bean class='" + XmlPropertyPlaceholderConfigurer.class.getName() + "'>" + settings
				+ "<property name='locations'><list>" + list + "</list></property></bean>";
	}

	private static String info(String name) {
		return "<bean id='info' class='" + AppInfo.class.getName() + "'><property name='name' value='" + name + "'/></bean>";
	}

	/**
	 * Each call builds and refreshes a new context that is never closed, so the locations are
	 * loaded anew every time.
	 */
	private static String value(String placeholder, String... locations) {
		return context(configurer("", locations) + info(placeholder)).getBean(AppInfo.class).getName();
	}

	/**
	 * Filled only when annotation-config is in the context and the configurer resolves the
	 * embedded value.
	 */
	public static class Injected {
		@Value("${db.url}")
		String url;
	}

	@Test
	public void mergesPropertiesLocationsInOrder() {
		// Expects second.properties to win on keys both files hold, such as db.url and db.host,
		// while keys only in the first file, such as user, are kept.
		assertEquals("jdbc://remote/app", value("${db.url}", "first.properties", "second.properties"));
		assertEquals("remote", XmlPropertyPlaceholderConfigurer.getProperty("db.host"));
		assertEquals("first", XmlPropertyPlaceholderConfigurer.getProperty("user"));
	}

	@Test
	public void resolvesEmbeddedValuesAndAliases() {
		GenericXmlApplicationContext context = context("<context:annotation-config/>" + configurer("", "first.properties")
				+ "<bean id='injected' class='" + Injected.class.getName() + "'/><alias name='${bean.name}' alias='alias'/>");
		// Both the field and the alias name come from placeholders; looking the bean up by 'alias'
		// shows the alias name was resolved as well.
		assertEquals("jdbc://localhost/app", context.getBean("alias", Injected.class).url);
	}

	@Test
	public void nullValueGivesNullAndOwnDefinitionIsNotVisited() {
		// The unresolvable placeholder in the configurer's own definition must not fail the load.
		String settings = "<property name='nullValue' value='NULL'/><property name='fileEncoding' value='${no.such.key}'/>";
		// A placeholder whose value is the nullValue text 'NULL' is expected to reach the bean as
		// null, not as that string.
		assertNull(context(configurer(settings, "first.properties") + info("${empty}")).getBean(AppInfo.class).getName());
	}

	@Test
	public void reportsConfigurationErrors() {
		// No locations, a missing resource and an unresolvable placeholder each fail the load; the
		// last is reported against the bean holding the placeholder.
		assertEquals("Invalid env config file definition.No config Filed defined",
				assertThrows(FatalBeanException.class, () -> context(configurer(""))).getMessage());
		assertEquals("Unable to load resource from the classpath missing.properties",
				assertThrows(FatalBeanException.class, () -> value("", "missing.properties")).getMessage());
		assertEquals("info", assertThrows(BeanDefinitionStoreException.class,
				() -> value("${no.such.key}", "first.properties")).getBeanName());
	}

	@Test
	public void envNameSelectsEnvironmentElseDefault() {
		// env.name picks the configuration elements whose env attribute matches; an empty value is
		// expected to fall back to the root's default attribute.
		System.setProperty("env.name", "prod");
		assertEquals("prodhost", value("${db.host}", "env.xml"));
		System.setProperty("env.name", "");
		assertEquals("devhost", value("${db.host}", "env.xml"));
	}

	@Test
	public void laterConfigurationOfAnEnvironmentWins() {
		// Expects that when an environment has several configuration elements, a later one wins on
		// shared keys while keys found only in earlier ones still come through.
		assertEquals("devhost", value("${db.host}", "env.xml"));
		assertEquals("dev", XmlPropertyPlaceholderConfigurer.getProperty("db.user"));
		assertEquals("5432", XmlPropertyPlaceholderConfigurer.getProperty("db.port"));
	}

	@Test
	public void envConfigFileReplacesPackagedXml() throws Exception {
		// A file named by env.config.file replaces the classpath location, so broken.xml is never
		// parsed; a directory path is rejected as a file that does not exist.
		System.setProperty("env.config.file", new File(getClass().getResource("/env.xml").toURI()).getPath());
		assertEquals("devhost", value("${db.host}", "broken.xml"));

		System.setProperty("env.config.file", tmp.getRoot().getPath());
		assertEquals("config file " + tmp.getRoot().getPath() + " defined in the parameter does not exist",
				assertThrows(FatalBeanException.class, () -> value("${db.host}", "env.xml")).getMessage());
	}

	@Test
	public void malformedXmlFailsTheLoad() {
		// The prefix is the ConfigurationException message from ConfigReader, so the parse failure
		// must surface through the bean exception with its text intact.
		assertTrue(assertThrows(FatalBeanException.class, () -> value("${db.host}", "broken.xml")).getMessage()
				.startsWith("Unable to parse the env config XML: "));
	}
}
