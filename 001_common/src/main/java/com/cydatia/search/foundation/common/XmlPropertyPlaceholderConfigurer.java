/*
 * Loads configuration from each configured resource into one static Properties and then applies
 * Spring placeholder substitution with it. postProcessBeanFactory reads the locations in order:
 * XML resources go through ConfigReader, which picks the configurations of the selected
 * environment, and other resources go through Properties.load. Each result is added into the
 * shared map, so later keys override earlier ones. The merged map is then converted and passed to
 * processProperties, which resolves placeholders in bean definitions, aliases and embedded values.
 * The static getProperty lets other code read the merged values after this has run.
 */
package com.cydatia.search.foundation.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.FatalBeanException;
import org.springframework.beans.factory.BeanDefinitionStoreException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanDefinitionVisitor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.core.io.Resource;
import org.springframework.util.StringValueResolver;

public class XmlPropertyPlaceholderConfigurer extends
		PropertyPlaceholderConfigurer {

	/**
	 * Static, so every instance and getProperty share one map; it is not cleared before loading,
	 * so repeated loads add to or override earlier values.
	 */
	private static Properties mergedProps = new Properties();
	private Resource[] locations;
	private String beanName;
	/**
	 * Kept with beanName so processProperties can skip this configurer's own definition.
	 */
	private BeanFactory beanFactory;

	@Override
	public void setBeanName(String beanName) {
		super.setBeanName(beanName);
		this.beanName = beanName;
	}

	@Override
	public void setBeanFactory(BeanFactory beanFactory) {
		super.setBeanFactory(beanFactory);
		this.beanFactory = beanFactory;
	}

	public void setLocation(Resource location) {
		this.locations = new Resource[] { location };
	}

	public void setLocations(Resource[] locations) {
		this.locations = locations;
	}

	public Properties getMergedProps() {
		return mergedProps;
	}

	/**
	 * Replaces the static map for all instances; a null map makes getProperty return null.
	 */
	public void setMergedProps(Properties mergedProps) {
		XmlPropertyPlaceholderConfigurer.mergedProps = mergedProps;
	}

	/**
	 * Returns null when the map is null or the key is absent.
	 */
	public static String getProperty(String propNm) {
		if (mergedProps != null) {
			return mergedProps.getProperty(propNm);
		}
		return null;
	}

	@Override
	protected void processProperties(
			ConfigurableListableBeanFactory beanFactoryToProcess, Properties props)
			throws BeansException {

		StringValueResolver valueResolver = new PlaceholderResolvingStringValueResolver(
				props);

		BeanDefinitionVisitor visitor = new BeanDefinitionVisitor(valueResolver);

		String[] beanNames = beanFactoryToProcess.getBeanDefinitionNames();
		if (null != beanNames) {
			for (int i = 0; i < beanNames.length; i++) {
				// Check that we're not parsing our own bean definition,
				// to avoid failing on unresolvable placeholders in properties
				// file locations.
				if (!(beanNames[i].equals(this.beanName) && beanFactoryToProcess
						.equals(this.beanFactory))) {
					BeanDefinition bd = beanFactoryToProcess
							.getBeanDefinition(beanNames[i]);
					try {
						visitor.visitBeanDefinition(bd);
					} catch (IllegalArgumentException ex) {
						// Resolution failures are rethrown with the bean's resource description
						// and name attached.
						throw new BeanDefinitionStoreException(
								bd.getResourceDescription(), beanNames[i],
								ex.getMessage());
					}
				}
			}
		}

		// Resolve placeholders in alias target names and aliases
		// as well, applying the same placeholder substitution to them.
		beanFactoryToProcess.resolveAliases(valueResolver);

		// Resolve placeholders in embedded values such as
		// annotation attributes.
		beanFactoryToProcess.addEmbeddedValueResolver(valueResolver);

	}

	/**
	 * Non-static so it can use the outer parseStringValue and nullValue.
	 */
	private class PlaceholderResolvingStringValueResolver implements
			StringValueResolver {

		private final Properties props;

		public PlaceholderResolvingStringValueResolver(Properties props) {
			this.props = props;
		}

		public String resolveStringValue(String strVal) throws BeansException {

			// A fresh set is passed on each call, so circular placeholder tracking starts empty
			// for every string.
			String value = parseStringValue(strVal, this.props,
					new HashSet<String>());
			// A resolved value equal to the configured nullValue becomes null; when nullValue is
			// unset the value is returned unchanged.
			return (value.equals(nullValue) ? null : value);
		}
	}

	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
		// Reassigned for each location; the previous location's stream is closed first.
		InputStream inStream = null;	
		try {
			if(locations.length > 0) {
				for(Resource resource : locations) { 
					// Closes the previous location's stream before reassigning; on the first pass
					// the stream is null.
					IOUtils.closeQuietly(inStream);
					// Matches any file name ending in the letters "xml"; no dot is required.
					if(resource.getFilename().endsWith("xml")) {						
						// When env.config.file names an existing file, that file is read in place
						// of this XML resource, once per XML location.
						inStream = openEnvConfigFile();
						if(inStream == null ) {
							try{						
								inStream = resource.getInputStream();
							}
							catch(IOException e) {
								throw new ConfigurationException("Unable to load resource from the classpath " + resource.getFilename(), e);
							}
						}
						
						Properties loadedProperties =  loadPropertiesFromXML(inStream);
						mergedProps.putAll(loadedProperties);
					}
					else {
						try{
							inStream = resource.getInputStream();
							Properties loadedProperties = new Properties();
							loadedProperties.load(inStream);
							mergedProps.putAll(loadedProperties);
						}
						catch(IOException e) {
							throw new ConfigurationException("Unable to load resource from the classpath " + resource.getFilename(), e);
						}
					}
				}
			}
			else
				throw new ConfigurationException("Invalid env config file definition.No config Filed defined");
			// Each value passes through convertPropertyValue before substitution, so the converted
			// values are used.
			convertProperties(mergedProps);
			processProperties(beanFactory, mergedProps);
		} catch (ConfigurationException e) {
			// Only the message is carried over; the cause is dropped.
			throw new FatalBeanException(e.getMessage());
		}
		finally {
			// Closes the stream of the last location read.
			IOUtils.closeQuietly(inStream);
		}		
	}
	
	// Opens the file named by the env.config.file system property, or returns null if it is unset or missing.
	private InputStream openEnvConfigFile() throws ConfigurationException {
		InputStream inputStream = null;
		String confFilePath = System.getProperty("env.config.file");
		// The existence check only skips missing files; opening can still fail, for example on a
		// directory.
		if(confFilePath != null && new File(confFilePath).exists()) {
			File propFile = new File(confFilePath);
			try{
				inputStream = new FileInputStream(propFile);
			}catch(FileNotFoundException e) {
				throw new ConfigurationException("config file "+confFilePath+" defined in the parameter does not exist",e);
			}

		}
		return inputStream;
	}
	
	private Properties loadPropertiesFromXML(InputStream inStream) throws ConfigurationException {
		Properties allProps = new Properties();
		ConfigReader reader = new ConfigReader(inStream,true);
		String envName = System.getProperty("env.name");
		// A missing or empty env.name falls back to the reader's default environment.
		if(envName == null || envName.equals(""))
			envName = reader.getDefaultEnvName();
		
		List<Configuration> configByEnv = reader.getConfigByEnv(envName);
		// Configurations are merged in list order, so later entries override earlier ones with the
		// same key.
		for(Configuration config :configByEnv) {
			allProps.putAll(config.getProperties());
		}		
		return allProps;
	}	
}
