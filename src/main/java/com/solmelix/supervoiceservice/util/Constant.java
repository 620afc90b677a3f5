/*
 * Shared constants for the app: storage paths, a database location and table name, intent extra
 * keys, short string keys prefixed OA_, a union id, and the success and error codes. SDCARDPATH
 * and DIR_PATH are static fields computed once, when the class is loaded, from the external
 * storage root at that moment.
 */
package com.solmelix.supervoiceservice.util;

import android.os.Environment;

public class Constant {
	public static String SDCARDPATH =Environment.getExternalStorageDirectory()
			.getPath();
	public static String SQL_PATH="/data/data/com.solmelix.voiceclassic/databases/OAinfo";// 数据库所在手机里的路径

	public static final String SQLTABLE_NAME = "Messages";// 数据库中表名

	/**
	 * Built from SDCARDPATH during class initialisation, so assigning SDCARDPATH afterwards leaves
	 * DIR_PATH unchanged.
	 */
	public static String DIR_PATH = SDCARDPATH + "/.zuowen/"; // 系统图片路径

	/**
	 * A relative directory: HandleFile joins it onto the external storage root and creates it in
	 * its constructor when storage is mounted.
	 */
	public static final String SDFIREDIR = ".voice/file";

	public static final String INTENTKEY_VALUE = "intentkey_value";
	public static final String INTENTKEY_MARK = "intentkey_mark";
	
	public static final String OA_id = "id";
	public static final String OA_title = "title";
	public static final String OA_activity = "activity";
	public static final String OA_artist = "artist";
	public static final String OA_album = "album";
	public static final String OA_image = "image";
	public static final String OA_duration = "duration";
	public static final String OA_size = "size";
	public static final String OA_url = "url";
	public static final String OA_imagepath = "imagepath";
	public static final String OA_mark = "mark";
	public static final String OA_time = "time";
	public static final String OA_path = "path";
	public static final String OA_displayName = "displayName";
	public static final String OA_mimeType = "mimeType";
	public static final String OA_type = "type";
	public static final String OA_Message = "message";
	
	public static final String BAIDUUNIONID= "YOUR_BAIDU_UNION_ID";
	public static  final int SUCEEDE =1;
	public static  final int Error =0;

}
