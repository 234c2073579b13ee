/*
 * Serializable result holder that pairs a status code with a message and an optional payload. The
 * no-argument constructor starts in the failure state with an empty message.
 */
package cn.ralledor.utils.commons;

import java.io.Serializable;

public class MethodResult implements Serializable {

	private static final long serialVersionUID = -3518888906999804609L;

	/**
	 * These are the codes kept in result, but setResult accepts any int.
	 */
	public final static int SUCCESS = 1;
	
	public final static int FAILURE = 0;

	private int result;
	
	private String resultMsg;
	
	/**
	 * The payload stays null unless it is passed to the three-argument constructor or to
	 * setObject.
	 */
	private Object object;
	
	public MethodResult(int result, String resultMsg) {
		this.result = result;
		this.resultMsg = resultMsg;
	}
	
	public MethodResult(int result, String resultMsg, Object obj) {
		this.result = result;
		this.resultMsg = resultMsg;
		this.object = obj;
	}	
	
	public MethodResult() {
		this(FAILURE,"");
	}	

	public void setResult(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
	
	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}		
	
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getResultMsg() {
		return resultMsg;
	}	
	
}
