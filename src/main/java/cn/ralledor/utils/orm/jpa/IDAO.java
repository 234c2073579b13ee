/*
 * Declares the data-access contract for one entity type T on top of JPA: lookup by primary key
 * with an optional lock mode, merge and delete, bulk update or delete through execute, and reads
 * through uniqueResult, find and countTotalRows. Reads and updates take either a query string or
 * an entity class. Parameters come as a Collection, a Map keyed by parameter name, or a List of
 * PropertyFilter, the filter type that JPAPropertyFilterUtil binds onto a Query. Every
 * uniqueResult and find signature appears twice, once plain and once with a leading LockModeType.
 * The deprecated save, update, del and query methods sit beside the newer members.
 */
package cn.ralledor.utils.orm.jpa;

import cn.ralledor.utils.orm.PropertyFilter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;

/**
 * @Description: 基本查询等操作接口
 */
public interface IDAO<T> {

	/**
	 * 保存对象
	 * @param t 需要保存的对象
	 * @return 是否执行成功, true成功, false失败
	 */
	@Deprecated
	public boolean save(T t);

	/**
	 * 更新对象
	 * @param t 需要修改的对象
	 * @return 是否执行成功, true成功, false失败
	 */
	@Deprecated
	public boolean update(T t);
	
	/**
	 * 删除对象
	 * @param t 需要删除的对象
	 * @return 是否执行成功, true成功, false失败
	 */
	@Deprecated
	public boolean del(T t);

	/**
	 * 根据entityClass.name进行动态编写hql语句并进行查询<br/>
	 * <font color=red><b>不支持多表关联</font></b>
	 * @param entityClass	实体类型
	 * @param propertyFilterList 参数列表用list去封装
	 * @return 查询到的列表可直接转成泛型
	 */
	@Deprecated
	public List<T> query(Class<T> entityClass, List<PropertyFilter> propertyFilterList);
	
	/**
	 * 用原生SQL进行查询，返回DATASET可以使用的数据格式<br/>
	 * @param fields SQL查询的字段，严格按照SELECT FROM 中间的字段，在没有statement情况下要使用一个new Object[] 和new 带参的地方
	 * @param sql 原生的SQL
	 * @return List<Map<String,Object>>类型的列表，不可转成泛型，但可直接传给DATASET使用
	 */
	@Deprecated
	public List<Map<String,Object>> query(Object[] fields,String sql);
	
	/**
	 * 用原生SQL进行查询，返回DATASET可以使用的数据格式<br/>
	 * @param fields SQL查询的字段，严格按照SELECT FROM 中间的字段，在没有statement情况下要使用一个new Object[] 和new 带参的地方
	 * @param sql 原生的SQL
	 * @param param 如果用通配符那通配符内的值
	 * @return List<Map<String,Object>>类型的列表，不可转成泛型，但可直接传给DATASET使用
	 */
	@Deprecated
	public List<Map<String,Object>> query(Object[] fields,String sql, Object[] param);
	
	/**
	 * 新建连接对象
	 * @return
	 */
	public EntityManager createEntityManager();
	
	/**
	 * 获得连接对象，在继承了这个接口之后可以直接使用它，一般用于单表操作
	 * @return
	 */
	public EntityManager getEntityManager();
	
	/**
	 * 通过主键值实例化对象
	 * @param entityClass 所参照的实体类
	 * @param param 主键值
	 * @return 返回T类型实例化出的对象
	 */
	public T get(Class<T> entityClass,Object param);
	/**
	 * 通过主键值实例化对象
	 * @param lockModeType 锁控制
	 * @param entityClass 所参照的实体类
	 * @param param 主键值
	 * @return 返回T类型实例化出的对象
	 */
	public T get(LockModeType lockModeType,Class<T> entityClass,Object param);
	/**
	 * Takes the same arguments as get, with the key passed as id; the second form adds a leading
	 * lock mode, matching the two get overloads above.
	 */
	public T getNoCache(Class<T> entityClass, Object id);
	public T getNoCache(LockModeType lockModeType, Class<T> entityClass, Object id);
	
	/**
	 * 用于一个对象的merge
	 * @param t
	 * @return
	 */
	public T merge(T t) ;
	
	
	/**
	 * 删除一个实体
	 * @param t 实体
	 * @return
	 */
	public boolean delete(T t) ;
	
	/**
	 * 根据实体ID删除一个对象中的内容
	 * @param entityClass
	 * @param id
	 * @return
	 */
	public boolean delete(Class<T> entityClass, Long id);
	
	/**
	 * 执行hql中的增删改更新操作
	 * @param hql
	 * @return
	 */
	public int execute(final String hql) ;
	/**
	 * Update/delete based on HQL with parameters.
	 * @param name HQL
	 * @param params
	 * @return
	 */
	public int execute(final String name, final Collection params) ;
	/**
	 * In the PropertyFilter form each filter carries property full names, order numbers and one
	 * match value; JPAPropertyFilterUtil binds such filters as named parameters like a_b1 for full
	 * name a.b and order number 1.
	 */
	public int execute(final String hql, final List<PropertyFilter> params) ;
	/**
	 * In the Map form the values are keyed by parameter name, the same shape the find methods call
	 * namedParams.
	 */
	public int execute(final String name, final Map<String, Object> params) ;
	
	
	/**
	 * Get object based on a unique HQL query.
	 * @param hql based on HQL
	 * @return
	 */
	public Object uniqueResult(final String hql) ;
	/**
	 * The three parameter shapes of execute recur here: a Collection, a Map keyed by name, and a
	 * PropertyFilter list.
	 */
	public Object uniqueResult(final String hql, final Collection params) ;
	public Object uniqueResult(final String hql, final Map<String, Object> params) ;
	public Object uniqueResult(final String hql, final List<PropertyFilter> params) ;
	/**
	 * Class-based forms take the entity type instead of a query string and accept the same three
	 * parameter shapes; the return type stays Object, so callers must cast.
	 */
	public Object uniqueResult(final Class<T> clazz, final Collection params) ;
	public Object uniqueResult(final Class<T> clazz, final Map<String, Object> params) ;
	public Object uniqueResult(final Class<T> clazz, final List<PropertyFilter> params) ;

	
	/**
	 * Get objects from DB.
	 */
	public List find(final String hql, final int firstResult, final int maxResults) ;
	/**
	 * In the paged forms, firstResult and maxResults bound the returned slice; class-based forms
	 * return List<T>, query-string forms List<Object>, and the bare string form a raw List.
	 */
	public List<T> find(final Class<T> clazz, final int firstResult, final int maxResults) ;
	public List<T> find(final Class<T> clazz, final Map<String, Object> namedParams, final int firstResult, final int maxResults) ;
	/**
	 * Each paged form that has parameters has a twin taking an orderby array before the paging
	 * arguments; the two forms without parameters have no orderby twin.
	 */
	public List<T> find(final Class<T> clazz, final Map<String, Object> namedParams, final String[] orderby, final int firstResult, final int maxResults) ;
	public List<Object> find(final String hql, final Map<String, Object> namedParams, final int firstResult, final int maxResults) ;
	public List<Object> find(final String hql, final Map<String, Object> namedParams, final String[] orderby, final int firstResult, final int maxResults) ;
	public List<T> find(final Class<T> clazz, final List<PropertyFilter> filters, final int firstResult, final int maxResults) ;
	public List<T> find(final Class<T> clazz, final List<PropertyFilter> filters, final String[] orderby, final int firstResult, final int maxResults) ;
	public List<Object> find(final String hql, final List<PropertyFilter> filters, final int firstResult, final int maxResults) ;
	public List<Object> find(final String hql, final List<PropertyFilter> filters, final String[] orderby, final int firstResult, final int maxResults) ;

	/**
	 * Unpaged counterparts of the paged finds above, one for each signature without firstResult
	 * and maxResults.
	 */
	public List find(final String hql) ;
	public List<T> find(final Class<T> clazz) ;
	public List<T> find(final Class<T> clazz, final Map<String, Object> namedParams) ;
	public List<T> find(final Class<T> clazz, final Map<String, Object> namedParams, final String[] orderby) ;
	public List<Object> find(final String hql, final Map<String, Object> namedParams) ;
	public List<Object> find(final String hql, final Map<String, Object> namedParams, final String[] orderby) ;
	public List<T> find(final Class<T> clazz, final List<PropertyFilter> filters) ;
	public List<T> find(final Class<T> clazz, final List<PropertyFilter> filters, final String[] orderby) ;
	public List<Object> find(final String hql, final List<PropertyFilter> filters) ;
	public List<Object> find(final String hql, final List<PropertyFilter> filters, final String[] orderby) ;
	
	/**
	 * 返回查询出来的总行数.
	 */
	public long countTotalRows(final String hql, final String totalRowsFieldName) ;
	/**
	 * Every count variant ends with totalRowsFieldName and returns a long; parameters come only as
	 * a Map or a PropertyFilter list, never a Collection, and no variant takes a lock mode.
	 */
	public long countTotalRows(final Class<T> clazz, final String totalRowsFieldName) ;
	public long countTotalRows(final Class<T> clazz, final Map<String, Object> namedParams, final String totalRowsFieldName) ;
	public long countTotalRows(final String hql, final Map<String, Object> namedParams, final String totalRowsFieldName) ;
	public long countTotalRows(final Class<T> clazz, final List<PropertyFilter> filters, final String totalRowsFieldName) ;
	public long countTotalRows(final String hql, final List<PropertyFilter> filters, final String totalRowsFieldName) ;
	
	/**
	 * Lock-mode twins of the seven uniqueResult overloads, keeping their parameter order with the
	 * LockModeType always first.
	 */
	public Object uniqueResult(final LockModeType lockModeType, final String hql) ;
	public Object uniqueResult(final LockModeType lockModeType, final String hql, final Collection params) ;
	public Object uniqueResult(final LockModeType lockModeType, final String hql, final Map<String, Object> params) ;
	public Object uniqueResult(final LockModeType lockModeType, final String hql, final List<PropertyFilter> params) ;
	public Object uniqueResult(final LockModeType lockModeType, final Class<T> clazz, final Collection params) ;
	public Object uniqueResult(final LockModeType lockModeType, final Class<T> clazz, final Map<String, Object> params) ;
	public Object uniqueResult(final LockModeType lockModeType, final Class<T> clazz, final List<PropertyFilter> params) ;

	
	/**
	 * Get objects from DB with lock mode.
	 */
	public List find(final LockModeType lockModeType, final String hql, final int firstResult, final int maxResults) ;
	/**
	 * Lock-mode twins of the ten paged finds; the arguments after the LockModeType match the
	 * unlocked overload with the same tail.
	 */
	public List<T> find(final LockModeType lockModeType, final Class<T> clazz, final int firstResult, final int maxResults) ;
	public List<T> find(final LockModeType lockModeType, final Class<T> clazz, final Map<String, Object> namedParams, final int firstResult, final int maxResults) ;
	public List<T> find(final LockModeType lockModeType, final Class<T> clazz, final Map<String, Object> namedParams, final String[] orderby, final int firstResult, final int maxResults) ;
	public List<Object> find(final LockModeType lockModeType, final String hql, final Map<String, Object> namedParams, final int firstResult, final int maxResults) ;
	public List<Object> find(final LockModeType lockModeType, final String hql, final Map<String, Object> namedParams, final String[] orderby, final int firstResult, final int maxResults) ;
	public List<T> find(final LockModeType lockModeType, final Class<T> clazz, final List<PropertyFilter> filters, final int firstResult, final int maxResults) ;
	public List<T> find(final LockModeType lockModeType, final Class<T> clazz, final List<PropertyFilter> filters, final String[] orderby, final int firstResult, final int maxResults) ;
	public List<Object> find(final LockModeType lockModeType, final String hql, final List<PropertyFilter> filters, final int firstResult, final int maxResults) ;
	public List<Object> find(final LockModeType lockModeType, final String hql, final List<PropertyFilter> filters, final String[] orderby, final int firstResult, final int maxResults) ;

	/**
	 * Lock-mode twins of the ten unpaged finds, so every find signature exists both with and
	 * without a leading LockModeType.
	 */
	public List find(final LockModeType lockModeType, final String hql) ;
	public List<T> find(final LockModeType lockModeType, final Class<T> clazz) ;
	public List<T> find(final LockModeType lockModeType, final Class<T> clazz, final Map<String, Object> namedParams) ;
	public List<T> find(final LockModeType lockModeType, final Class<T> clazz, final Map<String, Object> namedParams, final String[] orderby) ;
	public List<Object> find(final LockModeType lockModeType, final String hql, final Map<String, Object> namedParams) ;
	public List<Object> find(final LockModeType lockModeType, final String hql, final Map<String, Object> namedParams, final String[] orderby) ;
	public List<T> find(final LockModeType lockModeType, final Class<T> clazz, final List<PropertyFilter> filters) ;
	public List<T> find(final LockModeType lockModeType, final Class<T> clazz, final List<PropertyFilter> filters, final String[] orderby) ;
	public List<Object> find(final LockModeType lockModeType, final String hql, final List<PropertyFilter> filters) ;
	public List<Object> find(final LockModeType lockModeType, final String hql, final List<PropertyFilter> filters, final String[] orderby) ;

}
