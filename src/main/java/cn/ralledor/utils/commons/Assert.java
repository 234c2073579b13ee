package cn.ralledor.utils.commons;

/**
 * 断言工具类，断言失败时抛出IllegalArgumentException
 */
public final class Assert {

	/**
	 * 断言对象不为null
	 * 
	 * @param object 要检查的对象
	 * @param message 断言失败时的异常信息
	 * @throws IllegalArgumentException 对象为null
	 */
	public static void notNull(Object object, String message) {
		if (object == null) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * 断言表达式为真
	 * 
	 * @param expression 要检查的表达式
	 * @param message 断言失败时的异常信息
	 * @throws IllegalArgumentException 表达式为false
	 */
	public static void isTrue(boolean expression, String message) {
		if (!expression) {
			throw new IllegalArgumentException(message);
		}
	}
}
