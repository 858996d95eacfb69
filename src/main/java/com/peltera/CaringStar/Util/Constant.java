/*
 * Shared constants; ServerURL is not final, because RegisterDAL appends request names to it and
 * tests repoint it.
 */
package com.peltera.CaringStar.Util;

/**
 * 常量
 */
public class Constant {

	public static final int State_0 = 0;
	public static final int State_1001 = 1001;
	public static final int State_3800 = 3800;

	/** 国内版: 百度地图, 分享到微信/QQ */
	public static final String MapType = "Baidu";

	/** 服务器地址 */
	public static String ServerURL = "http://localhost:8080/";
}
