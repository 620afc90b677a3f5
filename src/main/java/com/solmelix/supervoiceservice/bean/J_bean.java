package com.solmelix.supervoiceservice.bean;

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

}
