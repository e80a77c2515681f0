/*
 * Collects the name and value attributes of every "property" element under one configuration
 * element into one Properties object, which getProperties returns as that same instance.
 */
package com.cydatia.search.foundation.common;

import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One "configuration" element of an environment config XML.
 */
public class Configuration {

	private final Properties properties = new Properties();

	public Configuration(Element config) {
		NodeList nodes = config.getElementsByTagName("property");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element property = (Element) nodes.item(i);
			// When two property elements share a name, the later one in document order overwrites
			// the earlier.
			properties.setProperty(property.getAttribute("name"), property.getAttribute("value"));
		}
	}

	public Properties getProperties() {
		return properties;
	}
}
