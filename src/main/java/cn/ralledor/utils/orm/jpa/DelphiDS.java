package cn.ralledor.utils.orm.jpa;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注了此标签的类在ListUtil中按实体方式展开其字段
 */
@Target(value={ElementType.TYPE})
@Retention(value= RetentionPolicy.RUNTIME) 
public @interface DelphiDS {
}
