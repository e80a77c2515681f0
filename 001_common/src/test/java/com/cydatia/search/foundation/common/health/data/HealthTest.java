/*
 * Loads health.properties through the placeholder configurer, lets the HealthConfig bean supply
 * the AppInfo, and checks that Health returns each of the eight build fields under its key
 * constant.
 */
package com.cydatia.search.foundation.common.health.data;

import static com.cydatia.search.foundation.common.XmlPropertyPlaceholderConfigurerTest.configurer;
import static com.cydatia.search.foundation.common.XmlPropertyPlaceholderConfigurerTest.context;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HealthTest {

	@Test
	public void healthShowsBuildInfoOfTheProperties() {
		Health health = new Health(context("<context:annotation-config/>" + configurer("", "health.properties")
				+ "<bean class='" + HealthConfig.class.getName() + "'/>").getBean(AppInfo.class));
		// Each key must map to its own AppInfo field, so two swapped keys would fail one of these
		// pairs.
		assertEquals("search", health.get(Health.NAME));
		assertEquals("search-core", health.get(Health.ARTIFACT));
		assertEquals("com.cydatia", health.get(Health.GROUP));
		assertEquals("1.2.3.4", health.get(Health.BUILD_NUMBER));
		assertEquals("2.0", health.get(Health.VERSION));
		assertEquals("abc123", health.get(Health.REVISION));
		assertEquals("main", health.get(Health.BRANCH));
		// Compared as a plain string, since buildTime is never parsed.
		assertEquals("2026-12-01", health.get(Health.BUILD_TIME));
	}
}
