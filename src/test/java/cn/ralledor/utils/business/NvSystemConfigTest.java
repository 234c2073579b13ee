/*
 * The local and remote JNDI roots read here are the ones EjbFinderTest and its remote() helper
 * build names from, so editing the test properties file changes those names too.
 */
package cn.ralledor.utils.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class NvSystemConfigTest {

	/** 测试类路径上的 nv-system-config.properties 覆盖了默认配置 */
	@Test
	public void readsConfigFile() {
		assertEquals("java:global/TestBus/TestBusEJB/", NvSystemConfig.getLocalJndiRoot());
		assertEquals("java:global/TestCentre/TestCentreEJB/", NvSystemConfig.getRemoteJndiRoot());
		assertEquals("TestDaoImpl", NvSystemConfig.getIDaoImpl());
		assertEquals("java:global/TestSync/TestSyncEJB/InstantSyncClientImpl",
				NvSystemConfig.getInstantSyncClientImplJndiName());
		assertFalse(NvSystemConfig.isInstantSync());
	}
}
