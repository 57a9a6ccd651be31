/*
 * Holds the server base address and the error-log endpoint as mutable static strings.
 */
package com.zenvitor.utils;

public class BaseUrl {
    public static String BaseUrl="http://203.0.113.10:8089/";//正式

   public static String Base_erro_url="http://203.0.113.11:8081/sendmail/sendmail.php";//错误日志

}
