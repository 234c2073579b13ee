/*
 * Turns a filter name such as "LIKES_user!name" and a raw value into a comparison type, a value
 * class, one or more property paths and a converted match value, then renders that as JPQL with
 * named parameters. The constructor does all parsing and value preparation, including LIKE
 * wildcards, IN lists and end-of-day dates. The static list form of toJpql first numbers repeated
 * property names across filters through each filter's ordernos array. It then joins the filters'
 * clauses with " and ", so a property filtered twice gets distinct parameter names.
 */
package cn.ralledor.utils.orm;

import cn.ralledor.utils.commons.Assert;
import cn.ralledor.utils.commons.ConvertUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 与具体ORM实现无关的属性过滤条件封装类, 主要记录页面中简单的搜索过滤条件.
 * 
 * 属性过滤条件(如：LIKE, EQ, GT)与值的类型在本类中被转换，
 * 属性名称与属性类型在本类的初始化通过解析页面提交的参数而被封装。
 * 
 * @see MatchType
 * @see PropertyType
 * 
 * @Description 支持多个属性以 _OR_ 连接进行 or 比较, 多个属性必须是同种类型
 */

public class PropertyFilter implements Serializable {

	/**
	 * Separates alternative property paths in the part after the first underscore; "a!x_OR_b!x"
	 * yields two paths that are compared with or.
	 */
	public static final String OR_SEPARATOR = "_OR_";  
	// IN值中的一项：单引号括起的字符串('' 为转义的单引号)或不带引号的值
	private static final Pattern IN_ITEM = Pattern.compile("'((?:[^']|'')*)'|[^,()\\s]+");
	

    /**
     * MatchType 匹配类型枚举.
     */
    public enum MatchType {
    	
        /**
         * The constructor reads the constant's name from the filter prefix minus its last
         * character, so "EQS" gives EQ. LET renders like LE, but the constructor moves its Date
         * values to the end of the day.
         */
        EQ, NOEQ, LIKE,LIKEL,LIKER, LT, GT, LE, GE,IN,LET;
		@Override
		public String toString() {
			// The three LIKE variants render identically; they differ only in where the
			// constructor places % wildcards.
			switch(this){
			case EQ:return "=";
			case GE:return ">=";
			case GT:return ">";
			case LE:return "<=";
			case LT:return "<";
			case NOEQ:return "<>";
			case LIKE:return " like ";
			case LIKEL:return " like ";
			case LIKER:return " like ";
			case IN:return " in ";
			case LET:return "<=";
			default:throw new IllegalArgumentException("枚举类型未知");
			}
		}
    }
    

    /**
     * PropertyType 属性类型枚举.
     */
    public enum PropertyType {

    	/**
    	 * The last letter of the filter prefix selects one of these. S and C both map to String,
    	 * so both receive LIKE wildcards. O accepts any non-String value unchanged.
    	 */
    	S(String.class), I(Integer.class), L(Long.class),N(Double.class), D(Date.class),
        B(Boolean.class),O(Object.class),C(String.class),G(BigDecimal.class),Y(Byte.class),R(Short.class);

        private Class<?> clazz;

        private PropertyType(Class<?> clazz) {
            this.clazz = clazz;
        }

        public Class<?> getValue() {
            return clazz;
        }
    }

    private MatchType matchType = null;
    /**
     * Holds a List for IN with a String value, the wildcard string for LIKE types on String
     * properties, and otherwise the converted or passed-through value.
     */
    private Object matchValue = null;
    /**
     * Set from the type code; it is used both to convert String values and to check non-String
     * values.
     */
    private Class<?> propertyClass = null;
    /**
     * Paths split on _OR_ that still contain "!"; toJpql builds both the query path and the
     * parameter name from them.
     */
    private String[] propertyFullNames = null ;

    /**
     * Each entry is the part of the full name after "!", or empty when there is no "!". These are
     * the names setSameNameOrderNo compares.
     */
    private String[] propertyNames = null;
    //相同属性的序号
    private Integer[] ordernos;

    /**
     * 默认构造函数.
     */
    public PropertyFilter() {
    }

    /**
     * 主要构造函数.
     * 
     */
    public PropertyFilter(final String filterName, final Object value) {

        // With "LIKES_user!name", firstPart is "LIKES", which gives match code "LIKE" and type
        // code "S". Only the first underscore splits here, so property paths may contain further
        // underscores.
        String firstPart = StringUtils.substringBefore(filterName, "_");

        String matchTypeCode = StringUtils.substring(firstPart, 0, firstPart.length() - 1);
        String propertyTypeCode = StringUtils.substring(firstPart, firstPart.length() - 1, firstPart.length());

        try {
            // Enum.valueOf is case-sensitive, so a prefix like "eqS" fails and is rethrown with
            // the filter name.
            matchType = Enum.valueOf(MatchType.class, matchTypeCode);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("filter名称" + filterName + "没有按规则编写,无法得到属性比较类型.", e);
        }

        try {
            propertyClass = Enum.valueOf(PropertyType.class, propertyTypeCode).getValue();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("filter名称" + filterName + "没有按规则编写,无法得到属性值类型.", e);
        }
        
		String propertyFullNameStr = StringUtils.substringAfter(filterName, "_");
        // A name without an underscore leaves nothing after it and fails this assertion.
        Assert.isTrue(StringUtils.isNotBlank(propertyFullNameStr), 
        		"filter名称" + filterName + "没有按规则编写,无法得到属性名称.");
        
        propertyFullNames = StringUtils.splitByWholeSeparator(propertyFullNameStr, OR_SEPARATOR);
        propertyNames = new String[propertyFullNames.length];
        // Every index starts at 0, so a filter rendered alone yields parameters like user_name0;
        // setSameNameOrderNo later overwrites these values.
        this.setOrdernos(new Integer[propertyFullNames.length]);
        for (int i = 0; i < propertyFullNames.length; i++) {
        	this.getOrdernos()[i]=0;
            this.propertyNames[i] = StringUtils.substringAfter(propertyFullNames[i], "!");
        }
        // With type S, the value "('A1','O''B')" yields the list [A1, O'B]. With type I, the
        // unquoted value "(1, 2)" yields two items converted to Integer. A value of "()" gives an
        // empty list.
        if(value instanceof String && this.matchType == MatchType.IN){
        	// IN的值如 ('A1','B2')，逐项转换后作为一个集合参数绑定
        	List<Object> values = new ArrayList<Object>();
        	Matcher matcher = IN_ITEM.matcher((String) value);
        	while (matcher.find()) {
        		// A quoted item uses group 1 with each doubled quote undone; an unquoted item is
        		// the whole match.
        		String item = matcher.group(1) == null ? matcher.group() : matcher.group(1).replace("''", "'");
        		values.add(ConvertUtils.convertStringToObject(item, propertyClass));
        	}
        	this.matchValue = values;
        } else if(value instanceof String){
        	this.matchValue = ConvertUtils.convertStringToObject((String)value, propertyClass);
        } else if (propertyClass.isAssignableFrom(Object.class) || propertyClass.isAssignableFrom(value.getClass())) {
            this.matchValue = value;
		} else {
            throw new IllegalArgumentException("filter类型与值的实际类型不匹配", null);
        }
        // For String properties only, "abc" becomes "%abc%" for LIKE, "abc%" for LIKEL and "%abc"
        // for LIKER; values of other types are left as they are.
        if(this.matchType == MatchType.LIKE && this.propertyClass ==String.class){
        	this.matchValue = "%" + this.matchValue + "%";
        }else if(this.matchType == MatchType.LIKEL && this.propertyClass ==String.class){
        	this.matchValue = this.matchValue + "%";
        }else if(this.matchType == MatchType.LIKER && this.propertyClass ==String.class){
        	this.matchValue = "%" + this.matchValue ;
        }
        // Rebuilds the date as 23:59:59 of the same day, so a value at noon still matches rows
        // later that day under <=. Milliseconds become 0, and if parsing fails the original date
        // stays.
        if (this.matchType == MatchType.LET&& this.propertyClass == Date.class) {
        	Calendar calendar = Calendar.getInstance();
        	calendar.setTime((Date) this.matchValue);
        	String date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " 23:59:59";
        	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	try {
				this.matchValue = sf.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			} 
        }
    }

    /**
     * @return 当前Property所有属性比较和取值转化为JPQL语句, 没有返回""，则参数之间用 or 分隔，用括号包住
     */
	public String toJpql() {
    	StringBuilder sb = new StringBuilder();
    	if (this.hasMultiProperties()) {
    		sb.append(" (");
    	}
    	// Each path becomes path, operator, colon, parameter and orderno. "!" turns into "." in
    	// the path, and both "!" and "." turn into "_" in the parameter, so "EQS_user!dept.id"
    	// renders user.dept.id=:user_dept_id0.
    	for (int i = 0; i < propertyFullNames.length; i++) {
    		String propertyFullName = this.propertyFullNames[i];
		    	if(i==0){
					sb.append(propertyFullName.replace('!', '.')).append(this.matchType.toString())
					.append(":").append(propertyFullName.replace('!', '_').replace('.', '_')).append(this.getOrdernos()[i]);
		    	}else{
					sb.append(" or ").append(propertyFullName.replace('!', '.')).append(this.matchType.toString())
					.append(":").append(propertyFullName.replace('!', '_').replace('.', '_')).append(this.getOrdernos()[i]);
		    	}
    	}
    	// The parentheses keep the or-joined alternatives together when the list form joins
    	// filters with and.
    	if (this.hasMultiProperties()) {
	    	sb.append(") ");
    	}
    	return sb.toString();
    }
    /**
     * 
     * @param prefixAnd 是否在参数前面增加 and
     * @return 当前Property所有属性比较和取值转化为JPQL语句, 没有返回""，则参数之间用 or 分隔
     */
    public String toJpql(boolean prefixAnd) {
    	String jpql = this.toJpql(); 
    	// The and prefix is added only to a non-empty clause, so an empty result stays empty.
    	if (!"".equals(jpql) && prefixAnd) {
    		jpql = " and " + jpql;
    	}
    	return jpql;
    }
    
    private void setPropertyNameOrderno(int idx,int orderno){
    	this.getOrdernos()[idx]=orderno;
    }

    /**
     * 为集合中同名属性计算序号, 使生成的参数名不重复
     */
    private static void setSameNameOrderNo(List<PropertyFilter> propertyFilterList){
    	if (propertyFilterList != null && propertyFilterList.size() > 0) {
			for (int i = 0; i < propertyFilterList.size(); i++) {
	    		// Each property's number counts the property names in earlier filters that equal
	    		// it, ignoring case; names in the same filter are not counted. For example,
	    		// "EQS_a!name" followed by "LIKES_b!name" get 0 and 1, giving a_name0 and b_name1.
	    		// The result depends only on the names, so repeated calls write the same numbers.
	    		for (int k = 0; k < propertyFilterList.get(i).propertyNames.length; k++) {
	    			int orderno=0;
	    			String propertyName=propertyFilterList.get(i).propertyNames[k];
					for (int j = 0; j < i ; j++) {
						for (String otherName: propertyFilterList.get(j).propertyNames) {//相同属性
							if(otherName.equalsIgnoreCase(propertyName)){
								orderno++;//从0开始
							}
						}
					}
					// Writes into the array returned by getOrdernos, which is the same array
					// toJpql reads.
					propertyFilterList.get(i).setPropertyNameOrderno(k,orderno);
				}
			}

    	}
    }
    
    public static String toJpql(List<PropertyFilter> propertyFilterList) {
    	// The numbering must run before any clause is rendered, because toJpql reads the ordernos
    	// it writes. A null or empty list returns "".
    	setSameNameOrderNo(propertyFilterList);
    	StringBuilder sb = new StringBuilder();
    	
    	if (propertyFilterList != null) {
			for (int i = 0; i < propertyFilterList.size(); i++) {
				PropertyFilter propertyFilter = propertyFilterList.get(i);
				if (i == 0) {
					sb.append(propertyFilter.toJpql());
				} else {
					sb.append(" and ").append(propertyFilter.toJpql());
				}
			}
    	}
    	 return sb.toString();
    }
    
    /**
     *对于一个Property集合,形成多个属性比较的jpql语句, 只有一个没有返回空，没有返回""，则用and分隔
     *如果prefixAnd为true,则整体前加上and body
     */
    public static String toJpql(List<PropertyFilter> propertyFilterList, boolean prefixAnd) {
    	String jpql = toJpql(propertyFilterList);
    	if (!"".equals(jpql) && prefixAnd) {
    		jpql = " and " + jpql;
    	}
    	return jpql;
    }

    /**
     * @return Property的属性类型.
     */

    public Class<?> getPropertyClass() {
        return propertyClass;
    }

    public MatchType getMatchType() {
        return matchType;
    }

    /**
     * @return Property的值.
     */
    public Object getMatchValue() {
        return matchValue;
    }

    /**
     * @return Property的属性名称.
     */

    public String[] getPropertyFullNames() {
		return propertyFullNames;
	}

	public String getPropertyFullName() {
        // Fails the assertion for filters built with _OR_; getPropertyFullNames returns all paths
        // in that case.
        Assert.isTrue(propertyFullNames.length == 1,"There are not only one property in this filter.");
		return propertyFullNames[0];
	}

    public String[] getPropertyNames() {
        return propertyNames;
    }

    public String getPropertyName() {
        Assert.isTrue(propertyNames.length == 1,"There are not only one property in this filter.");
        return propertyNames[0];
    }
    public boolean hasMultiProperties(){
    	// True when splitting on _OR_ produced more than one path; toJpql then wraps the clause in
    	// parentheses.
    	if (this.propertyFullNames.length > 1 ) {
			return true ;
		}
    	return false;
    }

	public void setOrdernos(Integer[] ordernos) {
		// Stores the given array itself; setSameNameOrderNo and toJpql both reach it through
		// getOrdernos.
		this.ordernos = ordernos;
	}

	public Integer[] getOrdernos() {
		return ordernos;
	}



}
