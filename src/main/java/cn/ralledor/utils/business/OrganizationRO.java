/*
 * JPA entity for the organization table that exposes its columns only through getters, including a
 * self-reference to the parent organization joined on parentorgid. The server and ticket-server
 * addresses are stored as "ip" or "ip:port" strings, and the derived getters split them at the
 * first colon. They return the ip part, and through getPort the port part, or null when there is
 * no port.
 */
package cn.ralledor.utils.business;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang.StringUtils;

/**
 * 组织机构(只读)，EjbFinder据此查找机构服务器地址
 */
@Entity
@Table(name = "organization")
public class OrganizationRO {

	@Id
	private Long id;

	/** 机构名称 */
	private String name;

	/** 服务器地址，格式为 ip 或 ip:port */
	private String serversaddress;

	/** 售票(同步)服务器地址，格式为 ip 或 ip:port */
	private String ticketserversaddress;

	/** 是否联网 */
	private Boolean isonline;

	/** 是否本地机构 */
	private Boolean islocal;

	/** 上级机构 */
	@ManyToOne
	@JoinColumn(name = "parentorgid")
	private OrganizationRO parentOrg;

	/** 是否配客点 */
	private boolean peikedian;

	public String getName() {
		return name;
	}

	public String getServersaddress() {
		return serversaddress;
	}

	public String getTicketserversaddress() {
		return ticketserversaddress;
	}

	public Boolean getIsonline() {
		return isonline;
	}

	public Boolean getIslocal() {
		return islocal;
	}

	public OrganizationRO getParentOrg() {
		return parentOrg;
	}

	public boolean isPeikedian() {
		return peikedian;
	}

	/**
	 * @return 服务器地址的ip部分
	 */
	public String getServersaddressIp() {
		return StringUtils.substringBefore(serversaddress, ":");
	}

	/**
	 * @return 服务器地址的端口部分，未配置时为null
	 */
	public String getServersaddressPort() {
		return getPort(serversaddress);
	}

	/**
	 * @return 售票服务器地址的ip部分
	 */
	public String getTicketServersaddressIp() {
		return StringUtils.substringBefore(ticketserversaddress, ":");
	}

	/**
	 * @return 售票服务器地址的端口部分，未配置时为null
	 */
	public String getTicketServersaddressPort() {
		return getPort(ticketserversaddress);
	}

	/**
	 * 取地址中':'后的端口部分
	 * 
	 * @param address 地址，格式为 ip 或 ip:port
	 * @return 端口，没有':'时为null
	 */
	private static String getPort(String address) {
		// Splits at the first colon, so "host:" gives an empty port string rather than null, and a
		// null address gives null.
		return StringUtils.contains(address, ":") ? StringUtils.substringAfter(address, ":") : null;
	}
}
