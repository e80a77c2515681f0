package com.cydatia.search.foundation.common;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads an environment config XML: a root element whose "default" attribute names the default
 * environment, holding "configuration" elements, each for the environment its "env" attribute
 * names, with name/value "property" elements.
 */
public class ConfigReader {

	private final Element root;

	/**
	 * Parses the whole document; when closeStream is true the stream is closed once it is read.
	 */
	public ConfigReader(InputStream inStream, boolean closeStream) throws ConfigurationException {
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inStream).getDocumentElement();
		} catch (Exception e) {
			throw new ConfigurationException("Unable to parse the env config XML: " + e.getMessage(), e);
		} finally {
			if (closeStream)
				IOUtils.closeQuietly(inStream);
		}
	}

	public String getDefaultEnvName() {
		return root.getAttribute("default");
	}

	/**
	 * The configurations of the environment in document order; empty if it has none.
	 */
	public List<Configuration> getConfigByEnv(String envName) {
		List<Configuration> configs = new ArrayList<Configuration>();
		NodeList nodes = root.getElementsByTagName("configuration");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element config = (Element) nodes.item(i);
			if (config.getAttribute("env").equals(envName))
				configs.add(new Configuration(config));
		}
		return configs;
	}
}
