/*
 * Holds the fixed server endpoints, the app version, the local database names and a pool of
 * content ids; getFcid picks one id from that pool at random.
 */
package com.melsatix.ny2012.common;

public class U8Constants {

	public static final String SERVER_URLAPI_ROOT = "http://joke.example/joke";
	public static final String SERVER_URLAPI_LIST = "sms_list.php";
	public static final String SERVER_URLAPI_CONTENT = "sms_content.php";
	public static final String SERVER_URLAPI_AJAX = "sms_ajax.php";
	public static final String SERVER_APK_REVERSION = "sms_reversion.php";
	public static final String LAYOUTID = "60,61";
    //版本号
	public static final int VERSION = 2;
    //是否开启测试
	public static final boolean AD_TEST = false;
    //本地收藏的数据库名称
    public static final String LOCAL_DB_NAME = "ny2.db";
    public static final String LOCAL_TABLE_NAME = "ny2_notes";
    public static final String CACHE_DIR = ".sms/logo";
    //随机选取的fcid
	private static int[] FCIDS = { 
		64164
	};
	public static int getFcid(){
        // Math.random() is below 1, so index falls in 0..length-1. With the single entry here it
        // is always 0.
        int index = (int)(Math.random()*FCIDS.length);
        if(index > FCIDS.length){
        	index = FCIDS.length;
        }
		return FCIDS[index];
	}
}
