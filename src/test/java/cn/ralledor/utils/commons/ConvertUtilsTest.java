/*
 * Checks ConvertUtils in four areas: parsing strings into Date in many formats, parsing into other
 * types, number conversion with convertToType, and reading one property from each element of a
 * list.
 */
package cn.ralledor.utils.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cn.ralledor.utils.TicketEntity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class ConvertUtilsTest {

	private static Date date(String value) {
		return (Date) ConvertUtils.convertStringToObject(value, Date.class);
	}

	/**
	 * Parses in the JVM's default time zone, so most expected dates follow the zone of the machine
	 * running the tests.
	 */
	private static Date local(String value) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value);
	}

	@Test
	public void stringToDate() throws Exception {
		assertEquals(local("2026-12-10 00:00:00"), date("2026-12-10"));
		assertEquals(local("2026-12-10 15:30:00"), date("2026-12-10 15:30:00"));
		assertEquals(local("2026-12-10 00:00:00"), date("2026/12/10"));
		// The slash form with the year last is read month first, so 12/10/2026 is December 10.
		assertEquals(local("2026-12-10 00:00:00"), date("12/10/2026"));
		// 上午 and 下午 mark a 12-hour clock, with or without a following space: 下午 03:30 becomes
		// 15:30, 下午 12:05 stays 12:05 and 上午 12:05 becomes 00:05.
		assertEquals(local("2026-12-10 15:30:00"), date("2026-12-10 下午 03:30:00"));
		assertEquals(local("2026-12-10 15:30:00"), date("2026-12-10 下午03:30:00"));
		assertEquals(local("2026-12-10 09:15:00"), date("2026-12-10 上午 09:15:00"));
		assertEquals(local("2026-12-10 12:05:00"), date("2026-12-10 下午 12:05:00"));
		assertEquals(local("2026-12-10 00:05:00"), date("2026-12-10 上午 12:05:00"));
		// SmartGWT传来的时间加8小时
		assertEquals(local("2026-12-10 15:30:00"), date("2026-12-10T07:30:00"));

		// Strings in Date.toString form marked CST or GMT 800 are read as GMT+8 whatever the JVM
		// zone, so these expectations use a GMT+8 parser.
		SimpleDateFormat beijing = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		beijing.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		assertEquals(beijing.parse("2026-12-10 15:30:00"), date("Thu Dec 10 15:30:00 CST 2026"));
		assertEquals(beijing.parse("2026-12-10 15:30:00"), date("Thu Dec 10 15:30:00 GMT 800 2026"));
		try {
			date("not a date");
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void stringToOtherTypes() {
		assertEquals(12L, ConvertUtils.convertStringToObject("12", Long.class));
		assertEquals(Boolean.TRUE, ConvertUtils.convertStringToObject("true", Boolean.class));
	}

	@Test
	public void convertToType() {
		assertNull(ConvertUtils.convertToType(Long.class, null));
		assertEquals(5L, ConvertUtils.convertToType(long.class, new BigDecimal("5")));
		// A fractional BigDecimal is cut rather than rounded, so 5.7 becomes 5.
		assertEquals(5, ConvertUtils.convertToType(Integer.class, new BigDecimal("5.7")));
		assertEquals(2.5d, ConvertUtils.convertToType(Double.class, new BigDecimal("2.5")));
		assertEquals(new BigDecimal(5), ConvertUtils.convertToType(BigDecimal.class, 5L));
		assertEquals(new BigDecimal(6), ConvertUtils.convertToType(BigDecimal.class, BigInteger.valueOf(6)));
		assertEquals(new BigDecimal("1.5"), ConvertUtils.convertToType(BigDecimal.class, "1.5"));
		// 0.1d gives BigDecimal 0.1 with scale 1, not the long binary expansion of the double;
		// BigDecimal.equals also compares scale.
		assertEquals(new BigDecimal("0.1"), ConvertUtils.convertToType(BigDecimal.class, 0.1d));
	}

	@Test
	public void elementProperty() {
		assertEquals("甲,乙", ConvertUtils.convertElementPropertyToString(Arrays.asList(
				new TicketEntity(1L, "甲", null, null), new TicketEntity(2L, "乙", null, null)), "name", ","));
		try {
			// An unknown property surfaces as a RuntimeException whose cause is
			// NoSuchMethodException.
			ConvertUtils.convertElementPropertyToList(Arrays.asList(new TicketEntity()), "nosuch");
			fail();
		} catch (RuntimeException e) {
			assertEquals(NoSuchMethodException.class, e.getCause().getClass());
		}
	}
}
