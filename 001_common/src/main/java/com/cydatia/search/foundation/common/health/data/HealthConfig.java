/*
 * Spring configuration that reads build and identity values from placeholders into fields and
 * exposes them as an AppInfo bean.
 */
package com.cydatia.search.foundation.common.health.data;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class HealthConfig {

	 @Value("${Name}")
	 private String name;
	 
	 @Value("${Artifact}")
	 private String artifact;
	 
	 @Value("${Group}")
	 private String group;
	 
	 @Value ("${buildNumber0}.${buildNumber1}.${buildNumber2}.${buildNumber3}")
	 private String buildNumber;
	 
	 @Value("${Version}")
	 private String version;
	 
	 /**
	  * The revision is taken from the Implementation-Build key.
	  */
	 @Value("${Implementation-Build}")
	 private String revision;
	 
	 @Value("${SCM-Branch}")
	 private String branch;

	 @Value("${Build-Time}")
	 private String buildTime;
	 
	 
	  /**
	   * The injected fields are copied into a new AppInfo when this bean is created.
	   */
	  @Bean
	  public AppInfo appInfo() {
	    AppInfo appInfo = new AppInfo();
	    appInfo.setName(name);
	    appInfo.setArtifact(artifact);
	    appInfo.setGroup(group);
	    appInfo.setBuildNumber(buildNumber);
	    appInfo.setVersion(version);
	    appInfo.setRevision(revision);
	    appInfo.setBranch(branch);
	    appInfo.setBuildTime(buildTime);
	    
	    return appInfo;
	  }
	
}
