/*
 * Plain holder of string fields for one tracked event, with no logic.
 */
package com.ew.sdk.model;

public class EventInfo {
	
	public String event;
	
	public String res;
	
	public String net;
	
	public String page;
	
	public String t;
	
	public String adtype;
	
	public String entry;
	
	public String src;
	
	public String obj;
}
