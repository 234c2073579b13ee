/*
 * Checks ListUtil.listToMap, which turns query rows into a list of maps: one map per data row
 * keyed by field name, then a final map from each field name to its type. Each field list entry is
 * either a class, expanded into its fields, or a plain name. With several entries each row is an
 * Object[] in the same order; with one entry a row is the value itself.
 */
package cn.ralledor.utils.orm.jpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.ralledor.utils.TicketEntity;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.Lob;

import org.junit.Test;

public class ListUtilTest {

	/** 按实体方式展开的非实体类 */
	@DelphiDS
	public static class Summary {
		private Integer total;

		@Lob
		private String note;

		public Integer getTotal() {
			return total;
		}

		public void setTotal(Integer total) {
			this.total = total;
		}

		public String getNote() {
			return note;
		}

		public void setNote(String note) {
			this.note = note;
		}
	}

	@Test
	public void rowsToDataset() {
		TicketEntity parent = new TicketEntity(1L, "总站", "P", null);
		TicketEntity ticket = new TicketEntity(2L, "分站", "C", new Date(0));
		ticket.setParent(parent);
		ticket.setPhoto(new byte[] {0x01, (byte) 0xAB});
		ticket.setPassword("secret");
		Object[] fields = {TicketEntity.class, "remark", "pic", "seats"};
		List<Object> rows = Collections.<Object>singletonList(new Object[] {ticket, "备注", new byte[] {0x7F}, null});

		// The types array lines up with fields position by position; the entity slot is null
		// because its types come from its fields.
		List<Map<String, Object>> dataset = ListUtil.listToMap(fields, rows, new Object[] {null, String.class,
				String.class, Integer.class});
		assertEquals(2, dataset.size());
		Map<String, Object> row = dataset.get(0);
		assertEquals(2L, row.get("id"));
		assertEquals("分站", row.get("name"));
		// Byte arrays become upper-case hex, so 0x01 0xAB gives 01AB, even in a column declared
		// String, as pic shows.
		assertEquals("01AB", row.get("photo"));
		// The many-to-one parent becomes parentid holding the parent's id 1, and the @ReceiveOnly
		// password is left out.
		assertEquals(1L, row.get("parentid"));
		assertFalse(row.containsKey("password"));
		assertFalse(row.containsKey("parent"));
		assertEquals("备注", row.get("remark"));
		assertEquals("7F", row.get("pic"));
		assertNull(row.get("seats"));

		Map<String, Object> types = dataset.get(1);
		assertEquals(Long.class, types.get("id"));
		assertEquals(Long.class, types.get("parentid"));
		assertEquals(byte[].class, types.get("photo"));
		// A Date field is typed as java.sql.Timestamp, and the type map also carries a DATA-FLAG
		// column typed String.
		assertEquals(Timestamp.class, types.get("createtime"));
		assertEquals(Integer.class, types.get("seats"));
		assertEquals(String.class, types.get("DATA-FLAG"));
		assertFalse(types.containsKey("password"));
	}

	@Test
	public void delphiBeansAndPlainTypes() {
		Summary summary = new Summary();
		summary.setTotal(3);
		summary.setNote("长文本");
		List<Map<String, Object>> dataset = ListUtil.listToMap(new Object[] {Summary.class},
				Arrays.<Object>asList(summary));
		assertEquals(3, dataset.get(0).get("total"));
		assertEquals("长文本", dataset.get(0).get("note"));
		assertEquals(Integer.class, dataset.get(1).get("total"));

		// 没有行时只有字段类型，未给类型的字段按String处理
		dataset = ListUtil.listToMap(new Object[] {"count"}, Collections.emptyList());
		assertEquals(1, dataset.size());
		assertEquals(String.class, dataset.get(0).get("count"));
		// A lone null row counts as no rows, leaving only the type map.
		assertEquals(1, ListUtil.listToMap(new Object[] {"count"}, Arrays.asList((Object) null)).size());

		// 单列查询首行为null时其余行照样转换
		dataset = ListUtil.listToMap(new Object[] {"remark"}, Arrays.<Object>asList(null, "备注"));
		assertEquals(3, dataset.size());
		assertNull(dataset.get(0).get("remark"));
		assertEquals("备注", dataset.get(1).get("remark"));
	}
}
