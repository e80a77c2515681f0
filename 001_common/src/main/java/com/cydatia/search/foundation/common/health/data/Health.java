/*
 * A string map of build and identity details keyed by display labels, filled from an AppInfo.
 */
package com.cydatia.search.foundation.common.health.data;

import java.util.HashMap;

public class Health extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;
	public static final String VERSION     = "Version";
	public static final String NAME        = "Name";
	public static final String GROUP       = "Group";
	/**
	 * The key text is "Build Date" even though the constant is named BUILD_TIME.
	 */
	public static final String BUILD_TIME  = "Build Date";
	public static final String BUILD_NUMBER  = "Build Number";
	public static final String REVISION    = "Revision";
	public static final String BRANCH      = "Branch";
	public static final String ARTIFACT    = "Artifact";
	
	
	/**
	 * Values are copied once here, so later changes to the AppInfo do not show; null fields are
	 * stored as null values.
	 */
	public Health(AppInfo appInfo)
	{
		this.put(ARTIFACT, appInfo.getArtifact());
		this.put(REVISION, appInfo.getRevision());
		this.put(BRANCH, appInfo.getBranch());
		this.put(BUILD_NUMBER, appInfo.getBuildNumber());
		this.put(BUILD_TIME, appInfo.getBuildTime());
		this.put(GROUP, appInfo.getGroup());
		this.put(NAME, appInfo.getName());
		this.put(VERSION, appInfo.getVersion());
	}
}
