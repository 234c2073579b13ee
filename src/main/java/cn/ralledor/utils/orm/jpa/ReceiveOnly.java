package cn.ralledor.utils.orm.jpa;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标志字段只接收不返回
 */
@Target(value={ElementType.FIELD})
@Retention(value= RetentionPolicy.RUNTIME) 
public @interface ReceiveOnly {
}
