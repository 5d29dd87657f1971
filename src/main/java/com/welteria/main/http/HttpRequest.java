/*
 * Builds the parameters for calls to one remote API endpoint, signs them, and starts background
 * tasks that report to a shared HttpResult callback. Every public method fills a HashMap with its
 * own values and, in most cases, the session, device and registration fields of the instance. It
 * then adds a timestamp and app key and computes the signature from that map. Last, it adds the
 * method name and signature and starts a BaseAsyncTask, or BaseUpLoadeAsyncTask2 when files go
 * along. Session and user id are read from MyShared once, in the constructor, and httptype passes
 * through untouched so the one callback can tell requests apart.
 */
package com.welteria.main.http;

import android.content.Context;

import com.welteria.utils.MyShared;
import com.welteria.utils.StringToSgin;
import com.welteria.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Each instance binds one Context and one HttpResult, and every request it starts shares them.
 */
public class HttpRequest {
	
	/**
	 * Set only in the constructor to an empty string, as is macaddress, so every request that
	 * includes these two keys sends empty values.
	 */
	private String push_android_id;
	private String macaddress;
	/**
	 * Always "0" in this class; wxBind22 sends its own literal under regmode instead of this
	 * field.
	 */
	private String regmode;
	/**
	 * Session token read from MyShared at construction; later changes to the stored value are not
	 * seen by this instance.
	 */
	private String session;
	/**
	 * User id cached the same way; methods that take their own userid parameter (login, userReg,
	 * userFindpass, qqBind, wxBind) send that parameter instead, because it shadows this field.
	 */
	private String userid;
	
	/**
	 * Handed to every task started here, together with the httptype the caller gives each method.
	 */
	private HttpResult httpResult;
	
	/**
	 * Used twice per request: once for StringToSgin.GetSign2 and once to build the background
	 * task.
	 */
	private Context context;
	
	/**
	 * Because session and userid are read only here, an update to the stored values reaches
	 * requests only through a new instance.
	 */
	public HttpRequest(Context context,HttpResult httpResult){
		this.context = context;
		this.httpResult = httpResult;
		// Falls back to "" when nothing is stored, and to "ph_guest" for the user id on the next
		// line.
		this.session = MyShared.GetString(context, "session", "");
		this.userid = MyShared.GetString(context, "userid", "ph_guest");
		this.push_android_id = "";
		this.macaddress = "";
		this.regmode = "0";
	}
		
    //登录 user_login
    public void login(String userid,String pass,int httptype){
    	// The userid put here is the method parameter, not the cached field, sent with the
    	// password and the instance's session and device fields.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("pass", pass);
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
		map.put("session", session);
		
		// Timestamp and appkey are put before signing so both are in the map GetSign2 receives;
		// the pattern stops at seconds, so two calls within the same second carry the same
		// timestamp.
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		// At this call the map holds neither method nor sign; both are put only afterwards, so
		// moving those puts above this line would change what gets signed.
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "user_login");
		map.put("sign", sign);
		// Every method uses the same URL; the third argument is the progress flag, fixed true
		// here, while list and history queries pass false or the caller's showprogress.
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
	
    	
    }
	//注册 user_reg
    public void userReg(String userid,String mobile,String verify,String pass,String province,String town,String county,String name,String usersort,int httptype){
    	// Registration sends the userid parameter, verify code and profile location fields as
    	// given; HashMap accepts null values, so a null argument is still put under its key.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("mobile", mobile);
		map.put("verify", verify);
		map.put("pass", pass);
		map.put("province", province);
		map.put("town", town);
		map.put("county", county);
		map.put("name", name);
		map.put("usersort", usersort);
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
		map.put("session", session);
		
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		// Same order as login: the method name goes in after the signature is computed.
		map.put("method", "user_reg");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
	
    }
    
    //货源查询  goods_query
    public void queryGoodsList(String frompro,String fromtown,String fromcounty,String topro,String totown, String tocounty,String carlong,String cartype,int p,boolean showprogress,int httptype){
    	// Filters are fixed to type "all" with empty keyword, upkey, weight and volume; only
    	// route, vehicle and page come from the caller.
    	Map<String, String> map = new HashMap<String, String>();
    	String type = "all";
    	String keyword = "";
    	String upkey = "";
    	String weight = "";
    	String volume = "";
		map.put("userid", userid);
		map.put("type", type);
		map.put("keyword", keyword);
		map.put("upkey", upkey);
		map.put("frompro", frompro);
		map.put("fromtown", fromtown);
		map.put("fromcounty", fromcounty);
		map.put("topro", topro);
		map.put("totown", totown);
		map.put("tocounty", tocounty);
		map.put("weight", weight);
		map.put("volume", volume);
		map.put("carlong", carlong);
		map.put("cartype", cartype);
		// The page number becomes text by concatenation, e.g. p = 3 gives "3"; ps fixes the page
		// size at 30 here, while the history queries further down use 20.
		map.put("p", ""+p);
		map.put("ps", "30");
		
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
		map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "goods_query");
		map.put("sign", sign);
		// The caller's showprogress replaces the fixed flag most other methods pass.
		new BaseAsyncTask(context, map,showprogress, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
	
    	
    }
	//车源查询  cars_query //frompro,fromtown,fromcounty,topro,totown,tocounty,carlong,cartype,p/ps 
    public void queryCarsList(String frompro,String fromtown,String fromcounty,String topro,String totown, String tocounty,String carlong,String cartype,int p,boolean showprogress,int httptype){
    	// Same filter defaults as queryGoodsList, except that weight and volume are not sent at
    	// all; put order differs, but a HashMap keeps no order of its own.
    	Map<String, String> map = new HashMap<String, String>();
    	String type = "all";
    	String keyword = "";
    	String upkey = "";
		map.put("userid", userid);
		map.put("type", type);
		map.put("keyword", keyword);
		map.put("upkey", upkey);
		map.put("frompro", frompro);
		map.put("fromtown", fromtown);
		map.put("fromcounty", fromcounty);
		map.put("topro", topro);
		map.put("totown", totown);
		map.put("tocounty", tocounty);
		map.put("carlong", carlong);
		map.put("cartype", cartype);
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
		map.put("p", p+"");
		map.put("ps", "30");
		map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		// Only this method name tells the endpoint that this is the cars query rather than the
		// goods query.
		map.put("method", "cars_query");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,showprogress, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
	
    	
    }
	//专线查询
    public void querySpecialList(String frompro,String fromtown,String fromcounty,String topro,String totown,String tocounty,String carlong,String cartype,int p, boolean showprogress,int httptype){
    	Map<String, String> map = new HashMap<String, String>();
    	// Unlike the goods and cars queries, type is sent as an empty string here instead of
    	// "all".
    	String type = "";
    	String keyword = "";
    	String upkey = "";
		map.put("userid", userid);
		map.put("type", type);
		map.put("keyword", keyword);
		map.put("upkey", upkey);
		map.put("frompro", frompro);
		map.put("fromtown", fromtown);
		map.put("fromcounty", fromcounty);
		map.put("topro", topro);
		map.put("totown", totown);
		map.put("tocounty", tocounty);
		map.put("carlong", carlong);
		map.put("cartype", cartype);		
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
		map.put("p", p+"");
		map.put("ps", "30");
		map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		// Method specline_query; page size stays at 30, as in the other public list queries.
		map.put("method", "specline_query");
		map.put("sign", sign);
		new BaseAsyncTask(context, map, showprogress, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
	
    	
    }
    //货源车源专线 - 详情
    public void queryDetailInfo(String id2, int flags, int httptype){
    	// One method covers three detail calls: the record id goes under id2, and flags picks the
    	// method name after signing.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("id2", id2);
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
		map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		
		// Signing happens before the branch, so the map that is signed is the same whichever flag
		// is chosen.
		String sign = StringToSgin.GetSign2(context, map);
		// flags 0 selects goods_info, 1 cars_info and 2 specline_info; any other value puts no
		// method entry, and the request is still started.
		if(flags == 0){//货源
			map.put("method", "goods_info");
		}else if(flags == 1){//车源
			map.put("method", "cars_info");
		}else if(flags==2){//专线
			map.put("method", "specline_info");
		}
		map.put("sign", sign);
		// Detail lookups pass false as the progress flag.
		new BaseAsyncTask(context, map,false, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
    }
    
    
    
    //货源提交
    public void goodsSubmit(String frompro,String fromtown,String fromcounty,String topro,String totown,String tocounty,String info,String name,String mobile,
    		String code,String phone,String weight,String volume,String cartype,String carlong,String price,String day,String sort,int httptype){
    	// Posts a goods listing with route, description, contact (name, mobile, code, phone), load
    	// (weight, volume), vehicle needs, price, day and sort, all strings put unchanged.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("frompro", frompro);
		map.put("fromtown", fromtown);
		map.put("fromcounty", fromcounty);
		map.put("topro", topro);
		map.put("totown", totown);
		map.put("tocounty", tocounty);
		map.put("info", info);
		map.put("name", name);
		map.put("mobile", mobile);
		
		map.put("code", code);
		map.put("phone", phone);
		map.put("weight", weight);
		map.put("volume", volume);
		
		map.put("cartype", cartype);
		map.put("carlong", carlong);
		map.put("price", price);
		map.put("day", day);
		map.put("sort", sort);
		
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
		map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "goods_submit");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
    	
    }
	//车源提交
    public void carsSubmit(String frompro,String fromtown,String fromcounty,String topro,String totown,String tocounty,String info,String mobile,
    		String code,String name,String phone,String carid,String type,String day,String tonnage,String volume,String carlong,String cartype,String goofftime,int httptype){
    	// Parameter order differs from goodsSubmit: mobile and code come before name here, and
    	// load is given as tonnage rather than weight; every argument is a String, so the compiler
    	// cannot catch a swapped pair.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("frompro", frompro);
		map.put("fromtown", fromtown);
		map.put("fromcounty", fromcounty);
		map.put("topro", topro);
		map.put("totown", totown);
		map.put("tocounty", tocounty);
		map.put("info", info);
		map.put("mobile", mobile);
		map.put("code", code);
		
		map.put("name", name);
		map.put("phone", phone);
		map.put("carid", carid);
		map.put("type", type);
		map.put("day", day);
		
		map.put("tonnage", tonnage);
		map.put("volume", volume);
		map.put("carlong", carlong);
		map.put("cartype", cartype);
		map.put("goofftime", goofftime);
	
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
		map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "cars_submit");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
    	
    }
    //专线提交 specline_submit frompro fromtown fromcounty topro totown tocounty remark mobile code phone maingoods cartype carquntity station weight carlong
    public void speclineSubmit(String frompro,String fromtown,String fromcounty,String topro,String totown,String tocounty,String remark,String mobile,
    		String code,String phone,String maingoods,String cartype,String carquntity,String station,String weight,String carlong,int httptype){
    	// Free text goes under remark here, where the goods and cars submits use info.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("frompro", frompro);
		map.put("fromtown", fromtown);
		map.put("fromcounty", fromcounty);
		map.put("topro", topro);
		map.put("totown", totown);
		map.put("tocounty", tocounty);
		map.put("remark", remark);
		map.put("mobile", mobile);
		map.put("code", code);
		
		map.put("phone", phone);
		map.put("maingoods", maingoods);
		map.put("cartype", cartype);
		// The key is spelled carquntity; renaming it changes both what is sent and what is signed.
		map.put("carquntity", carquntity);
		map.put("station", station);
		
		map.put("weight", weight);
		map.put("carlong", carlong);
		
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
		map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "specline_submit");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
    	
    }
    //实名认证user_idcard:name( 姓名)、idcard( 身份证号码)
    public void userIdcard(String name,String idcard,int httptype){
    	// Name and ID number are sent as given, with no format check in this method, under the
    	// cached userid.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("name", name);
		map.put("idcard", idcard);
		
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
		map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "user_idcard");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
    	
    }
    // 查询货源车源专线联系方式get_contact type、 id2
    public void getContact(String type,String id2,int httptype){
    	// type and id2 pick the kind of record and the record; unlike queryDetailInfo, the kind
    	// travels as a parameter and the method name stays get_contact.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("type", type);
		map.put("id2", id2);
		
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
		map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "get_contact");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
    	   
    }
    
    //广告查询 ad_query id
    public void adQuery(String id,int httptype){
    	// Ad lookup by id, with false as the progress flag.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("id", id);
		
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
		map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "ad_query");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,false, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
   	 
    }
    
    //问题反馈  user_feedback
    public void userFeedback(String type,String content,String contact,int httptype){
    	// Only userid, the feedback fields and session are put before timestamp and appkey;
    	// push_android_id, macaddress and regmode are left out, so the signed map is smaller than
    	// in most methods.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("type", type);
		map.put("content", content);
		map.put("contact", contact);	
		map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "user_feedback");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
   	 
    	
    }
   //用户信息  user_info
    public void userInfo(boolean showprogress,int httptype){
    	// Only userid and the shared fields; the caller picks whether progress is shown.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
		map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "user_info");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,showprogress, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
    	
    }
    
    //用户头像 user_files doctype=headpic
    public void userHeadPic(int httptype){
    	// Shares the method name user_files with userFiles, narrowed by doctype "headpic";
    	// userFiles sends no doctype.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("doctype", "headpic");
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
		map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "user_files");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
   	
    }
    
    
    
    
    //获取类型 user_types typeid
    public void userTypes(String typeid,int httptype){
    	// No userid or device fields: only typeid, session, timestamp and appkey go into the
    	// signed map.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("typeid", typeid);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "user_types");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
   	
    	
    }
    //发送验证码 mobile_code_send mobile【手机号码】
    public void mobileCodeSend(String mobile,int httptype){
    	// Sent without userid or device fields; only mobile, session, timestamp and appkey are
    	// signed.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "mobile_code_send");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
    }
    

   //验证验证码 mobile_code_verify mobile【手机号码】 code【验证码】
    public void mobileCodeVerify(String mobile,String code,int httptype){
    	// Pairs mobile with code; like mobileCodeSend, no userid or device fields are included.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("code", code);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "mobile_code_verify");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
   	
    }
   
    //忘记密码 user_findpass
    public void userFindpass(String userid,String mobile,String verify,String newpass,int httptype){
    	// Uses the userid parameter rather than the cached field, puts the new password under
    	// newpass, and leaves the device fields out.
    	Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("mobile", mobile);
		map.put("verify", verify);
		map.put("newpass", newpass);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "user_findpass");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
   	
    }
    //修改密码 user_chpass oldpass( 旧密码) newpass( 新密码)
    public void userChpass(String oldpass,String newpass,int httptype){
    	// Uses the cached userid, so it applies to the account whose id was stored when this
    	// instance was built.
    	Map<String, String> map = new HashMap<String, String>();
    	map.put("userid", userid);
		map.put("oldpass", oldpass);
		map.put("newpass", newpass);
		
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "user_chpass");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
    	
    	
    }
     //完善信息 user_update；userid 取当前登录用户，参数 userid2 不使用
     public void user_update(String userid2,String usersort,String station,String group_a,
    		 String province,String town,String county,String name,String identification,String sex, String address, String telcode, String phone, String phone2,
    		 String phone3, String mobile, String mobile2, String mobile3, String qq, String email,String telcode2,int httptype){
    	 
    	 // Takes 21 String parameters, with telcode2 last, after email, although it is put next to
    	 // telcode in the map; callers must follow the declared order exactly.
    	 Map<String, String> map = new HashMap<String, String>();
    	
		map.put("userid", userid);
		map.put("usersort", usersort);
		map.put("station", station);
		map.put("group_a", group_a);
		map.put("province", province);
		
		map.put("town", town);
		map.put("county", county);
		map.put("name", name);
		map.put("identification", identification);
		map.put("sex", sex);
		
		
		map.put("address", address);
		map.put("telcode", telcode);
		map.put("telcode2", telcode2);
		
		map.put("phone", phone);
		map.put("phone2", phone2);
		
		map.put("phone3", phone3);
		map.put("mobile", mobile);
		map.put("mobile2", mobile2);
		map.put("mobile3", mobile3);
		map.put("qq", qq);
		map.put("email", email);
		

		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
		map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "user_update");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
    	 
    	 
    	 
     }
   
     //证件上传 user_file_submit，文件随请求一起上传
     public void userFileUbmit(Map<String, File> mapFile,String doctype,String filename,int httptype){
    	// Only these text entries are signed; mapFile goes straight to the upload task and never
    	// reaches GetSign2.
    	Map<String, String> map = new HashMap<String, String>();
    	
		map.put("userid", userid);
		map.put("doctype", doctype);
		map.put("filename", filename);
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "user_file_submit");
		map.put("sign", sign);
	
		// The upload task takes its arguments in a different order from BaseAsyncTask: URL and
		// callback come before the maps, two null slots follow the file map, and the progress flag
		// true sits just before httptype.
		new BaseUpLoadeAsyncTask2(context, "https://api.example/index.php/Api/index", httpResult, map, mapFile, null, null, true, httptype).execute();

    	 
     }


     //查询证件 user_files
     public void userFiles(int httptype){
     	// Sends no doctype, unlike userHeadPic, which calls the same user_files method.
     	Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "user_files");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
     	
     }
    
 //我的货源 goods_his_query frompro,fromtown,fromcounty,topro,totown,tocounty, type, p/ps
    public void goodshisQuery(String frompro, String fromtown,  String fromcounty,  String topro,  String totown,  String tocounty,  String type,  int p,int httptype){
    	// History of the current user's goods listings, filtered by route and type; the page size
    	// is 20 rather than the 30 of the public queries.
    	Map<String, String> map = new HashMap<String, String>();
     	
		map.put("userid", userid);
		map.put("frompro", frompro);
		map.put("fromtown", fromtown);
		map.put("fromcounty", fromcounty);
		map.put("topro", topro);
		map.put("totown", totown);
		map.put("tocounty", tocounty);
		
		map.put("type", type);
		map.put("p", p+"");
		map.put("ps", "20");
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "goods_his_query");
		map.put("sign", sign);
		// All three history queries pass false as the progress flag.
		new BaseAsyncTask(context, map,false, "https://api.example/index.php/Api/index", httptype, httpResult).execute();

    }
    
  //我的车源 cars_his_query frompro,fromtown,fromcounty,topro,totown,tocounty,cartype p/ps
    public void carshisQuery(String frompro, String fromtown,  String fromcounty,  String topro,  String totown,  String tocounty,  String cartype ,  int p,int httptype){
    	// Same shape as goodshisQuery, with cartype in place of type.
    	Map<String, String> map = new HashMap<String, String>();
     	
		map.put("userid", userid);
		map.put("frompro", frompro);
		map.put("fromtown", fromtown);
		map.put("fromcounty", fromcounty);
		map.put("topro", topro);
		map.put("totown", totown);
		map.put("tocounty", tocounty);
		map.put("cartype", cartype);
		
		map.put("p", p+"");
		map.put("ps", "20");
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "cars_his_query");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,false, "https://api.example/index.php/Api/index", httptype, httpResult).execute();

    }
       //我的专线specline_his_query frompro,fromtown,fromcounty,topro,totown,tocounty,cartype p/ps
	  public void speclinehisQuery(String frompro, String fromtown,  String fromcounty,  String topro,  String totown,  String tocounty, String cartype,  int p,int httptype){
	 		// Same as carshisQuery apart from the method name specline_his_query.
	 		Map<String, String> map = new HashMap<String, String>();
	     	
			map.put("userid", userid);
			map.put("frompro", frompro);
			map.put("fromtown", fromtown);
			map.put("fromcounty", fromcounty);
			map.put("topro", topro);
			map.put("totown", totown);
			map.put("tocounty", tocounty);
			
			map.put("cartype", cartype);
			
			map.put("p", p+"");
			map.put("ps", "20");
			map.put("push_android_id",push_android_id);
			map.put("macaddress", macaddress);
			map.put("regmode", regmode);
		  	map.put("session", session);
			String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
			map.put("timestamp", date);
			map.put("appkey", "YOUR_APP_KEY"); 
			String sign = StringToSgin.GetSign2(context, map);
			map.put("method", "specline_his_query");
			map.put("sign", sign);
			new BaseAsyncTask(context, map,false, "https://api.example/index.php/Api/index", httptype, httpResult).execute();

	 }
   //msg_query 消息查询 消息中心 status type
   public void msgQuery(String status ,String type,int httptype){
	   // status and type filter the message list; no paging entries are sent.
	   Map<String, String> map = new HashMap<String, String>();
	     	
		map.put("userid", userid);
		map.put("status", status);
		map.put("type", type);
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "msg_query");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,false, "https://api.example/index.php/Api/index", httptype, httpResult).execute();

	 
   }
   //查询消息详情 msg_info id
   public void getmsgQuery(String id,int httptype){
	   // Fetches one message by id through msg_info.
	   Map<String, String> map = new HashMap<String, String>();
	     	
		map.put("userid", userid);
		map.put("id", id);
		
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "msg_info");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,false, "https://api.example/index.php/Api/index", httptype, httpResult).execute();

	 
   }
   
   //获取设置 get_setup
   public void getSetup(boolean showprogress,int httptype){
	   // Only userid and the shared fields; the caller picks the progress flag, as in userInfo.
	   Map<String, String> map = new HashMap<String, String>();
	     	
		map.put("userid", userid);
	
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "get_setup");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,showprogress, "https://api.example/index.php/Api/index", httptype, httpResult).execute();

	 
   }
   
   //积分金额查询 score_log type
   public void scoreLog(String type ,int httptype){
	   // type selects the log to fetch; false is passed as the progress flag.
	   Map<String, String> map = new HashMap<String, String>();
	     	
		map.put("userid", userid);
		map.put("type", type);
	
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "score_log");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,false, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
	 
   }
   
   //支付记录 pay_log
   public void payLog(int httptype){
	   // Has no call-specific parameters beyond the cached userid.
	   Map<String, String> map = new HashMap<String, String>();
	     	
		map.put("userid", userid);
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "pay_log");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,false, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
	 
   }
   //score_mod 积分挂点
   public void scoreMod(String score_id,String score_count,String to_userid,int httptype){
	   // score_id, score_count and to_userid are put as strings exactly as given; no amount check
	   // happens here.
	   Map<String, String> map = new HashMap<String, String>();
	     	
		map.put("userid", userid);
		map.put("score_id", score_id);
		map.put("score_count", score_count);
		map.put("to_userid", to_userid);
		
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "score_mod");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
	   
   }
 //支付提交
   public void paySubmit(String typeid ,String money,String to_userid,int httptype){
	   // money travels as the caller's string, so its format (for example "10.00" against "10") is
	   // decided by the caller and is part of what gets signed.
	   Map<String, String> map = new HashMap<String, String>();
	     	
		map.put("userid", userid);
		map.put("typeid", typeid);
		map.put("money", money);
		map.put("to_userid", to_userid);
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "pay_submit");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
	 
   }
   //市区查询  province省ID  city 市ID
   public void areas(String province ,String city,int httptype){
	   // province and city are put even when empty or null, since both keys are always written.
	   Map<String, String> map = new HashMap<String, String>();
	     	
		map.put("userid", userid);
		map.put("province", province);
		map.put("city", city);
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "areas");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
	 
   }
   
   //微信支付  wxpay
   public void wxPay(String trade_no,String money,int httptype){
	   // trade_no and money are signed together with the shared fields under the method name
	   // wxpay.
	   Map<String, String> map = new HashMap<String, String>();
	     	
		map.put("userid", userid);
		map.put("trade_no", trade_no);
		map.put("money", money);
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "wxpay");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
	 
   }
   
  //第三方登录 third_login type openid access_token code
   public void thirdLogin(String type, String openid,String access_token,String code,int httptype){
	   // Sends no userid entry; type, openid, access_token and code are put as given, alongside
	   // the session and device fields.
	   Map<String, String> map = new HashMap<String, String>();
	     	
		map.put("type", type);
		map.put("openid", openid);
		map.put("access_token", access_token);
		map.put("code", code);
		map.put("push_android_id",push_android_id);
		map.put("macaddress", macaddress);
		map.put("regmode", regmode);
	  	map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "third_login");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
	
   }
   //上传位置 location_submit 
   public void locationSubmit(String lng, String lat,String baidu,String google,String gpsoo,int httptype ){
	   // Coordinates go as strings under lng and lat plus three provider-named keys; the device
	   // fields are omitted and the progress flag is false.
	   Map<String, String> map = new HashMap<String, String>();
	     	
		map.put("userid", userid);
		map.put("lng", lng);
		
		map.put("lat", lat);
		map.put("baidu", baidu);
		map.put("google", google);
		map.put("gpsoo", gpsoo);
		
		map.put("session", session);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "location_submit");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,false, "https://api.example/index.php/Api/index", httptype, httpResult).execute();  
	   
   }
   
 //QQ绑定账号 third_bind
   public void qqBind(String userid, String openid,String mobile,String pass,String type,String verify,int httptype){
	   // Uses the userid parameter and sends password and verify code with the openid;
	   // push_android_id, macaddress and regmode are omitted.
	   Map<String, String> map = new HashMap<String, String>();
	     	
		map.put("userid", userid);
		map.put("openid", openid);
		map.put("mobile", mobile);
	  	map.put("session", session);
	  	map.put("pass", pass);
	  	map.put("type", type);
	  	map.put("verify", verify);
		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		map.put("timestamp", date);
		map.put("appkey", "YOUR_APP_KEY"); 
		String sign = StringToSgin.GetSign2(context, map);
		map.put("method", "third_bind");
		map.put("sign", sign);
		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
			   
   }
     //微信账号绑定 third_bind
     public void wxBind(String userid, String openid,String mobile,int httptype){
  	   // Shares the third_bind method with qqBind but puts only userid, openid, mobile and session
  	   // before timestamp and appkey.
  	   Map<String, String> map = new HashMap<String, String>();
  	     	
  		map.put("userid", userid);
  		map.put("openid", openid);
  		map.put("mobile", mobile);
  		
  	  	map.put("session", session);
  		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
  		map.put("timestamp", date);
  		map.put("appkey", "YOUR_APP_KEY"); 
  		String sign = StringToSgin.GetSign2(context, map);
  		map.put("method", "third_bind");
  		map.put("sign", sign);
  	
  		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
  			   
     }
     
     //微信账号验证码绑定 third_bind
     public void wxBind22(String mobile, String verify,String pass,int httptype){
  	   // No userid entry; regmode is the literal "Android" and type the literal "wxchat" rather
  	   // than instance values, while push_android_id still comes from the field.
  	   Map<String, String> map = new HashMap<String, String>();
  	     	
  		
		map.put("mobile", mobile);
		map.put("session", session);
		map.put("regmode", "Android");
		map.put("verify", verify);
		map.put("type", "wxchat");
		map.put("pass", pass);
		map.put("push_android_id",push_android_id);
		
  		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
  		map.put("timestamp", date);
  		map.put("appkey", "YOUR_APP_KEY"); 
  		String sign = StringToSgin.GetSign2(context, map);
  		map.put("method", "third_bind");
  		map.put("sign", sign);
  	
  		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
  			   
     }
     //third_bind，除 userid 外均使用固定参数
     public void wxBind3(String openid,String mobile,String verify,String pass,int httptype){
    	   // userid is built by prefixing the mobile argument, e.g. mobile "123" gives
    	   // "wechat123"; the other call-specific entries are literals, and the password key here
    	   // is newpass, not pass as in wxBind22.
    	   Map<String, String> map = new HashMap<String, String>();
    	     	
    		
    		map.put("userid", "wechat"+mobile);
    		map.put("mobile", "13800000000");
    		map.put("verify", "1");
    		map.put("openid", "2");
    		map.put("newpass", "123");
    		map.put("push_android_id",push_android_id);
    		map.put("macaddress", macaddress);
    		map.put("regmode", regmode);
    	  	map.put("session", session);
    		String date = StringUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
    		map.put("timestamp", date);
    		map.put("appkey", "YOUR_APP_KEY"); 
    		String sign = StringToSgin.GetSign2(context, map);
    		map.put("method", "third_bind");
    		map.put("sign", sign);
    	
    		new BaseAsyncTask(context, map,true, "https://api.example/index.php/Api/index", httptype, httpResult).execute();
    			   
       }
	

}
