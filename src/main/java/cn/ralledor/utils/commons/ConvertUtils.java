/*
 * Static conversion helpers built on Commons BeanUtils. They read one property from each element
 * of a collection, as a list or a joined string, turn strings into typed values, and coerce an
 * argument to a parameter type. A static initializer registers a Date converter with BeanUtils'
 * shared ConvertUtils before any method here can run. Date strings are normalised by hand before
 * the fallback to BeanUtils. Reflection and parse failures are rethrown unchecked through
 * ReflectionUtils.
 */
package cn.ralledor.utils.commons;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.converters.ClassConverter;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.lang.reflect.ConstructorUtils;

/**
 * JavaBean常用操作的简单封装，提供了多个字符串转型。
 *
 */
public class ConvertUtils{
		
	static {
		// Runs once at class initialisation, so the Date converter is in place before
		// convertStringToObject falls back to BeanUtils.
		registerDateConverter();
	}

	/**
	 * 集合的元素属性转换为List
	 * <p>
	 * <pre>
	 * 例如： List<Object> list;
	 * 　　　convertElementPropertyToList(list,	&quot;property&quot;);
	 * 将list中每个元素的property属性转换为类型为List<Object>的新集合。
	 * </pre>
	 * </p>
	 * 
	 * @param collection
	 *            原始集合，该集合的包含子节点对象属性的成员
	 * @param propertyName
	 *            子节点对象属性名
	 * @return 由原始集合中元素的指定的属性构成的集合。类型是List
	 * 
	 */
	public static List convertElementPropertyToList(
				final Collection collection, final String propertyName) {
		// One entry per element in iteration order, with nulls and duplicates kept. An empty
		// collection gives an empty list, and a null one fails in the loop and reaches the catch
		// below.
		List list = new ArrayList();
		try {
			for (Object obj : collection) {
				// A missing or unreadable property throws and aborts the whole list.
				list.add(PropertyUtils.getProperty(obj, propertyName));
			}
		} catch (Exception e) {
			// Any failure, checked or not, is rethrown unchecked, so callers need no throws
			// clause.
			throw ReflectionUtils.convertReflectionExceptionToUnchecked(e);
		}
		return list;
	}
	
	/**
	 * 集合的元素属性转换为String
	 * <p>
	 * <pre>
	 * 例如： List<Object> list;
	 * 　　　convertElementPropertyToString(list,	&quot;property&quot;);
	 * 将list中每个元素的property属性用分隔符拼接成字符串。
	 * </pre>
	 * </p>
	 * 
	 * @param collection
	 *            原始集合，该集合的包含子节点对象属性的成员
	 * @param propertyName
	 *            子节点对象属性名
	 * @param separator
	 *            拼接符
	 * @return 由原始集合中元素的指定的属性构成的集合字符串。类型是String
	 * 
	 */
	public static String convertElementPropertyToString(
				final Collection collection, final String propertyName, final String separator) {
		List list = convertElementPropertyToList(collection, propertyName);
		// Commons Lang join writes null elements as empty strings, so "a", null, "b" with ","
		// gives "a,,b".
		return org.apache.commons.lang.StringUtils.join(list, separator);
	}
	
	/**
	 * 转换字符串到相应类型.
	 */
	public static Object convertStringToObject(String value, Class<?> toType) {
		try {
			// Only Date targets take this hand-written path; every other type goes straight to
			// BeanUtils at the end. A null value fails on the first contains call.
			if (toType.equals(Date.class)) {
				/*
				 * 把带上午/下午的时间转换为24小时制
				 */
				String dateString = value;
				if (dateString.contains("下午")) {
					String yearday = dateString.substring(0, 10);
					int pos = dateString.indexOf(":");
					// 获取当前时间的小时和分钟的字符串
					int hour = Integer.parseInt(dateString.substring(pos - 2, pos)) % 12 + 12;
					String hourtime = hour + dateString.substring(pos, dateString.length());
					dateString = yearday + " " + hourtime;
				}
				if (dateString.contains("上午")) {
					// 年月日
					String yearday = dateString.substring(0, 10);
					// 获取:号的位置
					int pos = dateString.indexOf(":");
					// 获取当前时间的小时和分钟的字符串
					int hour = Integer.parseInt(dateString.substring(pos - 2, pos)) % 12;
					String hourtime = hour + dateString.substring(pos, dateString.length());
					dateString = yearday + " " + hourtime;
				}
				value = dateString;
				// CST and the spaced form are rewritten so that all three zone spellings take the
				// branch below.
				if (value.contains("CST")) {
					value = value.replace("CST", "GMT+800");
				}
				if (value.contains("GMT 800")) {
					value = value.replace("GMT 800", "GMT+800");
				}
				if (value.contains("GMT+800")) {
					// A string carrying this zone text is parsed by the deprecated Date(String)
					// constructor and returned at once.
					return new Date(value);
				}
				/*
				 * 处理 MM/dd/yyyy 格式，转换为 yyyy-MM-dd
				 */
				if (value.indexOf("/") == 2) {
					value = value.replace("/", "-");
					value = value.substring(6, 10) + "-" + value.substring(0, 5);
				}
				// 处理SmartGWT传递的日期时间,T分隔符
				boolean issmartgwtclient=value.contains("T");
				value=value.replace('T', ' ');
				if (null != value) {
					// Date-only input gets midnight appended so the single full pattern below can
					// parse it.
					if (value.indexOf(":") == -1) {
						value += " 00:00:00";
					}
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
					// 如果是 2008/10/10 要转换为2008-10-10
					if (value.substring(4, 5).equals("/") && value.substring(7, 8).equals("/")) {
						String[] s = value.split("/");
						value = s[0] + "-" + s[1] + "-" + s[2];
					}
					Date datetime = format.parse(value);
					// SmartGWT传递日期时时区+8
					if(issmartgwtclient){	
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(datetime);
						calendar.add(Calendar.HOUR, 8);
						datetime = calendar.getTime();
					}
					return datetime;
				}
			}
			return org.apache.commons.beanutils.ConvertUtils.convert(value, toType);
		} catch (Exception e) {
			throw ReflectionUtils.convertReflectionExceptionToUnchecked(e);
		}
	}

	/**
	 * 注册beanutils的ConvertUtils使用的DateConverter.
	 */
	private static void registerDateConverter() {
		// Both patterns are tried, so "2008-10-10" and "2008-10-10 15:30:00" both convert. The
		// converter replaces any earlier Date converter in the shared registry.
		DateConverter dc = new DateConverter();
		dc.setUseLocaleFormat(true);		
		dc.setPatterns(new String[] { "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss" });
		org.apache.commons.beanutils.ConvertUtils.register(dc, Date.class);
	}
	 
	/**
	 * 根据参数类型对实参进行转换
	 */
	public static Object convertToType(Class<?> type,Object value){
		// A null value, or one already of the target type, is returned unchanged. isInstance is
		// false for primitive classes, so an Integer aimed at int.class goes on to the checks
		// below.
		if(value==null||value.getClass().equals(type)||type.isInstance(value))
			return value;
		// Only a public constructor whose one parameter is exactly the value's class counts, such
		// as Long(String) for "5". If it throws, the error is swallowed and the checks below run.
		if(ConstructorUtils.getAccessibleConstructor(type, value.getClass())!=null){
			try {
				return ConstructorUtils.invokeConstructor(type, value);
			} catch (Exception e) {}
		}
		/*
		 * 经常使用hibernate在把sql查询的value值映射成类型时,
		 * sql返回的number类型字段在映射看是会映射成BigDecimal类型,
		 * 这里如果参数为基本数据类型及其包装类型时作个转换,
		 * 当有泛型参数时会涉及到类型的检测,所以要把这里的类型转换加上
		 */
		if(value.getClass().equals(BigDecimal.class)){
			// Narrowing drops the fraction and may wrap: BigDecimal 3.7 gives long 3, and 300
			// gives byte 44.
			if(type.equals(long.class)||type.equals(Long.class)){
				return ((BigDecimal)value).longValue();
			}
			if(type.equals(double.class)||type.equals(Double.class)){
				return ((BigDecimal)value).doubleValue();
			}
			if(type.equals(float.class)||type.equals(Float.class)){
				return ((BigDecimal)value).floatValue();
			}
			if(type.equals(int.class)||type.equals(Integer.class)){
				return ((BigDecimal)value).intValue();
			}
			if(type.equals(short.class)||type.equals(Short.class)){
				return ((BigDecimal)value).shortValue();
			}
			if(type.equals(byte.class)||type.equals(Byte.class)){
				return ((BigDecimal)value).byteValue();
			}			
		}
		// A non-numeric String makes the BigDecimal constructor throw NumberFormatException, which
		// is not caught here.
		if(type.equals(BigDecimal.class)){
			if(value.getClass().equals(long.class)||value.getClass().equals(Long.class)){
				return new BigDecimal((Long)value);
			}
			if(value.getClass().equals(int.class)||value.getClass().equals(Integer.class)){
				return new BigDecimal((Integer)value);
			}
			if(value.getClass().equals(BigInteger.class)){
				return new BigDecimal((BigInteger) value);
			}
			if(value.getClass().equals(String.class)){
				return new BigDecimal((String) value);
			}
			if(value.getClass().equals(double.class)||value.getClass().equals(Double.class)){
				// Going through toString keeps the short decimal form, so 0.1 becomes BigDecimal
				// 0.1 and not its long binary expansion.
				return new BigDecimal(((Double)value).toString());
			}
			if(value.getClass().equals(float.class)||value.getClass().equals(Float.class)){
				return new BigDecimal(((Float)value).toString());
			}
		}
		// Every other pairing is handed to BeanUtils' ClassConverter.
		return new ClassConverter().convert(type, value);
	}
}
