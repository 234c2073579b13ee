/*
 * Lists three business-object system field types, each carrying a display label that toString
 * returns instead of the constant name.
 */
package cn.ralledor.utils.business;

/**
 * 业务对象系统字段类型
 */
public enum BusinessFieldType {
	/**
	 * 业务主键
	 */
	BUSINESSPK_FIELD("业务主键"),
	/**
	 * 唯一索引
	 */
	INDEX_FIELD("唯一索引"),

	/**
	 * 同步码
	 */
	SYNCCODE_FIELD("同步码");

	private String typeName;

	private BusinessFieldType(String s) {
		this.typeName = s;
	}

	@Override
	public String toString() {
		return this.typeName;
	}
}
