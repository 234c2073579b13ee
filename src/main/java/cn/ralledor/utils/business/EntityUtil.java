/*
 * Reflection helpers for JPA-annotated entity classes: they find a field's getter and setter, read
 * nullability, table and column names from @Column, @JoinColumn and @Table, and locate the @Id or
 * @EmbeddedId field. Bookkeeping properties such as createtime, updatetime, isupdate, isactive,
 * orgid and islocaldelete are handled by building an accessor name from a prefix plus the
 * capitalized property name and calling it through commons-lang MethodUtils. When such an accessor
 * is missing, the read returns a default value and the write is skipped. The primary-key methods
 * pair getPkField with a getter or setter looked up on the entity's runtime class, and
 * comparePrimaryKey, injectPrimaryKey, isPrimaryKeyEmpty and entityToString all build on
 * readPrimaryKey.
 */
package cn.ralledor.utils.business;

import cn.ralledor.utils.business.exception.BusinessEntityConfigException;
import cn.ralledor.utils.commons.Assert;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.reflect.MethodUtils;

/**
 * 获取JPA相关字段信息的工具类
 */
public final class EntityUtil {

  /**
   * 常量定义：实体对象常用的数据操作时间属性名称
   */
  public enum DataManipulationTimeType {
    /** 创建时间 */
    CREATETIME("createtime"),
    /** 更新时间 */
    UPDATETIME("updatetime"),
    /** 更新标识 */
    ISUPDATE("isupdate");

    /** 字段名 */
    private String fieldName;

    /**
     * 枚举构造函数
     * 
     * @param fieldName 字段名
     */
    private DataManipulationTimeType(String fieldName) {
      this.fieldName = fieldName;
    }

    /**
     * 获得字段名
     * 
     * @return 字段名
     */
    @Override
    public String toString() {
      // The lower-case property name returned here is capitalized by readDataManipulationTime and
      // writeDataManipulationTime into accessor names, e.g. CREATETIME gives getCreatetime and
      // setCreatetime.
      return this.fieldName;
    }
  }

  /**
   * 实体属性的get方法
   */
  public static final String GETTER_PRIFIX = "get";
  /** 布尔类型字段的备选getter前缀 */
  public static final String BOOL_FIELD_GETTER_PRIFIX = "is";
  /**
   * 实体属性的set方法
   */
  public static final String SETTER_PRIFIX = "set";

  /**
   * 从实体类中获取指定字段的getter方法，注意字段必须是实体类本身内的字段，不能是父类继承下来的。<br>
   * 如果查询不到getter方法则抛出异常。
   * 
   * @param field 要获得getter方法的字段
   * @return 对应字段的 getter方法
   * @throws BusinessEntityConfigException 对应的getter方法不存在
   */
  public static Method getFieldGetter(Field field) throws BusinessEntityConfigException {
    // getDeclaredMethod searches only the field's declaring class for a zero-argument method, so a
    // getter inherited from a superclass is not found.
    Class<?> clazz = field.getDeclaringClass();
    Method methodGetter = null;
    try {
      // getter通常是get开头
      methodGetter = clazz.getDeclaredMethod(GETTER_PRIFIX + StringUtils.capitalize(field.getName()));
    } catch (Exception e) {
      // 布尔字段的getter通常是is开头
      if (field.getType().equals(Boolean.class) || field.getType().equals(boolean.class)) {
        try {
          // Only Boolean and boolean fields get this second, is-prefixed try, e.g. a field active
          // is looked up as getActive and then isActive; either failure is reported with the cause
          // from the first get lookup.
          methodGetter = clazz.getDeclaredMethod(BOOL_FIELD_GETTER_PRIFIX
              + StringUtils.capitalize(field.getName()));
        } catch (Exception e2) {
          throw new BusinessEntityConfigException(field + "没有对应的getter方法", clazz, e);
        }
      } else {
        throw new BusinessEntityConfigException(field + "没有对应的getter方法", clazz, e);
      }
    }
    return methodGetter;
  }

  /**
   * 从实体类中获取指定字段的setter方法。<br>
   * 如果查询setter方法时出错则抛出异常。
   * 
   * @param field 要获得setter方法的字段
   * @return 对应字段的 setter方法
   * @throws BusinessEntityConfigException 查询setter方法出错
   */
  public static Method getFieldSetter(Field field) throws BusinessEntityConfigException {
    Class<?> clazz = field.getDeclaringClass();
    Method methodSetter = null;
    try {
      // getAccessibleMethod wants a public method whose single parameter is exactly the field's
      // declared type, e.g. setName(String) for a String field name; commons-lang returns null
      // instead of throwing when no such method exists, so the result can be null.
      methodSetter = MethodUtils.getAccessibleMethod(clazz, SETTER_PRIFIX
          + StringUtils.capitalize(field.getName()), field.getType());
    } catch (Exception e) {
      throw new BusinessEntityConfigException(field + "没有对应的setter方法", clazz, e);
    }
    return methodSetter;
  }

  /**
   * 根据字段的指定注解，判断字段是否可以为null。<br>
   * 通常Column与JoinColumn注解都会指定是否可空的标志位。
   * 
   * @param field 实体类的字段
   * @return true 字段可以为空，false 字段不能为空
   */
  public static boolean isFieldNullable(Field field) {
    // Each annotation that is present must allow null; an absent annotation counts as nullable,
    // e.g. @Column(nullable=false) gives false, while a field with neither annotation gives true.
    return (field.getAnnotation(Column.class) == null || field.getAnnotation(Column.class)
        .nullable())
        && (field.getAnnotation(JoinColumn.class) == null || field
            .getAnnotation(JoinColumn.class).nullable());
  }

  /**
   * 判断实体类字段的引用对象是否本身也是实体类的，通常一对多、一对一、多对多都是。
   * 
   * @param field 实体类的字段
   * @return true 字段是引用的实体类，false 字段不是引用的实体类
   */
  public static boolean isFieldCustomType(Field field) {
    // Only the field's declared type is checked, so a collection-typed field is judged by its
    // collection class, not its element type.
    if (field.getType().getAnnotation(Entity.class) != null) {
      return true;
    }
    return false;
  }

  /**
   * 获得实体类的表名小写形式
   * 
   * @param clazz 实体类
   * @return 表名小写
   */
  public static String getTableNameLowerCase(Class<?> clazz) {
    Table table = clazz.getAnnotation(Table.class);
    String tableName = null;
    if (table != null) {
      tableName = table.name();
    }
    // An absent @Table or one with an empty name falls back to the short class name, e.g. an
    // unnamed OrderItem entity gives orderitem.
    if (tableName == null || tableName.equals("")) {
      tableName = ClassUtils.getShortClassName(clazz);
    }
    return tableName.toLowerCase();
  }

  /**
   * 获得实体类字段的列名小写形式
   * 
   * @param field 类字段
   * @return 表字段小写形式，静态字段和@Transient字段返回null
   */
  public static String getColumnNameLowerCase(Field field) {
    // Returning null marks fields that have no column, so callers must handle null.
    if (Modifier.isStatic(field.getModifiers()) || field.getAnnotation(Transient.class) != null) {
      // 静态字段和@Transient字段不处理
      return null;
    }
    String columnName = null;
    Column column = field.getAnnotation(Column.class);
    JoinColumn joinColumn = field.getAnnotation(JoinColumn.class);
    // @Column takes precedence over @JoinColumn, and an empty name falls back to the field name,
    // e.g. a field userId with @JoinColumn(name="USER_ID") gives user_id.
    if (column != null) {
      columnName = StringUtils.isEmpty(column.name()) ? field.getName().toLowerCase() : column.name()
          .toLowerCase();
    } else if (joinColumn != null) {
      columnName = StringUtils.isEmpty(joinColumn.name()) ? field.getName().toLowerCase()
          : joinColumn.name().toLowerCase();
    } else {
      columnName = field.getName().toLowerCase();
    }
    return columnName;
  }

  /**
   * 无法读取数据操作时间时返回的默认值
   */
  private static final Date DEFAULT_UPDATETIME = new Date(0);

  /**
   * 实体字段常量-更新标识
   */
  private static final String ISUPDATE_FIELD_NAME = "isupdate";

  /**
   * 实体字段常量-有效性标识
   */
  private static final String ISACTIVE_FIELD_NAME = "isactive";

  /**
   * 实体字段常量-机构id
   */
  private static final String ORG_FIELD_NAME = "orgid";

  /**
   * 实体字段常量-是否本地删除标识
   */
  private static final String ISLOCALDELETE_FIELD_NAME = "islocaldelete";

  /**
   * 空的主键值定义为0，如果主键值为0，表示没有给出
   */
  private static final long EMPTY_PRIMARY_KEY_VALUE = 0L;

  /**
   * 获取特定实体特定属性的值定义: 尝试获取属性, 如果没有对应的getter方法则返回一个默认值(时间0)
   * 
   * @param entity : 实体，不能为null
   * @param dmTimeType : 操作时间类型
   * @throws Exception
   */
  public static Date readDataManipulationTime(Object entity, DataManipulationTimeType dmTimeType)
      throws Exception {
    // Only NoSuchMethodException maps to the epoch default, new Date(0); a failing assertion, an
    // exception from the getter or a result that is not a Date propagates to the caller.
    try {
      Assert.notNull(entity, "对象为null，无法读取updatetime字段值");
      return (Date) MethodUtils.invokeExactMethod(entity, GETTER_PRIFIX
          + StringUtils.capitalize(dmTimeType.toString()), (Object[]) null);
    } catch (NoSuchMethodException e) {
      // 没有对应的getter方法，返回默认值
      return DEFAULT_UPDATETIME;
    }

  }

  /**
   * 尝试为特定实体的特定属性设置一个数据操作时间值，如果没有对应的setter方法则忽略。
   * 
   * @param entity : 实体，不能为null
   * @param dmTimeType : 操作时间类型
   * @param date : 要写入的时间
   * @throws Exception
   */
  public static void writeDataManipulationTime(Object entity, DataManipulationTimeType dmTimeType,
      Date date) throws Exception {
    try {

      Assert.notNull(entity, "对象为null，无法读取updatetime字段值");
      // Exact matching takes the parameter type from the runtime class of date, so the setter must
      // declare that same class; if no such setter exists, the write is silently skipped.
      MethodUtils.invokeExactMethod(entity, SETTER_PRIFIX
          + StringUtils.capitalize(dmTimeType.toString()), new Object[] {date});

    } catch (NoSuchMethodException e) {
      return;
    }

  }


  /**
   * 读取实体的isupdate属性的值
   * 
   * @param entity 实体对象
   * @return 实体对象是否更新标识
   * @throws Exception 如果对象为null，抛出assertion异常
   */
  public static boolean readIsupdate(Object entity) throws Exception {
    Assert.notNull(entity, "无法从null对象中读取到isupdate字段的值");
    try {
      // getIsupdate is tried first and then isIsupdate; when neither exists the entity is treated
      // as updated and true is returned.
      return (Boolean) MethodUtils.invokeMethod(entity, GETTER_PRIFIX
          + StringUtils.capitalize(ISUPDATE_FIELD_NAME), (Object[]) null);
    } catch (NoSuchMethodException e) {
      try {
        return (Boolean) MethodUtils.invokeExactMethod(entity, BOOL_FIELD_GETTER_PRIFIX
            + StringUtils.capitalize(ISUPDATE_FIELD_NAME), (Object[]) null);
      } catch (NoSuchMethodException e1) {
        return true;
      }

    }

  }

  /**
   * 写入实体的isupdate属性的值
   * 
   * @param entity 实体对象 不能为null，否则断言异常
   * @param isupdate 实体对象是否更新标识
   * @throws Exception 如果对象为null，抛出assertion异常
   */
  public static void writeIsupdate(Object entity, boolean isupdate) throws Exception {
    Assert.notNull(entity, "无法写入null对象isupdate字段的值");
    try {
      // The boolean is boxed, so the exact lookup searches for setIsupdate with a Boolean
      // parameter; when none is found nothing is written.
      MethodUtils.invokeExactMethod(entity, SETTER_PRIFIX
          + StringUtils.capitalize(ISUPDATE_FIELD_NAME), isupdate);
    } catch (NoSuchMethodException e1) {
      // 写入无效的字段，无操作
    }

  }

  /**
   * 读取实体的isactive属性的值
   * 
   * @param entity 实体不能为null，否则断言异常
   * @return 实体对象是否有效
   * @throws Exception 对象为null,断言必须不能为null，否则产生断言异常
   */
  public static boolean readIsactive(Object entity) throws Exception {
    Assert.notNull(entity, "无法从null对象中读取isactive字段的值");
    try {
      // Same get-then-is order as readIsupdate; an entity with neither accessor counts as active.
      return (Boolean) MethodUtils.invokeExactMethod(entity, GETTER_PRIFIX
          + StringUtils.capitalize(ISACTIVE_FIELD_NAME), (Object[]) null);
    } catch (NoSuchMethodException e) {
      // 尝试is开头的getter
      try {
        return (Boolean) MethodUtils.invokeExactMethod(entity, BOOL_FIELD_GETTER_PRIFIX
            + StringUtils.capitalize(ISACTIVE_FIELD_NAME), (Object[]) null);
      } catch (NoSuchMethodException e1) {
        return true;
      }

    }

  }

  /**
   * 写入实体的isactive属性的值
   * 
   * @param entity 实体对象 不能为null，否则断言异常
   * @param isactive 实体对象是否有效
   * @throws Exception 对象为null,断言必须不能为null，否则产生断言异常
   */
  public static void writeIsactive(Object entity, boolean isactive) throws Exception {
    Assert.notNull(entity, "无法写入null对象isactive字段的值");
    try {
      // As in writeIsupdate, the lookup uses Boolean as the parameter type and a missing setter is
      // ignored.
      MethodUtils.invokeExactMethod(entity, SETTER_PRIFIX
          + StringUtils.capitalize(ISACTIVE_FIELD_NAME), isactive);
    } catch (NoSuchMethodException e1) {
      // 无效写入，无动作
    }

  }

  /**
   * 忽略异常的读取,失败返回null
   * 
   * @param entity : 如果为null返回也是null
   * @return 某个特定对象的主机构属性值
   */
  public static Object readOrgid(Object entity) {
    // The assertion sits inside the try, so every Exception raised here, whether from the
    // assertion or from getOrgid, yields null.
    try {
      Assert.notNull(entity, "无法从null实体读取orgid属性");
      return MethodUtils.invokeExactMethod(entity, GETTER_PRIFIX
          + StringUtils.capitalize(ORG_FIELD_NAME), (Object[]) null);
    } catch (Exception e) {
      return null;
    }

  }


  /**
   * 忽略反射异常的读取，读取失败返回false
   * 
   * @param entity : 实体对象
   * @return 某个特定对象本地是否可以删除
   */
  public static boolean readIslocaldelete(Object entity) {
    try {
      // Only the three reflection exceptions map to false; any other runtime exception from the
      // call or the Boolean cast propagates.
      return (Boolean) MethodUtils.invokeExactMethod(entity, GETTER_PRIFIX
          + StringUtils.capitalize(ISLOCALDELETE_FIELD_NAME), (Object[]) null);
    } catch (NoSuchMethodException e) {
      // 没有get开头的getter，尝试is开头的getter
      try {
        return (Boolean) MethodUtils.invokeExactMethod(entity, BOOL_FIELD_GETTER_PRIFIX
            + StringUtils.capitalize(ISLOCALDELETE_FIELD_NAME), (Object[]) null);
      } catch (NoSuchMethodException e1) {
        // 没有对应的getter方法,返回false
        return false;
      } catch (IllegalAccessException e1) {
        // 读取失败,返回false
        return false;
      } catch (InvocationTargetException e1) {
        // 读取失败,返回false
        return false;
      }
    } catch (IllegalAccessException e) {
      // 读取失败,返回false
      return false;
    } catch (InvocationTargetException e) {
      // 读取失败,返回false
      return false;
    }

  }

  /**
   * 根据JPA注解获取实体类的主键字段。
   * 
   * @param clazz 实体类
   * @return 实体类的Field字段
   * @throws BusinessEntityConfigException 如果给出非实体类，或实体类中无法获得主键字段抛出异常
   */
  public static Field getPkField(Class<?> clazz) throws BusinessEntityConfigException {
    Entity entityInfo = clazz.getAnnotation(Entity.class);
    if (entityInfo != null) {
      // Only fields declared on clazz itself are scanned, so an id inherited from a superclass is
      // not found. A non-entity class, or one with no @Id or @EmbeddedId field, reaches the throw;
      // if several fields qualify, the first in getDeclaredFields order wins, and the JDK does not
      // fix that order.
      for (Field field : clazz.getDeclaredFields()) {
        if (field.getAnnotation(Id.class) != null || field.getAnnotation(EmbeddedId.class) != null) {
          return field;
        }
      }
    }
    throw new BusinessEntityConfigException("实体类的主键字段无法判断，可能配置有错误。", clazz, null);
  }

  /**
   * 根据JPA注解获取实体类的主键字段的属性名。
   * 
   * @param clazz 实体类
   * @return 主键属性名，注意是主键属性名，而字段名可能与属性名不一致。
   * @throws BusinessEntityConfigException 如果给出非实体类，或实体类中无法获得主键字段抛出异常
   */
  public static String getPkFieldName(Class<?> clazz) throws BusinessEntityConfigException {
    Field pkField = getPkField(clazz);
    return pkField.getName();
  }

  /**
   * 读取实体主键值定义: 通过主键字段的getter读取主键值, 如果无法读取则抛出异常
   * 
   * @param entity : 实体，不能为null
   * @throws Exception 如果对象为null，抛出assertion异常
   */
  public static Object readPrimaryKey(Object entity) throws Exception {
    Assert.notNull(entity, "无法读取null对象的主键值");
    Field pkField = getPkField(entity.getClass());
    // The getter name comes from the key field's name, e.g. orderId gives getOrderId, and the
    // method must be declared on the entity's runtime class itself.
    Method pkGetter =
        entity.getClass().getDeclaredMethod(GETTER_PRIFIX + StringUtils.capitalize(pkField.getName()));
    return pkGetter.invoke(entity);
  }

  /**
   * 写入实体主键值定义: 尝试获取主键属性, 如果无效则收到异常
   * 
   * @param entity : 实体，不能为null
   * @param key : 实体的主键，不能为null
   * @throws Exception 如果对象为null，抛出assertion异常
   */
  public static void writePrimaryKey(Object entity, Object key) throws Exception {
    Assert.notNull(entity, "无法为null对象写入主键值");
    Assert.notNull(key, "给出的主键值为null，无法写入实体");
    Field pkField = getPkField(entity.getClass());
    // The setter's parameter type must be exactly the key field's type; a key of a type that
    // cannot be assigned to it makes invoke throw IllegalArgumentException.
    Method pkSetter =
        entity.getClass().getDeclaredMethod(SETTER_PRIFIX + StringUtils.capitalize(pkField.getName()),
            pkField.getType());
    pkSetter.invoke(entity, key);
  }

  /**
   * 比较两个实体的主键值，相同为true，不同为false
   * 
   * @param entity1 实体1不能为null，实体包含主键字段，且提供了getter setter方法;
   * @param entity2 实体2不能为null，实体包含主键字段，且提供了getter setter方法;返回实体1主键等于实体2主键则为true，否则为false
   * @throws Exception 对象为null,断言必须不能为null，否则产生断言异常
   */
  public static boolean comparePrimaryKey(Object entity1, Object entity2) throws Exception {

    Assert.notNull(entity1, "无法读取null对象的主键值");
    Assert.notNull(entity2, "无法读取null对象的主键值");
    // The classes must be equal, not merely related, so a subclass instance fails the assertion.
    Assert.isTrue(entity1.getClass().equals(entity2.getClass()), "两实体类型不一致，比较主键值无意义");

    // Equality uses the first key's equals, e.g. Long 5 against Long 5 gives true, while Long 5
    // against Integer 5 gives false.
    return readPrimaryKey(entity1).equals(readPrimaryKey(entity2));

  }

  /**
   * 注入主键，将原始实体的主键注入到目标实体。<br>
   * 使用此方法时，给出的源实体必须是真的有主键值的。
   * 
   * @param sourceEntity 提供主键的原始实体，不允许为null
   * @param targetEntity 要注入主键的目标实体，不允许为null
   */
  public static void injectPrimaryKey(Object sourceEntity, Object targetEntity) throws Exception {
    Assert.notNull(sourceEntity, "注入主键异常，源实体为null");
    Assert.notNull(targetEntity, "注入主键异常，目标实体为null");
    // This is the same exact-class rule as in comparePrimaryKey, and it is checked before any key
    // is read.
    if (!sourceEntity.getClass().equals(targetEntity.getClass())) {
      throw new Exception("注入主键异常，或者源实体和目标实体类型不一致。");
    }
    writePrimaryKey(targetEntity, readPrimaryKey(sourceEntity));
  }

  /**
   * 判断实体主键是否为空。<br>
   * 当前只支持数值型主键。
   * 
   * @param entity 实体，不允许为null
   * @return true为空，false不空
   * @throws Exception
   */
  public static boolean isPrimaryKeyEmpty(Object entity) throws Exception {
    Object pk = readPrimaryKey(entity);
    // The check compares against a boxed Long zero, so a Long 0 key counts as empty, but an
    // Integer 0 key does not, because Integer.equals(Long) is false.
    return pk == null || pk.equals(EMPTY_PRIMARY_KEY_VALUE);
  }

  /**
   * 生成实体的类名+主键值的字符串表示
   * 
   * @param entity 实体，不能为null
   * @return 实体的类名+主键值的字符串表示
   * @throws Exception
   */
  public static String entityToString(Object entity) throws Exception {
    // Class.toString prefixes "class ", so an Order entity with key 42 gives "class " plus the
    // qualified class name plus "#42".
    return entity.getClass() + "#" + readPrimaryKey(entity);
  }

}
