package com.solmelix.supervoiceservice.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so instances can be passed whole, for example as an intent extra; keep
 * serialVersionUID unchanged.
 */
public class J_bean implements Serializable {
	private static final long serialVersionUID = 1L;
	public VoiceBean X_data;
	public boolean J_return;
	public List<VoiceBean> J_data;

	/** The server's reply as a J_bean, or null when the body is not one (an error page, nothing). */
	public static J_bean parse(String body) {
		try {
			return JSON.parseObject(body, J_bean.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
