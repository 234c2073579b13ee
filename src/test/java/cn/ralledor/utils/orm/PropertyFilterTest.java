/*
 * Runs PropertyFilter queries against three tickets persisted once per class into H2, and checks
 * the ids returned, the JPQL text produced and the names the constructor rejects. A filter name is
 * an operator and a type letter, an underscore, then property paths using ! for the dot and _OR_
 * between them. ids() places PropertyFilter.toJpql after where, binds the values with
 * JPAPropertyFilterUtil and returns ids in id order.
 */
package cn.ralledor.utils.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.ralledor.utils.TicketEntity;
import cn.ralledor.utils.commons.ConvertUtils;
import cn.ralledor.utils.orm.jpa.JPAPropertyFilterUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PropertyFilter生成JPQL，JPAPropertyFilterUtil设置参数，在H2上执行
 */
public class PropertyFilterTest {

	private static EntityManager em;

	@BeforeClass
	public static void insertTickets() {
		em = Persistence.createEntityManagerFactory("test").createEntityManager();
		em.getTransaction().begin();
		em.persist(new TicketEntity(1L, "张三", "A1", time("2026-12-10 15:00:00")));
		em.persist(new TicketEntity(2L, "李四", "B2", time("2026-12-11 08:00:00")));
		em.persist(new TicketEntity(3L, "王五", "A3", time("2026-12-09 10:00:00")));
		em.getTransaction().commit();
	}

	private static Date time(String value) {
		return (Date) ConvertUtils.convertStringToObject(value, Date.class);
	}

	@SuppressWarnings("unchecked")
	private static List<Long> ids(PropertyFilter... filters) {
		List<PropertyFilter> list = Arrays.asList(filters);
		Query query = em.createQuery("select o from TicketEntity o where " + PropertyFilter.toJpql(list)
				+ " order by o.id");
		JPAPropertyFilterUtil.setParameter(query, list);
		List<Long> ids = new ArrayList<Long>();
		for (TicketEntity ticket : (List<TicketEntity>) query.getResultList()) {
			ids.add(ticket.getId());
		}
		return ids;
	}

	@Test
	public void filtersQueryRows() {
		assertEquals(Arrays.asList(2L), ids(new PropertyFilter("EQS_o!name", "李四")));
		// A matches codes A1 and A3 and no name, giving rows 1 and 3.
		assertEquals(Arrays.asList(1L, 3L), ids(new PropertyFilter("LIKES_o!name_OR_o!code", "A")));
		// The L type accepts the string 2 and the Long 3 alike, giving ids 2 and 3.
		assertEquals(Arrays.asList(2L, 3L), ids(new PropertyFilter("GEL_o!id", "2"), new PropertyFilter("LEL_o!id", 3L)));
		assertEquals(Arrays.asList(1L, 2L), ids(new PropertyFilter("INS_o!code", "('A1','B2')")));
		assertEquals(Arrays.asList(1L, 3L), ids(new PropertyFilter("INL_o!id", "(1, 3)")));
		// With this data, LIKEL with A matches the codes starting with A, and LIKER with 2 matches
		// B2, the code ending in 2.
		assertEquals(Arrays.asList(1L, 3L), ids(new PropertyFilter("LIKELS_o!code", "A")));
		assertEquals(Arrays.asList(2L), ids(new PropertyFilter("LIKERS_o!code", "2")));
		// GTD after midnight of 12-10 keeps rows 1 and 2, then NOEQS drops B2, leaving row 1.
		assertEquals(Arrays.asList(1L), ids(new PropertyFilter("NOEQS_o!code", "B2"), new PropertyFilter("GTD_o!createtime",
				"2026-12-10")));
		// LET 把日期延到当天23:59:59
		assertEquals(Arrays.asList(1L, 3L), ids(new PropertyFilter("LETD_o!createtime", "2026-12-10")));
		// Without the T, LE compares with midnight, so row 1 at 15:00 on 12-10 drops out and only
		// row 3 remains.
		assertEquals(Arrays.asList(3L), ids(new PropertyFilter("LED_o!createtime", "2026-12-10")));
		assertEquals(time("2026-12-10 23:59:59"), new PropertyFilter("LETD_o!createtime", "2026-12-10").getMatchValue());
	}

	@Test
	public void toJpql() {
		List<PropertyFilter> list = Arrays.asList(new PropertyFilter("LIKES_o!name_OR_o!code", "A"),
				new PropertyFilter("GEL_o!id", 2L), new PropertyFilter("LEL_o!id", 3L), new PropertyFilter("INS_o!code_OR_o!name", "('A1')"));
		// IN的值也作为参数绑定，不拼入语句
		assertEquals(" (o.name like :o_name0 or o.code like :o_code0)  and o.id>=:o_id0 and o.id<=:o_id1 and  (o.code in :o_code1 or o.name in :o_name1) ",
				PropertyFilter.toJpql(list));
		// A single filter rendered with true starts with ' and ' and keeps the parameter name
		// o_id1 it had in the list output.
		assertEquals(" and o.id<=:o_id1", list.get(2).toJpql(true));
		// An empty list gives an empty string even when the and prefix is asked for.
		assertEquals("", PropertyFilter.toJpql(new ArrayList<PropertyFilter>(), true));
	}

	@Test
	public void rejectedFilters() {
		// Rejected in turn: the unknown operator XX, the unknown type letter Z, an empty property
		// list, and a name with no underscore.
		for (String name : new String[] {"XXS_o!name", "EQZ_o!name", "EQS_", "EQS"}) {
			try {
				new PropertyFilter(name, "x");
				fail(name);
			} catch (IllegalArgumentException e) {
			}
		}
		try {
			// An Integer value is refused for the L type, though the string 2 is accepted in
			// filtersQueryRows.
			new PropertyFilter("EQL_o!id", 2);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
