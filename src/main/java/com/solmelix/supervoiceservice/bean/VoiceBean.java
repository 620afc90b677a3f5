/*
 * Plain serializable record of one item from the server, with every field a public String; J_bean
 * carries one in X_data and a list of them in J_data.
 */
package com.solmelix.supervoiceservice.bean;

import java.io.Serializable;

public class VoiceBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String time;
	public String child_id;
	public String _avd;
	public String mark;
	public String title;
	public String content;
	public String baidu;
	public String type;
	public String image;
	public String id;
	public String istest;
	public String code;

}
