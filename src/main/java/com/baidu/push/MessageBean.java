/*
 * Holds one pushed message as fastjson parses it from JSON text, filling the public fields by
 * name; each getter returns its field unchanged.
 */
package com.baidu.push;

public class MessageBean {
	public String id;
	public String type;
	public String title;
	public String message;
	public String url;
	public String imagepath;
	public String time;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getUrl() {
		return url;
	}

	public String getImagepath() {
		return imagepath;
	}

	public String getTime() {
		return time;
	}
}
