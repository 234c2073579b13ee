/*
 * Checked exception for an organisation that is offline; its name and configured server address go
 * into the message.
 */
package cn.ralledor.utils.business.exception;

/**
 * 机构未联网异常
 *
 */
public class OrgNotConnectedException extends Exception {
	private static final long serialVersionUID = 1L;

	public OrgNotConnectedException(String orgname, String serversaddress){
		super("机构" + orgname + "目前处于未联网状态，其服务器地址配置为：" + serversaddress);
	}
}
