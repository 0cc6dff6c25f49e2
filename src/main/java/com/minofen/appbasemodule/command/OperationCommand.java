/*
 * Base for commands that run as Runnables and can be written into a ZAParcel. A subclass fixes its
 * ID in the constructor, and callers then set the timeout (default 30000), URL, user token and
 * parameters. toZAParcelData writes these in a fixed order: ID, timeout, URL, token, then the
 * parameter array. recycle releases the parcel built by the last toZAParcelData call. State, tag
 * and executor result are plain holders, and only subclasses can set the result.
 */
package com.minofen.appbasemodule.command;

import com.minofen.appbasemodule.appcore.IZAParcel;
import com.minofen.appbasemodule.appcore.ZAParcel;

import java.util.List;

abstract class OperationCommand implements Runnable , IZAParcel{
	protected String[] cmdParams;
	
	public enum CommandState{
		NORMAL, 
		SUSPEND, 
		CANCEL,
		EXECUTING
	};
	
	private final int cmdID;
	private CommandState state;
	protected int timeOut = 30000; 
	protected String url = "";  
	protected String userToken = "";
	protected boolean keepAliveOnce;
	
	private Object tag;
	private Object executorResult;
	protected ZAParcel zaParcel;
	
	protected OperationCommand(int id){
		this.cmdID = id;
		this.state = CommandState.NORMAL;
		this.keepAliveOnce = false;
	}
	
	public void setKeepAliveOnce(boolean keepAlive){
		keepAliveOnce = keepAlive;
	}
	
	public boolean isKeepAliveOnce(){
		return keepAliveOnce;
	}
	
	public int getID(){
		return cmdID;
	}
	
	public CommandState getState(){
		return state;
	}
	
	public void setState(CommandState s){
		this.state = s;
	}
	
	public void setUserToken(String token){
		userToken = token;
	}
	
	public String getUserToken(){
		return userToken;
	}
	
	public Object getTag() {
		return tag;
	}

	public void setTag(Object o) {
		this.tag = o;
	}
	
	protected final void setExecutorResult(Object result){
		executorResult = result;
	}
	
	public final Object getExecutorResult(){
		return executorResult;
	}

	public void setTimeOut(int to){
		timeOut = to;
	}
	
	/**
	 * Copies the list into a new array and turns null entries into empty strings, so ["a", null]
	 * becomes {"a", ""}. A null or empty list leaves any earlier parameters unchanged.
	 */
	public void setCmdParams(List<String> params){
		if(params == null || params.size() == 0){
			return ;
		}
		
		cmdParams = new String[params.size()];
		int index=0;
		for (String s : params) {
			if(s == null){
				s = "";
			}
			
			cmdParams[index++] = s;
		}
	}
	
	public void setCmdParams(String[] params){
		this.cmdParams = params;
	}
	
	public void setUrl(String u){
		this.url = u;
	}
	
	@Override
	public ZAParcel toZAParcelData() {
		zaParcel = new ZAParcel();
		//写入CommandID
		zaParcel.writeInt(cmdID);
		//写入网络请求Time out
		zaParcel.writeInt(timeOut);
		//写入URL
		zaParcel.writeString(url);
		//写入UserToken
		zaParcel.writeString(userToken);
		//写入param array
		zaParcel.writeStringArray(cmdParams);
		
		return zaParcel;
	}

	
	@Override
	public void recycle() {
		// There is nothing to release if toZAParcelData was never called.
		if(zaParcel != null){
			zaParcel.recycle();
		}
	}
	


}
