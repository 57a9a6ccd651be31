/*
 * Process-wide state and constants held in static fields, shared by every caller and lost when the
 * process ends. CheckLoginType reads the flag that SetIsLoginType writes; the flag starts false,
 * so the check fails until the setter is called with true.
 */
package com.zenvitor.Dto;

import android.app.Activity;

import com.zenvitor.Dto_data.Data_Login_Child;
import com.zenvitor.fragment.SecondFragment;
import com.zenvitor.utils.BaseToll;
import com.example.appuninstalldemo.LoginActivity;

public class Public {
	public static SecondFragment main_fragment;
	public static boolean isBack;
	public static String package_name; //包名
	public static String headtype;    	//程序头部
	public static PhoneScreen phoneScreen; //手机屏幕尺寸
	public static Request_Type_Category category; //分组数据
	public static boolean isRefresh = false;
	public static String screen;
	/**
	 * Unlike E_404 and E_504 these are not final, so an assignment anywhere changes them for every
	 * reader.
	 */
	public static String resultCode_seccess= "000000";//请求数据成功的resultCode
	public static String resultCode_faild= "999999";//请求数据异常的resultCode
	public static final String E_404 ="404";
	public static final String E_504 ="504";
	public static String shareUrlname ="SETTING_Acount";//存放用户验证的SP名字
	public static String shareIsFisrtLogin ="SETTING_IsFisrtLogin";//存放程序初始化的SP名字
	/**
	 * Each Save_ key string equals its own field name, so renaming a field does not change the
	 * stored key.
	 */
	public static String Save_name="Save_name";//保存登陆用户名
	public static String Save_password="Save_password";//保存登陆用户密码
	public static String Save_BabyName="Save_BabyName";//保存宝宝名
	public static String Save_UID="Save_UID";//保存UID
	public static String Save_num="Save_num";//保存验证码
	public static String Save_Username="Save_Username";//保存用户头像姓名
	public static String Save_Userlevel="Save_Userlevel";//保存用户头像级别
	public static String Save_Userurl="Save_Userurl";//保存用户头像URL
	public static String photochace="Zenvitor_image";//存放程序中的图片缓存
	/**
	 * Boxed Boolean: passing null to SetIsLoginType makes CheckLoginType throw a
	 * NullPointerException when it unboxes the flag.
	 */
	public static Boolean IsLogin=false;//是否为登录状态
	public static int Add_baby_code =12000;
	public static String user_phone;
	public static String user_pass;
	public static String deviceID;
	public static String version;
	public static String ANDROID ="android";
	public static String Sign_key ="YOUR_SIGN_KEY";
	public static String DES_Key;
	public static Request_Login login_dto = null;
	public static Data_Login_Child data_child = null;//当前宝宝的信息
	public static String growBookid;
	public static String growBooktext;//成长印记的标题
	public static String growBookColor;
	/**
	 * Kept apart from the int sizes in phoneScreen; nothing here keeps the two in step.
	 */
	public static String width ;
	public static String height;
	public static String packagename ;
	public static String fileName;//升级包名
	public static Activity finishActivity;
	public static void SetIsLoginType(Boolean islogin){
		IsLogin=islogin;
	}
	/**
	 * 检查登陆状态
	 * @param activity
	 * @return
	 */
	public static Boolean CheckLoginType(Activity activity){
		Boolean flag = false;
		// When not logged in, it shows a toast and opens LoginActivity, then still returns false,
		// so callers must stop their own action.
		if (Public.IsLogin) {
			flag = true;
		}else {
			BaseToll.showToast(activity, "请先登录");
			BaseToll.SetIntent(activity, LoginActivity.class, false);
		}
		return flag;
	}
}
