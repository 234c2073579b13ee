/*
 * Checked exception for an entity that cannot be persisted; the message holds the class name,
 * primary key and cause, and a null key prints as "null".
 */
package cn.ralledor.utils.business.exception;

/**
 * 实例无法持久化
 *
 */
public class EntityUnpersistentalbeException extends Exception {
	private static final long serialVersionUID = 7479132647688133507L;

	public EntityUnpersistentalbeException(String className, Object primaryKey, String cause) {
		super("主键值为"+primaryKey+"的实体类"+className+"无法持久化，原因如下："+cause+"。");
	}
}
