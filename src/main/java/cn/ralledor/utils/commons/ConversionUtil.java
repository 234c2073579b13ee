/*
 * Renders a byte array as an uppercase hexadecimal string, two characters per byte, high nibble
 * first.
 */
package cn.ralledor.utils.commons;

/**
 * 数据格式转换工具类
 */
public final class ConversionUtil {

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * 字节数组转换为十六进制字符串，每个字节两位
	 * 
	 * @param bytes 字节数组
	 * @return 十六进制字符串
	 */
	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking after the shift drops sign extension, so byte -1 gives "FF".
			sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
		}
		return sb.toString();
	}
}
