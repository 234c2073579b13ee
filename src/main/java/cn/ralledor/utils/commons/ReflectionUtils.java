/*
 * Turns exceptions from reflective calls into unchecked ones, so callers can rethrow them without
 * declaring them.
 */
package cn.ralledor.utils.commons;

import java.lang.reflect.InvocationTargetException;

/**
 * 反射相关的工具类
 */
public final class ReflectionUtils {

	/**
	 * 将反射时的checked exception转换为unchecked exception.
	 * 
	 * @param e 反射或转换时抛出的异常
	 * @return unchecked exception：本身已是unchecked的原样返回，InvocationTargetException返回其目标异常，其余包装为RuntimeException
	 */
	public static RuntimeException convertReflectionExceptionToUnchecked(Exception e) {
		if (e instanceof RuntimeException) {
			return (RuntimeException) e;
		}
		// The exception thrown inside the invoked method is unwrapped so callers see it directly;
		// a checked one is wrapped in a RuntimeException.
		if (e instanceof InvocationTargetException) {
			Throwable target = ((InvocationTargetException) e).getTargetException();
			if (target instanceof RuntimeException) {
				return (RuntimeException) target;
			}
			return new RuntimeException(target);
		}
		return new RuntimeException(e);
	}
}
