/*
 * Binds the match value of each PropertyFilter to a JPA Query, once for every property name the
 * filter carries.
 */
package cn.ralledor.utils.orm.jpa;

import cn.ralledor.utils.orm.PropertyFilter;

import java.util.List;

import javax.persistence.Query;

/**
 * 给query设置查询参数
 *
 */
public class JPAPropertyFilterUtil {
	/**
	 * A null list binds nothing; a filter with two full names binds its single match value twice,
	 * under two parameter names.
	 */
	public static void setParameter(Query query , List<PropertyFilter> propertyFilterList){
		if (propertyFilterList != null) {
			for (PropertyFilter propertyFilter : propertyFilterList) {
				for (int i = 0 ; i < propertyFilter.getPropertyFullNames().length ; i ++){
					// 参数名为属性全名('!'与'.'替换为'_')加序号，IN类型的值为集合
					query.setParameter(propertyFilter.getPropertyFullNames()[i].replace('!', '_').replace('.', '_')+propertyFilter.getOrdernos()[i], propertyFilter.getMatchValue());
				}
			}
		}
	}
}
