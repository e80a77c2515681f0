/*
 * Mutable bean of eight build-description strings, each null until its setter is called; in the
 * tests Spring fills it either from a bean property element or through HealthConfig, and Health
 * reads it back field by field.
 */
package com.cydatia.search.foundation.common.health.data;

/**
 * Build information of the application, filled by HealthConfig and shown by Health.
 */
public class AppInfo {

	/**
	 * The only field the placeholder tests set directly from bean XML, through a 'name' property
	 * whose value may carry a placeholder.
	 */
	private String name;
	private String artifact;
	private String group;
	private String buildNumber;
	private String version;
	private String revision;
	private String branch;
	private String buildTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArtifact() {
		return artifact;
	}

	public void setArtifact(String artifact) {
		this.artifact = artifact;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getBuildNumber() {
		return buildNumber;
	}

	public void setBuildNumber(String buildNumber) {
		this.buildNumber = buildNumber;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getBuildTime() {
		return buildTime;
	}

	/**
	 * Stored as given; no date parsing or format check happens here.
	 */
	public void setBuildTime(String buildTime) {
		this.buildTime = buildTime;
	}
}
