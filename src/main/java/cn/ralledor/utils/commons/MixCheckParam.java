/*
 * Serializable parameter bean that extends MethodResult. One object therefore carries both its own
 * inputs and the status, message and payload inherited from MethodResult. Old and new values come
 * in pairs: depart date, sync code and seat number. It also holds ticket numbers and organisation,
 * station and creator codes. There is no logic or validation; each setter stores its argument as
 * given.
 */
package cn.ralledor.utils.commons;

import java.io.Serializable;
import java.util.Date;

/**
 * The implicit constructor runs MethodResult(), so a new instance reports FAILURE with an empty
 * message until a caller changes it.
 */
public class MixCheckParam extends MethodResult implements Serializable {
	
	private static final long serialVersionUID = -8698524619404477214L;

	/**
	 * Dates are stored by reference, and each getter returns the same Date object its setter
	 * received.
	 */
	private Date olddepartdate;
	
	private String oldspsynccode;
	
	private String departstationcode;
	
	private String reachstationcode;
	
	private String ticketno;
	
	/**
	 * Seat numbers are primitive shorts that read 0 until set, so an unset seat cannot be told
	 * apart from seat 0.
	 */
	private short oldseatno;
	
	private Date newdepartdate;
	
	private String newspsynccode;		
	
	private short newseatno;
	
	/**
	 * oldticketno sits beside ticketno, and nothing in this class links or compares the two.
	 */
	private String oldticketno;
	
	private String orgcode;
	
	private String createby;
	
	/**
	 * The depart time is a free String with no format check, separate from the two Date fields.
	 */
	private String departtime;
	
	private String remark;
	
	private String tickettype;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTickettype() {
		return tickettype;
	}

	public void setTickettype(String tickettype) {
		this.tickettype = tickettype;
	}

	public String getDeparttime() {
		return departtime;
	}

	public void setDeparttime(String departtime) {
		this.departtime = departtime;
	}

	public String getCreateby() {
		return createby;
	}

	public void setCreateby(String createby) {
		this.createby = createby;
	}

	public String getDepartstationcode() {
		return departstationcode;
	}

	public void setDepartstationcode(String departstationcode) {
		this.departstationcode = departstationcode;
	}

	public String getReachstationcode() {
		return reachstationcode;
	}

	public void setReachstationcode(String reachstationcode) {
		this.reachstationcode = reachstationcode;
	}

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public Date getOlddepartdate() {
		return olddepartdate;
	}

	public void setOlddepartdate(Date olddepartdate) {
		this.olddepartdate = olddepartdate;
	}

	public String getOldspsynccode() {
		return oldspsynccode;
	}

	public void setOldspsynccode(String oldspsynccode) {
		this.oldspsynccode = oldspsynccode;
	}

	public short getOldseatno() {
		return oldseatno;
	}

	public void setOldseatno(short oldseatno) {
		this.oldseatno = oldseatno;
	}

	public Date getNewdepartdate() {
		return newdepartdate;
	}

	public void setNewdepartdate(Date newdepartdate) {
		this.newdepartdate = newdepartdate;
	}

	public String getNewspsynccode() {
		return newspsynccode;
	}

	public void setNewspsynccode(String newspsynccode) {
		this.newspsynccode = newspsynccode;
	}

	public short getNewseatno() {
		return newseatno;
	}

	public void setNewseatno(short newseatno) {
		this.newseatno = newseatno;
	}

	public String getTicketno() {
		return ticketno;
	}

	public void setTicketno(String ticketno) {
		this.ticketno = ticketno;
	}

	public String getOldticketno() {
		return oldticketno;
	}

	public void setOldticketno(String oldticketno) {
		this.oldticketno = oldticketno;
	}
	
	
		

}
