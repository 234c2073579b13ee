/*
 * Holds process-wide settings in static fields that start with built-in defaults: two JNDI roots,
 * the idao implementation name, the instant-sync client JNDI name and an instant-sync flag. Each
 * getter first calls initialize, which loads nv-system-config.properties once and overwrites each
 * default whose key is present. Later calls return the cached values.
 */
package cn.ralledor.utils.business;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.quartz.simpl.CascadingClassLoadHelper;
import org.quartz.utils.PropertiesParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统配置，从配置文件读取，缺省时采用默认配置
 */

public final class NvSystemConfig {
  private static final Logger log = LoggerFactory.getLogger(NvSystemConfig.class);

  private static final String CONFIG_FILENAME = "nv-system-config.properties";
  
  /**
   * The volatile write of true after all assignments lets any thread that later reads true also
   * see the loaded field values.
   */
  private static volatile boolean isInitialized = false;
  
  
  /** 本地应用JNDI根路径 */
  private static String localJndiRoot = "java:global/NvBus/NvBusEJB/";
  
  /** 远程应用JNDI根路径 */
  private static String remoteJndiRoot = "java:global/NvCentre/NvCentreEJB/";
  
  /** idao具体实现名称 */
  private static String idaoImpl ="EntityManagerDaoSurport";
  
  /** 即时同步客户端JNDI名称 */
  private static String instantSyncClientImplJndiName = 
      "java:global/NvDataSync/NvDataSyncEJB/InstantSyncClientImpl!cn.ralledor.datasync.core.intf.InstantSyncClient";
  
  /** 是否为即时同步 */
  private static boolean isInstantSync = true;

  
  /**
   * 初始化系统配置
   */
  private static void initialize() {
    
    if(!isInitialized) {
      synchronized(NvSystemConfig.class) {
      
        // The second check inside the lock stops a thread that waited on the monitor from loading
        // the file a second time.
        if(!isInitialized) {//其他线程可能已完成初始化，再次验证一遍
      
          //配置文件获取
          CascadingClassLoadHelper cl = new CascadingClassLoadHelper();
          // CascadingClassLoadHelper tries several class loaders in turn to find the resource.
          cl.initialize();
          InputStream configFile = cl.getResourceAsStream(CONFIG_FILENAME);
          if (configFile == null) {
            log.warn("未找到系统配置文件" + CONFIG_FILENAME + ",现采用系统默认的配置。");//用默认配置，不会抛出异常
          } else {
            Properties props = new Properties();
            try {
              props.load(configFile);
              PropertiesParser propertiesParser = new PropertiesParser(props);
              
              // Keys are matched exactly as written here (idaoimpl is all lower-case); an absent
              // key keeps the current default.
              localJndiRoot = propertiesParser.getStringProperty("localJndiRoot", localJndiRoot);
              remoteJndiRoot = propertiesParser.getStringProperty("remoteJndiRoot", remoteJndiRoot);
              idaoImpl = propertiesParser.getStringProperty("idaoimpl", idaoImpl);
              instantSyncClientImplJndiName = propertiesParser.getStringProperty("instantSyncClientImplJndiName", instantSyncClientImplJndiName);
              isInstantSync = propertiesParser.getBooleanProperty("isInstantSync",isInstantSync);
              
              configFile.close();
              configFile = null;
              
            } catch (IOException e) {
              // After a read error, initialization is still marked done below, so the file is not
              // read again and unloaded settings keep their defaults.
              log.error("读取系统配置文件：" + CONFIG_FILENAME + "错误，初始化失败。", e);
            }
          }
          
          //配置文件获取完毕以后设置成功标志
          isInitialized = true;
  
        }
      }
    }
  }
  

  /**
   * @return localJndiRoot
   */
  public static String getLocalJndiRoot() {
    // Every getter calls initialize first, so the file is read lazily on the first access through
    // any of them.
    initialize();
    return localJndiRoot;
  }

  /**
   * @return remoteJndiRoot
   */
  public static String getRemoteJndiRoot() {
    initialize();
    return remoteJndiRoot;
  }


  /**
   * @return idaoImpl
   */
  public static String getIDaoImpl() {
    initialize();
    return idaoImpl;
  }


  /**
   * @return instantSyncClientImplJndiName
   */
  public static String getInstantSyncClientImplJndiName() {
    initialize();
    return instantSyncClientImplJndiName;
  }


  /**
   * @return isInstantSync
   */
  public static boolean isInstantSync() {
    initialize();
    return isInstantSync;
  }

}
