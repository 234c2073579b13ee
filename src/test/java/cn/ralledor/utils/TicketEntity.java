/*
 * Test JPA entity mapped to table T_TICKET whose fields each give the other tests one case: a
 * renamed non-null column, a column with no annotation, a @Lob byte array, a @ReceiveOnly field,
 * and a many-to-one self reference through PARENT_ID. It also has the isupdate, isactive,
 * islocaldelete, orgid and createtime fields that EntityUtil reads and writes by name. The
 * four-argument constructor fills id, name, code and createtime and leaves every other field at
 * its default.
 */
package cn.ralledor.utils;

import cn.ralledor.utils.orm.jpa.ReceiveOnly;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 测试用实体：带系统字段、大字段、只接收字段和多对一关联
 */
@Entity
@Table(name = "T_TICKET")
public class TicketEntity {

	@Id
	private Long id;

	@Column(name = "TICKET_NAME", nullable = false)
	private String name;

	private String code;

	@Lob
	private byte[] photo;

	@ReceiveOnly
	private String password;

	@ManyToOne
	@JoinColumn(name = "PARENT_ID")
	private TicketEntity parent;

	private Boolean isupdate;

	private Boolean isactive;

	/**
	 * Primitive, unlike isupdate and isactive, so it defaults to false and its getter is
	 * isIslocaldelete, which EntityUtilTest checks by name.
	 */
	private boolean islocaldelete;

	private Long orgid;

	@Temporal(TemporalType.TIMESTAMP)
	private Date createtime;

	public TicketEntity() {
	}

	public TicketEntity(Long id, String name, String code, Date createtime) {
		this.id = id;
		this.name = name;
		this.code = code;
		this.createtime = createtime;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public TicketEntity getParent() {
		return parent;
	}

	public void setParent(TicketEntity parent) {
		this.parent = parent;
	}

	public Boolean getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(Boolean isupdate) {
		this.isupdate = isupdate;
	}

	public Boolean getIsactive() {
		return isactive;
	}

	public void setIsactive(Boolean isactive) {
		this.isactive = isactive;
	}

	public boolean isIslocaldelete() {
		return islocaldelete;
	}

	public void setIslocaldelete(boolean islocaldelete) {
		this.islocaldelete = islocaldelete;
	}

	public Long getOrgid() {
		return orgid;
	}

	public void setOrgid(Long orgid) {
		this.orgid = orgid;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
