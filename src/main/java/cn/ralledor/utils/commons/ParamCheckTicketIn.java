/*
 * Serializable bean carrying the inputs of a ticket check. It holds a ticket number, three
 * organisation codes, vehicle details, the check station, the checking user and a report id. There
 * is no logic; each setter stores its argument unchanged.
 */
package cn.ralledor.utils.commons;

import java.io.Serializable;

public class ParamCheckTicketIn implements Serializable {
	
	private static final long serialVersionUID = 1689844513662430264L;

	private String ticketno;
	
	/**
	 * The depart, check and ticket-sell organisation codes are held separately, and nothing here
	 * compares them or requires them to differ.
	 */
	private String departorgcode;
	
	private String checkorgcode;
	
	private String vehicleno;
	
	private String vehiclebrandmodelname;
	
	private String checkstationcode;
	
	private String checkby;
	
	/**
	 * reportid is a primitive long, so it reads 0 when never set, while every String field reads
	 * null.
	 */
	private long reportid;
	
	private String ticketsellorgcode;

	public long getReportid() {
		return reportid;
	}

	public void setReportid(long reportid) {
		this.reportid = reportid;
	}

	public String getCheckby() {
		return checkby;
	}

	public void setCheckby(String checkby) {
		this.checkby = checkby;
	}

	public String getCheckstationcode() {
		return checkstationcode;
	}

	public void setCheckstationcode(String checkstationcode) {
		this.checkstationcode = checkstationcode;
	}

	public String getVehicleno() {
		return vehicleno;
	}

	public void setVehicleno(String vehicleno) {
		this.vehicleno = vehicleno;
	}

	public String getVehiclebrandmodelname() {
		return vehiclebrandmodelname;
	}

	public void setVehiclebrandmodelname(String vehiclebrandmodelname) {
		this.vehiclebrandmodelname = vehiclebrandmodelname;
	}

	public String getTicketno() {
		return ticketno;
	}

	public void setTicketno(String ticketno) {
		this.ticketno = ticketno;
	}

	public String getDepartorgcode() {
		return departorgcode;
	}

	public void setDepartorgcode(String departorgcode) {
		this.departorgcode = departorgcode;
	}

	public String getCheckorgcode() {
		return checkorgcode;
	}

	public void setCheckorgcode(String checkorgcode) {
		this.checkorgcode = checkorgcode;
	}

	public String getTicketsellorgcode() {
		return ticketsellorgcode;
	}

	public void setTicketsellorgcode(String ticketsellorgcode) {
		this.ticketsellorgcode = ticketsellorgcode;
	}
	
}
