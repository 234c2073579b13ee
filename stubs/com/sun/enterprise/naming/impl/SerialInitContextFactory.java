/*
 * 替身(stand-in)：代替GlassFish应用服务器的命名服务客户端工厂，只用于测试。
 * 不是GlassFish的实现：每个服务器(ORBInitialHost:ORBInitialPort)一张绑定表，
 * 其上下文只支持 lookup(String) 与 bind(String, Object)。
 */
package com.sun.enterprise.naming.impl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

public class SerialInitContextFactory implements InitialContextFactory {

	/** 各服务器上绑定的对象，键为 host:port */
	private static final Map<String, Map<String, Object>> SERVERS = new ConcurrentHashMap<String, Map<String, Object>>();

	@Override
	public Context getInitialContext(Hashtable<?, ?> environment) {
		Object host = environment.get("org.omg.CORBA.ORBInitialHost");
		Object port = environment.get("org.omg.CORBA.ORBInitialPort");
		String server = (host == null ? "localhost" : host) + ":" + (port == null ? "3700" : port);
		SERVERS.putIfAbsent(server, new ConcurrentHashMap<String, Object>());
		final Map<String, Object> bound = SERVERS.get(server);
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {Context.class},
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
						boolean byString = args != null && args[0] instanceof String;
						if (byString && method.getName().equals("lookup") && args.length == 1) {
							if (!bound.containsKey(args[0])) {
								throw new NameNotFoundException((String) args[0]);
							}
							return bound.get(args[0]);
						}
						if (byString && method.getName().equals("bind") && args.length == 2) {
							bound.put((String) args[0], args[1]);
							return null;
						}
						// Every other Context call, including lookup by Name, rebind, unbind, list
						// and close, throws here, whereas GlassFish's SerialContext implements
						// them against the server's naming service.
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}
}
