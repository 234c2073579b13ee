/*
 * Checks EjbFinder's lookups against names bound in JNDI contexts and organization rows kept in
 * H2. bindBeans runs once per class. Under local names it binds a DAO backed by the shared
 * EntityManager and three strings, and under each of six host:port servers it binds remote names
 * whose value is that server, so a result shows which server answered. organizations() replaces
 * the whole organization table, so each organization test sees only the rows it lists.
 */
package cn.ralledor.utils.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.ralledor.utils.business.exception.OrgNotConnectedException;

import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import nvbus.stub.EntityManagerDaoSurport;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * EjbFinder经stubs/中GlassFish命名服务与IDAO bean的替身查找EJB，机构数据在H2中
 */
public class EjbFinderTest {

	private static final String BEAN = "TicketServiceImpl";

	/**
	 * Both organizations() and the DAO bound in bindBeans use this manager, so the DAO sees the
	 * rows written there.
	 */
	private static EntityManager em;

	private static String remote(String name) {
		return NvSystemConfig.getRemoteJndiRoot() + name;
	}

	@BeforeClass
	public static void bindBeans() throws Exception {
		em = Persistence.createEntityManagerFactory("test").createEntityManager();
		InitialContext local = new InitialContext();
		local.bind(NvSystemConfig.getLocalJndiRoot() + NvSystemConfig.getIDaoImpl(), EntityManagerDaoSurport.create(em));
		local.bind("java:global/Any/Bean", "by path");
		local.bind(NvSystemConfig.getLocalJndiRoot() + "String", "by class name");
		// Bound in the name!interface form, which getEJB(Map.class) reaches in localLookups.
		local.bind(NvSystemConfig.getLocalJndiRoot() + "MapImpl!java.util.Map", "by interface");
		for (String server : new String[] {"127.0.0.1:3700", "127.0.0.1:3701", "localhost:3702", "127.0.0.1:3711",
				"127.0.0.1:3712", "127.0.0.1:3721"}) {
			Properties props = new Properties();
			props.setProperty("org.omg.CORBA.ORBInitialHost", server.split(":")[0]);
			props.setProperty("org.omg.CORBA.ORBInitialPort", server.split(":")[1]);
			InitialContext ctx = new InitialContext(props);
			ctx.bind(remote(BEAN), server);
			ctx.bind(remote("MapImpl!java.util.Map"), "map@" + server);
		}
	}

	/**
	 * 以给定的行替换organization表：id, name, serversaddress, ticketserversaddress, isonline, islocal, peikedian, parentorgid
	 */
	private static void organizations(String... rows) {
		em.getTransaction().begin();
		// With integrity checks off, rows can be deleted, or inserted with a parentorgid pointing
		// at an organization that is absent or written later, such as 3 or 9.
		em.createNativeQuery("SET REFERENTIAL_INTEGRITY FALSE").executeUpdate();
		em.createNativeQuery("delete from organization").executeUpdate();
		for (String row : rows) {
			em.createNativeQuery("insert into organization (id, name, serversaddress, ticketserversaddress, isonline, "
					+ "islocal, peikedian, parentorgid) values (" + row + ")").executeUpdate();
		}
		em.getTransaction().commit();
		// Clearing drops entities cached by earlier tests, so the lookups that follow read the new
		// rows.
		em.clear();
	}

	@Test
	public void localLookups() throws Exception {
		assertEquals("by path", EjbFinder.getEJB("java:global/Any/Bean"));
		// With false, the class name resolves under the local root by its simple name, String.
		assertEquals("by class name", EjbFinder.getEJB("java.lang.String", false));
		assertEquals("by class name", EjbFinder.getEJB(String.class));
		assertEquals("by interface", EjbFinder.getEJB(Map.class));
	}

	@Test
	public void remoteLookups() throws Exception {
		assertEquals("127.0.0.1:3701", EjbFinder.getRemoteEJB(remote(BEAN), "127.0.0.1", "3701"));
		// A null port still reaches the server bound at port 3700.
		assertEquals("127.0.0.1:3700", EjbFinder.getRemoteEJB(remote(BEAN), "127.0.0.1", null));
		assertEquals("map@localhost:3702", EjbFinder.getRemoteEJB(Map.class, "localhost", "3702"));
		// With true, the simple name drops its Remote suffix, gains Impl and is joined to the full
		// name by !. With false, the simple name is used as it is.
		assertEquals(remote("TicketServiceImpl!cn.nv.TicketServiceRemote"),
				EjbFinder.getJndinameByClassname("cn.nv.TicketServiceRemote", true));
		assertEquals(remote("TicketService"), EjbFinder.getJndinameByClassname("cn.nv.TicketService", false));
		try {
			EjbFinder.getRemoteEJB(remote(BEAN), null, "3701");
			fail();
		} catch (NamingException e) {
		}
	}

	@Test
	public void remoteLookupsByOrganization() throws Exception {
		// Organization 1 serves ordinary lookups from serversaddress and sync lookups from
		// ticketserversaddress. Organization 9 has no row, 2 has empty addresses and 3 is offline,
		// and each of these must fail both ways.
		organizations("1, '一站', '127.0.0.1:3701', 'localhost:3702', true, false, false, null",
				"2, '二站', '', '', true, false, false, null",
				"3, '三站', '127.0.0.1:3701', '127.0.0.1', false, false, false, null");
		assertEquals("127.0.0.1:3701", EjbFinder.getRemoteEJB(remote(BEAN), 1L));
		assertEquals("map@127.0.0.1:3701", EjbFinder.getRemoteEJB(Map.class, 1L));
		assertEquals("localhost:3702", EjbFinder.getRemoteSyncEJB(remote(BEAN), 1L));
		for (long orgid : new long[] {9L, 2L, 3L}) {
			try {
				EjbFinder.getRemoteEJB(remote(BEAN), orgid);
				fail();
			} catch (NamingException e) {
			}
			try {
				EjbFinder.getRemoteSyncEJB(remote(BEAN), orgid);
				fail();
			} catch (NamingException e) {
			}
		}
	}

	@Test
	public void parentOrganization() throws Exception {
		// 配客点被跳过；本地机构的非本地上级机构
		organizations("1, '配客点', null, null, true, true, true, 9",
				"2, '本站', '127.0.0.1:3701', null, true, true, false, 3",
				"3, '中心', '127.0.0.1:3711', '127.0.0.1:3712', true, false, false, null",
				"9, '他站', '127.0.0.1:3721', '127.0.0.1:3721', true, false, false, null");
		// Organization 2 is the local one used, and its non-local parent 3 gives 3711, or 3712 for
		// sync lookups; the address of 9, the parent of 1, is not used.
		assertEquals("127.0.0.1:3711", EjbFinder.getEjbOfParentOrganization(remote(BEAN)));
		assertEquals("map@127.0.0.1:3711", EjbFinder.getEjbOfParentOrganization(Map.class));
		assertEquals("127.0.0.1:3712", EjbFinder.getSyncEjbOfParentOrganization(remote(BEAN)));
		assertEquals("map@127.0.0.1:3712", EjbFinder.getSyncEjbOfParentOrganization(Map.class));

		// 越过虚拟的本地上级机构
		organizations("1, '本站', '127.0.0.1:3701', null, true, true, false, 2",
				"2, '虚拟', null, null, true, true, false, 3",
				"3, '中心', '127.0.0.1:3721', '127.0.0.1:3721', true, false, false, null");
		assertEquals("127.0.0.1:3721", EjbFinder.getEjbOfParentOrganization(remote(BEAN)));
	}

	@Test
	public void parentOrganizationErrors() throws Exception {
		// No organization is local here and parent 3 has no row, which gives NamingException.
		organizations("1, '本站', '127.0.0.1:3701', null, true, false, false, 3");
		try {
			EjbFinder.getEjbOfParentOrganization(remote(BEAN));
			fail();
		} catch (NamingException e) {
		}
		// An offline parent gives OrgNotConnectedException for ordinary and sync lookups alike.
		organizations("1, '本站', '127.0.0.1:3701', null, true, true, false, 3",
				"3, '中心', '127.0.0.1:3711', '127.0.0.1:3712', false, false, false, null");
		try {
			EjbFinder.getEjbOfParentOrganization(Map.class);
			fail();
		} catch (OrgNotConnectedException e) {
		}
		try {
			EjbFinder.getSyncEjbOfParentOrganization(remote(BEAN));
			fail();
		} catch (OrgNotConnectedException e) {
		}
	}
}
