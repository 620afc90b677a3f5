/*
 * Server URL constants, each built by concatenating onto Ip when the class loads. Most end in
 * "name=" so the caller can append a value; for example, SELECTINFO + 2 gives Ip +
 * "Mothed/Interface/selectinfo.php?page=2". ADDCHAT ends in "?" and expects a whole query string,
 * while INSERTADPAGE and INSERIMAGE take no query.
 */
package com.solmelix.supervoiceservice.util;

public class HttpUtil {

	public static final String Ip="http://api.example/";
	public static final String IMAGEIP="http://images.example/";
	public static final String SELECTCHAT= Ip+"Mothed/Interface/selectchat.php?j_id=";		//获取数据
	public static final String SELECTINFO= Ip+"Mothed/Interface/selectinfo.php?page=";		//获取文章
	public static final String SELECTMOVICE= Ip+"Mothed/Interface/selectmovice.php?page=";		//获取视频
	public static final String SELECTITEMINFO= Ip+"Mothed/Interface/selectiteminfo.php?id=";	//获取文章item
	public static final String ADDCHAT= Ip+"Mothed/Interface/addchat.php?";		//上传数据
	public static final String SELECTHEADPAGE= Ip+"Mothed/Interface/selecthead.php?index=";//获取广告
	public static final String INSERTADPAGE= Ip+"Mothed/Interface/inserthead.php";		//上传广告
	public static final String INSERIMAGE=Ip+"Mothed/Interface/inserimage.php";         //上传图片
	public static final String UPDATAAPP=Ip+"Mothed/Interface/UpdataApp.php?version=";	//版本检测

}
