/*
 * Checked exception reporting a configuration problem on an entity class. It keeps the class and
 * an optional wrapped exception, and puts both into the message.
 */
package cn.ralledor.utils.business.exception;

/**
 * 实体类配置异常
 */
public class BusinessEntityConfigException extends Exception {
	private static final long serialVersionUID = 1160654463237214521L;
	
	public final Class<?> entityClass;
	public final Exception innerException;

	public BusinessEntityConfigException(String message, Class<?> entityClass, Exception innerException) {
		// entityClass must be non-null because its name is read here. A null innerException adds
		// nothing to the text.
		super("{"+entityClass.getName()+"}配置异常："+message+(innerException==null ? "" : "... Inner exception is: "+innerException.getClass()+"-"+innerException.getMessage()));
		this.entityClass = entityClass;
		this.innerException = innerException;
	}
}
