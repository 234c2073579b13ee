/*
 * Checks EntityUtil's reflection over TicketEntity and over NoGetter, a plain class with no
 * annotations or getters. It covers metadata lookups, reading and writing the system fields along
 * with their defaults, and reading, writing, comparing and copying primary keys. Each test builds
 * its own objects, so no state passes between tests.
 */
package cn.ralledor.utils.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.ralledor.utils.TicketEntity;
import cn.ralledor.utils.business.EntityUtil.DataManipulationTimeType;
import cn.ralledor.utils.business.exception.BusinessEntityConfigException;

import java.util.Date;

import org.junit.Test;

public class EntityUtilTest {

	/** 非实体类，字段没有getter */
	public static class NoGetter {
		/**
		 * A static constant has no column, so getColumnNameLowerCase returns null for it.
		 */
		static final String CONSTANT = "c";
		String name;
	}

	@Test
	public void entityMetadata() throws Exception {
		assertEquals("id", EntityUtil.getPkFieldName(TicketEntity.class));
		assertEquals("t_ticket", EntityUtil.getTableNameLowerCase(TicketEntity.class));
		// A class without @Table falls back to its simple name in lower case.
		assertEquals("string", EntityUtil.getTableNameLowerCase(String.class));
		assertEquals("ticket_name", EntityUtil.getColumnNameLowerCase(TicketEntity.class.getDeclaredField("name")));
		// The @JoinColumn name counts as the column name.
		assertEquals("parent_id", EntityUtil.getColumnNameLowerCase(TicketEntity.class.getDeclaredField("parent")));
		assertEquals("code", EntityUtil.getColumnNameLowerCase(TicketEntity.class.getDeclaredField("code")));
		assertNull(EntityUtil.getColumnNameLowerCase(NoGetter.class.getDeclaredField("CONSTANT")));

		assertEquals("getName", EntityUtil.getFieldGetter(TicketEntity.class.getDeclaredField("name")).getName());
		assertEquals("isIslocaldelete",
				EntityUtil.getFieldGetter(TicketEntity.class.getDeclaredField("islocaldelete")).getName());
		assertEquals("setCode", EntityUtil.getFieldSetter(TicketEntity.class.getDeclaredField("code")).getName());
		assertFalse(EntityUtil.isFieldNullable(TicketEntity.class.getDeclaredField("name")));
		// parent lacks nullable=false, so it counts as nullable; being of an entity type, it is a
		// custom type, unlike the String code.
		assertTrue(EntityUtil.isFieldNullable(TicketEntity.class.getDeclaredField("parent")));
		assertTrue(EntityUtil.isFieldCustomType(TicketEntity.class.getDeclaredField("parent")));
		assertFalse(EntityUtil.isFieldCustomType(TicketEntity.class.getDeclaredField("code")));
	}

	@Test
	public void metadataErrors() throws Exception {
		try {
			EntityUtil.getFieldGetter(NoGetter.class.getDeclaredField("name"));
			fail();
		} catch (BusinessEntityConfigException e) {
			assertEquals(NoGetter.class, e.entityClass);
		}
		try {
			EntityUtil.getPkField(NoGetter.class);
			fail();
		} catch (BusinessEntityConfigException e) {
			assertEquals(NoGetter.class, e.entityClass);
		}
	}

	@Test
	public void systemFields() throws Exception {
		TicketEntity ticket = new TicketEntity();
		ticket.setIsupdate(false);
		ticket.setIsactive(false);
		ticket.setOrgid(7L);
		ticket.setIslocaldelete(true);
		assertFalse(EntityUtil.readIsupdate(ticket));
		assertFalse(EntityUtil.readIsactive(ticket));
		assertEquals(7L, EntityUtil.readOrgid(ticket));
		assertTrue(EntityUtil.readIslocaldelete(ticket));
		EntityUtil.writeIsupdate(ticket, true);
		EntityUtil.writeIsactive(ticket, true);
		assertTrue(ticket.getIsupdate());
		assertTrue(ticket.getIsactive());

		Date now = new Date();
		EntityUtil.writeDataManipulationTime(ticket, DataManipulationTimeType.CREATETIME, now);
		assertEquals(now, EntityUtil.readDataManipulationTime(ticket, DataManipulationTimeType.CREATETIME));
		// 没有updatetime字段：读取得到时间0，写入被忽略
		EntityUtil.writeDataManipulationTime(ticket, DataManipulationTimeType.UPDATETIME, now);
		assertEquals(new Date(0), EntityUtil.readDataManipulationTime(ticket, DataManipulationTimeType.UPDATETIME));

		// 没有系统字段的对象取默认值
		NoGetter plain = new NoGetter();
		// Writes to an object without these fields are ignored, and reads give isupdate true,
		// isactive true, orgid null and islocaldelete false.
		EntityUtil.writeIsupdate(plain, false);
		assertTrue(EntityUtil.readIsupdate(plain));
		assertTrue(EntityUtil.readIsactive(plain));
		assertNull(EntityUtil.readOrgid(plain));
		assertFalse(EntityUtil.readIslocaldelete(plain));
		try {
			// A null object is rejected with IllegalArgumentException rather than given defaults.
			EntityUtil.readIsupdate(null);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void primaryKey() throws Exception {
		TicketEntity source = new TicketEntity();
		TicketEntity target = new TicketEntity();
		assertTrue(EntityUtil.isPrimaryKeyEmpty(source));
		EntityUtil.writePrimaryKey(source, 5L);
		assertEquals(5L, EntityUtil.readPrimaryKey(source));
		// A key of 0 counts as empty, just like the null key of a new entity.
		EntityUtil.writePrimaryKey(target, 0L);
		assertTrue(EntityUtil.isPrimaryKeyEmpty(target));
		assertFalse(EntityUtil.comparePrimaryKey(source, target));
		// Copies source's key 5 into target, after which the two keys compare equal.
		EntityUtil.injectPrimaryKey(source, target);
		assertTrue(EntityUtil.comparePrimaryKey(source, target));
		// entityToString joins the class's toString, '#' and the key, giving class
		// cn.ralledor.utils.TicketEntity#5.
		assertEquals(TicketEntity.class + "#5", EntityUtil.entityToString(target));
		try {
			// Comparing with an object of another class gives IllegalArgumentException. Copying a
			// key into NoGetter, which has no key field, must fail with some other exception.
			EntityUtil.comparePrimaryKey(source, new NoGetter());
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			EntityUtil.injectPrimaryKey(source, new NoGetter());
			fail();
		} catch (Exception e) {
			assertFalse(e instanceof IllegalArgumentException);
		}
	}
}
