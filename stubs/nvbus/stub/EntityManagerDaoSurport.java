/*
 * 替身(stand-in)：代替部署本库的应用(NvBus)中的IDAO实现bean EntityManagerDaoSurport，只用于测试。
 * 只回答EjbFinder调用的 get(Class, Object) 与 find(Class, Map)，由给定的EntityManager完成；
 * IDAO的其他方法抛出UnsupportedOperationException。
 */
package nvbus.stub;

import cn.ralledor.utils.orm.jpa.IDAO;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class EntityManagerDaoSurport implements InvocationHandler {

	private final EntityManager em;

	private EntityManagerDaoSurport(EntityManager em) {
		this.em = em;
	}

	/**
	 * @param em 查询所用的EntityManager
	 * @return 由em回答get与find的IDAO
	 */
	public static IDAO<?> create(EntityManager em) {
		return (IDAO<?>) Proxy.newProxyInstance(IDAO.class.getClassLoader(), new Class<?>[] {IDAO.class},
				new EntityManagerDaoSurport(em));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		boolean byClass = args != null && args.length == 2 && args[0] instanceof Class;
		if (byClass && method.getName().equals("get")) {
			return em.find((Class<?>) args[0], args[1]);
		}
		if (byClass && method.getName().equals("find") && args[1] instanceof Map) {
			Map<?, ?> params = (Map<?, ?>) args[1];
			StringBuilder jpql = new StringBuilder("select o from ")
					.append(em.getMetamodel().entity((Class<?>) args[0]).getName()).append(" o where 1 = 1");
			for (Object name : params.keySet()) {
				jpql.append(" and o.").append(name).append(" = :").append(name);
			}
			Query query = em.createQuery(jpql.toString());
			for (Map.Entry<?, ?> param : params.entrySet()) {
				query.setParameter((String) param.getKey(), param.getValue());
			}
			return query.getResultList();
		}
		throw new UnsupportedOperationException(method.getName());
	}
}
