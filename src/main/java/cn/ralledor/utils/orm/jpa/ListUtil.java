/*
 * Flattens query result rows into maps keyed by column or property name, for a dataset consumer.
 * listToMap walks each row: columns holding an @Entity or @DelphiDS object are expanded into their
 * readable properties, and other columns are stored under the matching name in fields.
 * getFieldType then builds a name-to-type map using the same skip rules, and this map is appended
 * as the last list element. getIdReadMethod finds the primary-key getter that listToMap uses to
 * reduce a related entity to its id.
 */
package cn.ralledor.utils.orm.jpa;

import cn.ralledor.utils.commons.ConversionUtil;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public final class ListUtil {
	private static final String PERSISTENCE_PRIMARY_KEY = "_persistence_primaryKey";
	private static final String PERSISTENCE_CACHE_KEY = "_persistence_cacheKey";
	private static final String PERSISTENCE_LISTENER = "_persistence_listener";
	private static final String PERSISTENCE_FETCH_GROUP = "_persistence_fetchGroup";
	private static final String PERSISTENCE_SHOULD_REFRESH_FETCH_GROUP = "_persistence_shouldRefreshFetchGroup";
	private static final String PERSISTENCE_SESSION = "_persistence_session";
	private static final String SERIAL_VERSION_UID = "serialVersionUID";

	
	/**
	 * 把查询出来的对象数组添加到map列表中<br/>
	 * 对象数组可能是单实体<br/>
	 * 对象数组可能是多实体，可能多个是同类<br/>
	 * 对象数组可能是实体+别的类型<br/>
	 * 列表最后追加一个字段类型map<br/>
	 * @param fields 对象数组的字段名
	 * @param list 单条或者多条对象数组列表
	 * @return
	 */
	public static List<Map<String,Object>> listToMap(Object[] fields,List<Object> list){
		// With null fieldTypes, every non-entity column is typed String in the trailing type map.
		return listToMap(fields, list, null);
	}
	
	/**
	 * Even for a null or empty list, the result holds the type map as its only element, so callers
	 * read rows from indices 0 to size-2.
	 */
	public static List<Map<String,Object>> listToMap(Object[] fields,List<Object> list,Object[] fieldTypes){
		
		List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
		// A list like [null, null] has a null frequency of 2, equal to its size, so no rows are
		// produced.
		if (list != null && list.size() > 0 && Collections.frequency(list, null) < list.size()) { //有可能list中只有null
			for(Object obj : list){
				// A non-array element is treated as a one-column row, as a single-entity query
				// returns.
				Object[] rows = obj instanceof Object[] ? (Object[])obj : new Object[]{obj};
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				// Column i takes its key from fields[i], so fields needs at least rows.length
				// entries; entity columns instead take their keys from property names.
				for(int i = 0; i<rows.length; i++){
					if(rows[i] != null && (rows[i].getClass().isAnnotationPresent(Entity.class) || rows[i].getClass().isAnnotationPresent(DelphiDS.class))){
						Object bean = rows[i];
						Class<?> clazz = bean.getClass();
						// getDeclaredFields covers only the class itself, so inherited properties
						// are not expanded.
						Field[] fds = clazz.getDeclaredFields();
						
						for(Field field : fds){
							try {
								// 跳过EclipseLink织入的字段、序列化版本号和只接收字段
										if(	field.getName().equals(PERSISTENCE_PRIMARY_KEY) 		|| 	field.getName().equals(PERSISTENCE_CACHE_KEY) 	||
											field.getName().equals(PERSISTENCE_LISTENER) 		|| 	field.getName().equals(PERSISTENCE_FETCH_GROUP)	||
											field.getName().equals(PERSISTENCE_SHOULD_REFRESH_FETCH_GROUP) 	|| 	field.getName().equals(PERSISTENCE_SESSION) 	||
											field.getName().equals(SERIAL_VERSION_UID) 	||	field.isAnnotationPresent(ReceiveOnly.class)){
											continue;
										}
									String fieldName = field.getName();
									// This constructor needs a getter and a setter; if either is
									// missing, an IntrospectionException is printed and only this
									// field is skipped.
									PropertyDescriptor pd = new PropertyDescriptor(fieldName, bean.getClass());
									Method readMethod = pd.getReadMethod();
									if(Collection.class.isAssignableFrom(readMethod.getReturnType())){
										//跳过集合类型的关联属性
										continue;
									}else if(readMethod.getReturnType().isAnnotationPresent(Entity.class)){
										
										// A related entity becomes key name+"id": field dept
										// yields deptid with the related id, and a null relation
										// adds no key at all.
										Object parentObject = readMethod.invoke(bean);
										if(parentObject != null){
											
											Method readidMethod = getIdReadMethod(parentObject);
											if (readidMethod == null) {
												hashMap.put(field.getName() + "id", null);
											} else {
												hashMap.put(field.getName() + "id", readidMethod.invoke(parentObject));
											}
										}
									}else if(field.getAnnotation(Lob.class) != null){
										// Lob byte arrays are stored as hex strings; other Lob
										// values are stored as they are.
										Object lobField = readMethod.invoke(bean);
										if(lobField instanceof byte[]){
											lobField = ConversionUtil.toHexString((byte[]) lobField);
										}
										hashMap.put(field.getName(), lobField);
									}else{
										// When two entities in a row share a property name, the
										// first non-null value stays and later ones are ignored.
										if(hashMap.get(field.getName()) == null ){
											hashMap.put(field.getName(), readMethod.invoke(bean));
										}
									}
								
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							} catch (IntrospectionException e) {
								e.printStackTrace();
							}
						}
					}else if(rows[i] != null ){
						// Byte array columns are also hex-encoded, matching the Lob handling.
						if(rows[i].getClass() == byte[].class){
							byte[] pic = (byte[]) rows[i];
							String lobField = ConversionUtil.toHexString(pic);
							hashMap.put(fields[i].toString(), lobField);
						}else{
							hashMap.put(fields[i].toString(), rows[i]);
						}
					}else{
						hashMap.put(fields[i].toString(), rows[i]);
					}
				}
				listmap.add(hashMap);
			}
		}
		//将查询的字段类型作为list最后一个元素传给dataset
		listmap.add(getFieldType(fields, fieldTypes));
		return listmap;
	}
	
	/**
	 * 查询出来的字段类型，用来传给dataset<br/>
	 * 可能是单实体<br/>
	 * 可能是多实体 可能多个是同类<br/>
	 * 可能是实体+别的类型<br/>
	 * @param fields 对象数组的字段名
	 * @param fieldTypes 非实体字段的类型，为null时按String处理
	 * @return
	 */
	private static Map<String, Object> getFieldType(Object[] fields,
			Object[] fieldTypes) {
		// An entry in fields may be a Class or a name; any object that is not a Class is examined
		// through its own class.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		for(int i = 0;i < fields.length;i ++){
			Object obj = fields[i];
			Class<?> clazz = null;
			if (obj instanceof Class) {
				clazz = (Class<?>) obj;
			}else{
				clazz = obj.getClass();
			}
			// Entity keys are built with the same skips as listToMap, so the type map keys line up
			// with the row keys.
			if(clazz.isAnnotationPresent(Entity.class) || clazz.isAnnotationPresent(DelphiDS.class)){
				Field[] fds = clazz.getDeclaredFields();
				for(Field field : fds){
					try {
						// 跳过EclipseLink织入的字段、序列化版本号和只接收字段
									if(	field.getName().equals(PERSISTENCE_PRIMARY_KEY)		|| 	field.getName().equals(PERSISTENCE_CACHE_KEY) 	||
										field.getName().equals(PERSISTENCE_LISTENER) 	|| 	field.getName().equals(PERSISTENCE_FETCH_GROUP)		||
										field.getName().equals(PERSISTENCE_SHOULD_REFRESH_FETCH_GROUP) 	|| 	field.getName().equals(PERSISTENCE_SESSION) 	||
										field.getName().equals(SERIAL_VERSION_UID) 	||	field.isAnnotationPresent(ReceiveOnly.class)){
										continue;
									} 
								String fieldName = field.getName();
								PropertyDescriptor pd = new PropertyDescriptor(fieldName, clazz);
								Method readMethod = pd.getReadMethod();
								if(Collection.class.isAssignableFrom(readMethod.getReturnType())){
									//跳过集合类型的关联属性
									continue;
								}else if(readMethod.getReturnType().isAnnotationPresent(Entity.class)){
									// An association is always typed Long here, whatever type its
									// id getter actually returns.
									hashMap.put(field.getName() + "id", Long.class);
								}else if(readMethod.getReturnType().equals(Date.class)){
									//标注了TIMESTAMP的日期字段生成 Timestamp 类型
									Temporal temporal = field.getAnnotation(Temporal.class);
									// A Date with @Temporal(TIMESTAMP) is reported as Timestamp;
									// any other Date keeps its declared type.
									if(temporal != null && temporal.value() == TemporalType.TIMESTAMP){
										hashMap.put(field.getName() , Timestamp.class);
									}else{
										hashMap.put(field.getName() , readMethod.getReturnType());
									}
								}else{
									hashMap.put(field.getName(), readMethod.getReturnType());
								}
					
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IntrospectionException e) {
						e.printStackTrace();
					}
				}
				// The entity's own entry in fieldTypes is never read; the index i still keeps
				// later columns aligned.
				continue;
			}
			if(fieldTypes == null){
				hashMap.put(obj.toString(), String.class);
			}else{
				hashMap.put(obj.toString(), fieldTypes[i]);
			}
		}
		
		//添加一个可能用来修改标识的字段
		hashMap.put("DATA-FLAG", String.class);
		return hashMap;
	}

	/**
	 * 获得id类型的get方法
	 * @param parentObject 实体对象
	 */
	public  static Method getIdReadMethod(Object parentObject)
			throws IntrospectionException {
		// Search order: public fields including inherited ones, then fields declared on the class,
		// then public methods carrying @Id; null if none matches.
		for (Field field : parentObject.getClass().getFields()) {
			if (field.getAnnotation(Id.class) != null) {
				// An IntrospectionException from here propagates; in listToMap it is printed and
				// that association field is skipped.
				PropertyDescriptor parentPd = new PropertyDescriptor(field.getName(), parentObject.getClass());
				return parentPd.getReadMethod();
			}
		}
		for (Field field : parentObject.getClass().getDeclaredFields()) {
			if (field.getAnnotation(Id.class) != null) {
				PropertyDescriptor parentPd = new PropertyDescriptor(field.getName(), parentObject.getClass());
				return parentPd.getReadMethod();
			}
		}
		for (Method method : parentObject.getClass().getMethods()) {
			if (method.getAnnotation(Id.class) != null) {
				return method;
			}
		}
		return null;
	}
}
