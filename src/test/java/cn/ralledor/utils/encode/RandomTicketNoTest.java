/*
 * Checks the digit-string ticket numbers from RandomTicketNo and the Caesar cipher they are built
 * from. It covers their lengths, where the key and seed digits sit, and that a given seed yields a
 * fixed permutation of the digits.
 */
package cn.ralledor.utils.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class RandomTicketNoTest {

	@Test
	public void ticketNumbers() {
		// 17位时间戳加密后附加key(1位)和seed(2位)
		assertTrue(RandomTicketNo.random().matches("\\d{20}"));
		assertTrue(RandomTicketNo.random(8).matches("\\d{8}"));
		// randomId(42, 6) yields six encoded digits, then the key digit, then a two-digit seed.
		// The test checks this by encoding 42, zero-padded to 000042, again with the same key and
		// seed.
		String no = RandomTicketNo.getInstance().randomId(42, 6);
		assertTrue(no.matches("\\d{9}"));
		int key = no.charAt(6) - '0';
		int seed = Integer.parseInt(no.substring(7));
		assertEquals(new Caesar("0123456789", seed).encode(key, "000042"), no.substring(0, 6));
	}

	@Test
	public void caesar() {
		// 同一种子在任何JVM中得到同一顺序
		assertEquals("3718209564", new Caesar("0123456789", 7).encode(3, "0123456789"));
		for (int key = 0; key < 10; key++) {
			char[] encoded = new Caesar("0123456789", 42).encode(key, "0123456789").toCharArray();
			Arrays.sort(encoded);
			assertEquals("0123456789", new String(encoded));
		}
		assertEquals("0123", new Caesar("0123456789", 42).encode(0, "0123"));
	}

	@Test
	public void mainPrintsThirty() {
		// System.out is restored in finally so later tests print normally even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			RandomTicketNo.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString().trim().split("\\s+");
		assertEquals(30, lines.length);
		for (String line : lines) {
			assertTrue(line.matches("\\d{8}"));
		}
	}
}
