/*
 * Serializable bean holding the parameters of a seat reservation. It covers schedule and plan
 * codes, stations, depart date and time, seats, ticket type, prices, the reserving and cancelling
 * user with their times, certificate details and auto-cancel settings. It has only fields with
 * getters and setters, with no validation. The JPA @Temporal marks on the Date fields say whether
 * only a date or a full timestamp is meant. They matter only to code that reads those annotations.
 */
package cn.ralledor.utils.commons;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class ParamSeatreserve implements Serializable {
	
	private static final long serialVersionUID = 2316596502013972343L;
	
	/**
	 * 自动取消时间
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date autocanceltime;
	
	/**
	 * 取消人
	 */
	private String cancelby;
	
	/**
	 * 取消时间
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date canceltime;
	
	/**
	 * 携带儿童数
	 */
	private byte carrychildnum;
	
	/**
	 * 证件类型
	 */
	private String certificatetype;
	
	/**
	 * 证件号
	 */
	private String certificateno;
	
	/**
	 * 出发日期
	 */
	@Temporal(TemporalType.DATE)
	private Date departdate;
	
	/**
	 * 出发站编号
	 */
	private String departstationcode;
	
	/**
	 * 是否自动取消
	 */
	private boolean isautocancel;
	
	/**
	 * 到达站编号
	 */
	private String reachstationcode;
	
	/**
	 * 备注
	 */
	private String remarks;
	
	/**
	 * 预留人
	 */
	private String reserveby;
	
	/**
	 * 预留IP
	 */
	private String reserveip;
	
	/**
	 * 预留时间
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date reservetime;
	
	/**
	 * 预留方式
	 */
	private String reserveway;
	
	/**
	 * 班次编号
	 */
	private String schedulesynccode;
	
	/**
	 * 席位号
	 */
	private short seatno;
	
	/**
	 * 售票状态
	 */
	private String sellstate;
	
	/**
	 * 服务费
	 */
	private BigDecimal serviceprice;
	
	/**
	 * 订票处
	 */
	private String ticketoutletsname;
	
	/**
	 * 票种
	 */
	private String tickettype;
	
	/**
	 * 座位号
	 */
	private String seatnos;
	
	/**
	 * 全价
	 */
	private BigDecimal fullprice;
	
	/**
	 * The depart time is a plain String beside the departdate Date, and this class neither parses
	 * nor combines the two.
	 */
	private String departtime;
	
	private String orgcode;
	
	/**
	 * The password is an ordinary field, not transient, so it is written out with everything else
	 * when the object is serialized.
	 */
	private String password;

	/**
	 * plansynccode is independent of schedulesynccode, and the bean does not relate the two.
	 */
	private String plansynccode;

	public String getPlansynccode() {
		return plansynccode;
	}

	public void setPlansynccode(String plansynccode) {
		this.plansynccode = plansynccode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Prices are BigDecimal references that stay null until set, unlike the primitive fields,
	 * which default to 0 or false.
	 */
	public BigDecimal getFullprice() {
		return fullprice;
	}

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public void setFullprice(BigDecimal fullprice) {
		this.fullprice = fullprice;
	}

	public String getDeparttime() {
		return departtime;
	}

	public void setDeparttime(String departtime) {
		this.departtime = departtime;
	}

	/**
	 * The auto-cancel time and the isautocancel flag are separate fields, and setting one never
	 * changes the other.
	 */
	public Date getAutocanceltime() {
		return autocanceltime;
	}

	public void setAutocanceltime(Date autocanceltime) {
		this.autocanceltime = autocanceltime;
	}

	public String getCancelby() {
		return cancelby;
	}

	public void setCancelby(String cancelby) {
		this.cancelby = cancelby;
	}

	public Date getCanceltime() {
		return canceltime;
	}

	public void setCanceltime(Date canceltime) {
		this.canceltime = canceltime;
	}

	/**
	 * The child count is a byte, so it holds -128 to 127, and a caller with an int must cast, as
	 * in (byte) 2.
	 */
	public byte getCarrychildnum() {
		return carrychildnum;
	}

	public void setCarrychildnum(byte carrychildnum) {
		this.carrychildnum = carrychildnum;
	}

	public String getCertificatetype() {
		return certificatetype;
	}

	public void setCertificatetype(String certificatetype) {
		this.certificatetype = certificatetype;
	}

	public String getCertificateno() {
		return certificateno;
	}

	public void setCertificateno(String certificateno) {
		this.certificateno = certificateno;
	}

	/**
	 * departdate is marked TemporalType.DATE, so readers of that annotation keep only its date
	 * part. The reserve, cancel and auto-cancel times are marked TIMESTAMP.
	 */
	public Date getDepartdate() {
		return departdate;
	}

	public void setDepartdate(Date departdate) {
		this.departdate = departdate;
	}

	public String getDepartstationcode() {
		return departstationcode;
	}

	public void setDepartstationcode(String departstationcode) {
		this.departstationcode = departstationcode;
	}

	/**
	 * Because the getter is named isIsautocancel, JavaBeans introspection sees a boolean property
	 * called isautocancel, which matches the field and setter. It is false until set.
	 */
	public boolean isIsautocancel() {
		return isautocancel;
	}

	public void setIsautocancel(boolean isautocancel) {
		this.isautocancel = isautocancel;
	}

	public String getReachstationcode() {
		return reachstationcode;
	}

	public void setReachstationcode(String reachstationcode) {
		this.reachstationcode = reachstationcode;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getReserveby() {
		return reserveby;
	}

	public void setReserveby(String reserveby) {
		this.reserveby = reserveby;
	}

	/**
	 * reserveip is a free String with no address format checked.
	 */
	public String getReserveip() {
		return reserveip;
	}

	public void setReserveip(String reserveip) {
		this.reserveip = reserveip;
	}

	/**
	 * Dates are stored by reference, so a caller that later changes the Date it passed also
	 * changes what this getter returns.
	 */
	public Date getReservetime() {
		return reservetime;
	}

	public void setReservetime(Date reservetime) {
		this.reservetime = reservetime;
	}

	public String getReserveway() {
		return reserveway;
	}

	public void setReserveway(String reserveway) {
		this.reserveway = reserveway;
	}

	public String getSchedulesynccode() {
		return schedulesynccode;
	}

	public void setSchedulesynccode(String schedulesynccode) {
		this.schedulesynccode = schedulesynccode;
	}

	/**
	 * seatno is a short that reads 0 until set. seatnos is a separate String, and nothing keeps
	 * the two consistent.
	 */
	public short getSeatno() {
		return seatno;
	}

	public void setSeatno(short seatno) {
		this.seatno = seatno;
	}

	/**
	 * sellstate and tickettype are String codes, and no allowed set of values is enforced here.
	 */
	public String getSellstate() {
		return sellstate;
	}

	public void setSellstate(String sellstate) {
		this.sellstate = sellstate;
	}

	public BigDecimal getServiceprice() {
		return serviceprice;
	}

	public void setServiceprice(BigDecimal serviceprice) {
		this.serviceprice = serviceprice;
	}

	public String getTicketoutletsname() {
		return ticketoutletsname;
	}

	public void setTicketoutletsname(String ticketoutletsname) {
		this.ticketoutletsname = ticketoutletsname;
	}

	public String getTickettype() {
		return tickettype;
	}

	public void setTickettype(String tickettype) {
		this.tickettype = tickettype;
	}

	public String getSeatnos() {
		return seatnos;
	}

	public void setSeatnos(String seatnos) {
		this.seatnos = seatnos;
	}
	
	
	
	
}
