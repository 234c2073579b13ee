/*
 * Looks up EJBs through JNDI, either locally by a given path or a name built from a class, or
 * remotely by creating an InitialContext whose IIOP naming properties point at a given host and
 * port. Remote hosts come from explicit arguments or from OrganizationRO records, which are read
 * through an IDAO that is itself fetched with the local lookup. The parent-organization variants
 * first resolve the parent via getParentOrganizationRO, check that it is online, then connect to
 * either its main server address or its ticket (sync) server address. Each call creates a fresh
 * InitialContext; nothing is cached between calls.
 */
package cn.ralledor.utils.business;

import cn.ralledor.utils.business.exception.OrgNotConnectedException;
import cn.ralledor.utils.orm.jpa.IDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.lang.ClassUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 动态加载EJB的类.
 * 
 */
public final class EjbFinder {

	private static final Logger log = LoggerFactory
			.getLogger(EjbFinder.class);
	
	/**
	 * Port used by getRemoteEJB when host_port is null; an empty string is not replaced.
	 */
	private static final String REMOTE_EJB_HOST_PORT = "3700"; 


	/**
	 * 根据jndi路径获得EJB实例
	 * 
	 * @param jndipath
	 * @return 该jndi路径对应的实例
	 */
	public static Object getEJB(String jndipath) throws Exception {
		// The no-argument InitialContext takes its settings from the runtime environment, so this
		// resolves in the local container's naming service.
		InitialContext ctx = new InitialContext();
		return ctx.lookup(jndipath);
	}
	
	
	/**
	 * 根据bean所在的包名获得EJB实例
	 * 
	 * @param classname
	 *            bean所在的包名包括类名
	 * @param isinterface
	 *            该类是否是接口类
	 * @return 该bean的实例对象
	 */
	public static Object getEJB(String classname, boolean isinterface)
			throws NamingException {
		// If the name has no dot, lastIndexOf gives -1 and substring(0) keeps the whole name.
		int lastdotindex = classname.lastIndexOf(".");

		String jndiname;
		// For example, interface "a.b.FooService" becomes local root +
		// "FooServiceImpl!a.b.FooService", while class "a.b.FooService" becomes local root +
		// "FooService".
		if (isinterface) {
			jndiname = NvSystemConfig.getLocalJndiRoot()
					+ classname.substring(lastdotindex + 1) + "Impl" + "!"
					+ classname;
		} else {
			jndiname = NvSystemConfig.getLocalJndiRoot()
					+ classname.substring(lastdotindex + 1);
		}

		InitialContext ctx = new InitialContext();
		return ctx.lookup(jndiname);
	}

	/**
	 * 根据类名获得EJB实例
	 * 
	 * @param clz
	 * @return 该类实例对象
	 */
	public static Object getEJB(Class clz) throws NamingException {
		// Uses the local JNDI root; the remote Class overloads build their names with
		// getJndinameByClassname and the remote root instead.
		return getEJB(clz.getName(), clz.isInterface());
	}

	/**
	 * 根据远程的jndi name和ip地址， 端口号获取对应的远程EJB
	 * 
	 * @param jndiname
	 * @param host_ip 为空时抛出NamingException
	 * @param host_port 为空则默认为3700
	 * @return 远程EJB实例
	 * @throws NamingException
	 */
	public static Object getRemoteEJB(String jndiname, String host_ip, String host_port)
			throws NamingException {
		
		// Only null is rejected here; an empty IP still reaches the lookup.
		if(host_ip == null)
			throw new NamingException("请求的远程EJB服务器主机IP地址为空，无法获取远程EJB。");
		
		if(host_port == null)
			host_port = REMOTE_EJB_HOST_PORT;
			
		Properties props = new Properties();
		// The initial and state factories select the CORBA-based naming client; the ORBInitialHost
		// and ORBInitialPort settings below tell it which server to contact.
		props.put("java.naming.factory.initial",
				"com.sun.enterprise.naming.impl.SerialInitContextFactory");
		props.put("java.naming.factory.url.pkgs", "com.sun.enterprise.naming");
		props.put("java.naming.factory.state",
				"com.sun.corba.ee.impl.presentation.rmi.JNDIStateFactoryImpl");

		props.setProperty("org.omg.CORBA.ORBInitialHost", host_ip);
		props.setProperty("org.omg.CORBA.ORBInitialPort", host_port);
		InitialContext ctx = new InitialContext(props);
		return ctx.lookup(jndiname);

	}
	
	/**
	 * 获取远程EJB
	 * 
	 * @param clz
	 * @return 该类实例对象
	 */
	public static Object getRemoteEJB(Class clz, String host_ip, String host_port)
			throws NamingException {
		
		return getRemoteEJB(getJndinameByClassname(clz.getName(),  clz.isInterface()), host_ip,  host_port);
	}

	

	/**
	 * 获取组织机构id为orgid上的远程的EJB实例,如果orgid为null 则因主机IP为空而抛出NamingException
	 * 
	 * @param jndiname
	 * @param orgid
	 *            组织机构id
	 * @return 该bean实例
	 * @throws NamingException
	 */
	public static Object getRemoteEJB(String jndiname, Long orgid)
			throws NamingException {
		// These stay null when orgid is null, so the delegated call throws NamingException for the
		// missing IP.
		String host_ip = null;
		String host_port = null;
		
		if (orgid != null) {
			// The DAO is found locally with isinterface false, so its name is the local root plus
			// the short class name.
			IDAO dao = (IDAO)EjbFinder.getEJB(NvSystemConfig.getIDaoImpl(),false);
			OrganizationRO org = (OrganizationRO) dao.get(OrganizationRO.class, orgid);
			
			// The null check is on getServersaddress but the empty check is on
			// getServersaddressIp; a missing org, a missing address or an empty IP all fail before
			// the online check.
			if (org == null || org.getServersaddress() == null || org.getServersaddressIp().length()==0) {
				throw new NamingException("id为" + orgid
						+ "的组织机构不存在，或者其ip地址配置错误，无法请求的远程EJB。");
				
			}else if(!org.getIsonline()){
				throw new NamingException(org.getName() + " 目前处于未联网状态，无法请求的远程EJB。");
			}

			host_ip = org.getServersaddressIp();
			// A null port is accepted here and defaults to 3700 in getRemoteEJB.
			host_port = org.getServersaddressPort();
			
		} 
		return getRemoteEJB(jndiname, host_ip, host_port);
	}

	/**
	 * 获取组织机构id为orgid上的远程的同步服的EJB实例,如果orgid为null 则因主机IP为空而抛出NamingException
	 * 
	 * @param jndiname
	 * @param orgid
	 *            组织机构id
	 * @return 该bean实例
	 * @throws NamingException
	 */
	public static Object getRemoteSyncEJB(String jndiname, Long orgid)
			throws NamingException {
		String host_ip = null;
		String host_port = null;
		// Same flow as getRemoteEJB(String, Long), but it reads the ticket server address fields
		// instead of the main server address.
		if (orgid != null) {
			IDAO dao = (IDAO)EjbFinder.getEJB(NvSystemConfig.getIDaoImpl(),false);
			OrganizationRO org = (OrganizationRO) dao.get(OrganizationRO.class, orgid);
			
	
			if (org == null || org.getTicketserversaddress() == null || org.getTicketServersaddressIp().length()==0) {
				throw new NamingException("id为" + orgid
						+ "的组织机构不存在，或者其ip地址配置错误，无法请求的远程EJB。");
			}else if(!org.getIsonline()){
				throw new NamingException(org.getName() + " 目前处于未联网状态，无法请求的远程EJB。");
			}

			host_ip = org.getTicketServersaddressIp();
			host_port = org.getTicketServersaddressPort();
			
		}
		return getRemoteEJB(jndiname, host_ip, host_port);
	}

	/**
	 * 获取组织机构id为orgid上的远程的EJB实例,如果orgid为null 则因主机IP为空而抛出NamingException
	 * 
	 * @param clz
	 * @param orgid
	 * @return 该类的实例对象
	 */
	public static Object getRemoteEJB(Class clz, Long orgid)
			throws NamingException {

		// The class is turned into a remote-root JNDI name first, then resolved on the
		// organization's main server.
		return getRemoteEJB(getJndinameByClassname(
				clz.getName(), clz.isInterface()),orgid);
	}

	/**
	 * 获取上级机构中,请求的同步服的ejb实例
	 * 
	 * @param jndiname
	 * @return 该上级机构中该jndiname的实例
	 * @throws NamingException
	 */
	public static Object getSyncEjbOfParentOrganization(String jndiname)
			throws NamingException, OrgNotConnectedException {
		// A null parent gives NamingException; an offline parent gives OrgNotConnectedException
		// carrying its ticket server address.
		OrganizationRO parent_org = getParentOrganizationRO();

		if (parent_org == null) {
			throw new NamingException("组织机构数据错误，无法查得上级机构，无法获取上级机构的远程EJB，请检查。");
		} else {
			if (parent_org.getIsonline()) {

				try {
					return getRemoteEJB(jndiname, parent_org
							.getTicketServersaddressIp(), parent_org
							.getTicketServersaddressPort());
				} catch (NamingException e) {
					// The organization is logged for diagnosis and the same exception is rethrown
					// unchanged.
					log.error("获取此上级机构的远程ejb:" + parent_org.toString());
					
					throw e;
				}

			} else {
				throw new OrgNotConnectedException(parent_org.getName(),
						parent_org.getTicketserversaddress());
			}
		}
	}

	/**
	 * 获取上级机构中,请求的ejb实例
	 * 
	 * @param jndiname
	 * @return 该上级机构中该jndiname的实例
	 * @throws NamingException
	 */
	public static Object getEjbOfParentOrganization(String jndiname)
			throws NamingException, OrgNotConnectedException {
		// Same as the sync variant, but it connects to the parent's main server address.
		OrganizationRO parent_org = getParentOrganizationRO();

		if (parent_org == null) {
			throw new NamingException("组织机构数据错误，无法查得上级机构，无法获取上级机构的远程EJB，请检查。");
		} else {
			if (parent_org.getIsonline()) {

				try {

					return getRemoteEJB(jndiname, parent_org
							.getServersaddressIp(), parent_org
							.getServersaddressPort());
				} catch (NamingException e) {
					log.error("获取此上级机构的远程ejb:" + parent_org.toString());
					
					throw e;
				}

			} else {
				throw new OrgNotConnectedException(parent_org.getName(),
						parent_org.getServersaddress());
			}
		}
	}

	/**
	 * 获取上级机构中,请求的同步服的ejb实例
	 * 
	 * @param cls
	 * @return 该上级机构中该类对应的实例
	 * @throws NamingException
	 */
	public static Object getSyncEjbOfParentOrganization(Class cls) throws NamingException,
			OrgNotConnectedException {
		// The JNDI name comes from getJndinameByClassname, so "Remote" is stripped from interface
		// names before "Impl" is appended.
		OrganizationRO parent_org = getParentOrganizationRO();

		if (parent_org == null) {
			throw new NamingException("组织机构数据错误，无法查得上级机构，无法获取上级机构的远程EJB，请检查。");
		} else {
			if (parent_org.getIsonline()) {

				try {
					return getRemoteEJB(getJndinameByClassname(cls.getName(),cls.isInterface()), parent_org.getTicketServersaddressIp(), parent_org
							.getTicketServersaddressPort());
				} catch (NamingException e) {
					log.error("获取此上级机构的远程ejb:" + parent_org.toString());
					
					throw e;
				}

			} else {
				throw new OrgNotConnectedException(parent_org.getName(),
						parent_org.getTicketserversaddress());
			}
		}
	}

	/**
	 * 获取上级机构中,请求的ejb实例
	 * 
	 * @param cls
	 * @return 该上级机构中该类对应的实例
	 * @throws NamingException
	 */
	public static Object getEjbOfParentOrganization(Class cls) throws NamingException,
			OrgNotConnectedException {
		// Class-based counterpart of getEjbOfParentOrganization(String), using the main server
		// address.
		OrganizationRO parent_org = getParentOrganizationRO();

		if (parent_org == null) {
			throw new NamingException("组织机构数据错误，无法查得上级机构，无法获取上级机构的远程EJB，请检查。");
		} else {
			if (parent_org.getIsonline()) {

				try {
					return getRemoteEJB(getJndinameByClassname(cls.getName(),cls.isInterface()), parent_org.getServersaddressIp(), parent_org
							.getServersaddressPort());
				} catch (NamingException e) {
					log.error("获取此上级机构的远程ejb:" + parent_org.toString());
					
					throw e;
				}

			} else {
				throw new OrgNotConnectedException(parent_org.getName(),
						parent_org.getServersaddress());
			}
		}
	}

	/**
	 * 判断此机构是否为虚拟机构
	 * 
	 * @param organization
	 * @return false非虚拟机构
	 */
	private static boolean isVirtualOrg(OrganizationRO organization) {
		// An organization counts as virtual when its server address is null or blank after
		// trimming.
		if (organization.getServersaddress() != null
				&& !organization.getServersaddress().trim().equals("")) {
			return false;
		} else {// serveradress为空是虚拟机构
			return true;
		}
	}

	/**
	 * 返回上级中心局的OrganizationRO对象
	 * 
	 * @return 上级机构，找不到时为null
	 * @throws NamingException
	 */
	private static OrganizationRO getParentOrganizationRO()
			throws NamingException {
		IDAO dao = (IDAO)EjbFinder.getEJB(NvSystemConfig.getIDaoImpl(),false);
		Map<String, Object> condition = new HashMap<String, Object>(1);
		// Only organizations flagged as local are candidates; their parents decide the result.
		condition.put("islocal", true);
		List<OrganizationRO> orglist = dao.find(
				OrganizationRO.class, condition);
		if (orglist == null || orglist.size() == 0) {// 不存在本地机构
			return null;
		}

		// The first qualifying organization in list order wins; organizations flagged isPeikedian
		// and those without a parent are skipped.
		for (OrganizationRO org : orglist) {
			if (org.isPeikedian()) {
				continue;
			}

			if (org.getParentOrg() == null) {// 没有上级机构
				continue;
			}

			if (org.getParentOrg().getIslocal()) {// 上级机构是本机构

				// A local parent is only passed over when it is virtual and its own parent is
				// non-local. For example, local A → virtual local B → remote C returns C, but if B
				// has a server address, A is skipped.
				if (isVirtualOrg(org.getParentOrg())
						&& org.getParentOrg().getParentOrg() != null
						&& !org.getParentOrg().getParentOrg().getIslocal()) {
					return org.getParentOrg().getParentOrg();
				} else {// 没有上级机构
					continue;
				}

			} else {// 上级机构是非本地机构
				// A non-local parent is returned directly, with no virtual check.
				return org.getParentOrg();
			}
		}
		// Reached when no local organization yields a parent, which callers turn into
		// NamingException.
		return null;
	}
	
	
	/**
	 * 通过传入的类名，接口标志，得到/判断对应的jndi名字
	 * @param classname
	 * @param is_interface
	 * @return 对应的jndi名字
	 */
	public static String getJndinameByClassname(String classname, boolean is_interface){
		
		// ClassUtils drops the package, so "a.b.FooServiceRemote" becomes "FooServiceRemote".
		String short_class_name = ClassUtils.getShortClassName(classname);

		// For example, interface "a.b.FooServiceRemote" becomes remote root +
		// "FooServiceImpl!a.b.FooServiceRemote". replace removes every occurrence of "Remote" in
		// the short name, while the part after "!" keeps the full name. A non-interface class
		// gives remote root + short name.
		return  is_interface ? NvSystemConfig.getRemoteJndiRoot() +  short_class_name.replace("Remote", "") + "Impl" + "!"
				+ classname
				: NvSystemConfig.getRemoteJndiRoot() + short_class_name;
		
	}
}
