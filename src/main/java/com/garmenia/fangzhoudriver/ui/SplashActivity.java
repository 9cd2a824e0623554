/*
 * Shows a full-screen splash and, after one second, either opens ActLogin or logs in again with
 * saved credentials, depending on whether a remembered password is stored under Login_upwd in the
 * LoginPref preferences. loginhttpMan posts the login form to login.action. On success it stores
 * the uid and tokens in preferences and routes by the server's verify result. Only the success
 * case opens the local database, registers this activity for XMPP and network events, and calls
 * doxmppLogin, which starts the XMPP session and opens ActHost. A rejected login clears the saved
 * credentials and falls back to ActLogin.
 */
package com.garmenia.fangzhoudriver.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.garmenia.fangzhoudriver.MyApplication;
import com.garmenia.fangzhoudriver.R;
import com.garmenia.fangzhoudriver.bean.ChatMessage;
import com.garmenia.fangzhoudriver.net.NetTools;
import com.garmenia.fangzhoudriver.sqlite.ISQLiteDBService;
import com.garmenia.fangzhoudriver.sqlite.SQLiteDBService;
import com.garmenia.fangzhoudriver.ui.activity.ShenHeStateActivity;
import com.garmenia.fangzhoudriver.ui.activity.UploadIdCardActivity;
import com.garmenia.fangzhoudriver.ui.base.IXmppNotify;
import com.garmenia.fangzhoudriver.utils.DES;
import com.garmenia.fangzhoudriver.utils.DialogUtil;
import com.garmenia.fangzhoudriver.utils.PreferenceUtils;
import com.garmenia.fangzhoudriver.utils.SysTermTools;
import com.garmenia.fangzhoudriver.utils.SystemUtils;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.XmppEventNotifyManager;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.XmppMSGManager;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.data.DeviceInfo;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.data.XmppConnectionState;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.data.XmppData;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.packact.GroupMessage;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.packact.IQ;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.packact.Message;
import com.garmenia.fangzhoudriver.xmpp.pojo.LocalData;
import com.garmenia.fangzhoudriver.xmpp.utils.android.net.ALConnectionManager;
import com.garmenia.fangzhoudriver.xmpp.utils.android.net.ALNetworkChangedListener;
import com.garmenia.fundation.http.HttpRestClient;
import com.garmenia.fundation.http.JsonHttpResponseHandler;
import com.garmenia.fundation.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements IXmppNotify, ALNetworkChangedListener {
	private PreferenceUtils preferences;
	private Handler mHandler;
	/**
	 * Filled from the login response's data object and read by doxmppLogin, so it is set only
	 * after an accepted login.
	 */
	private HashMap<String, String> mMap;
	private Dialog dialog;
	private String upwd;
	
	private boolean isXmppLogin;
	private  boolean islogin;
	public ISQLiteDBService sqliteDBService;

	/**
	 * Opens the login screen and finishes the splash so Back doesn't return here. It is also run
	 * directly after a rejected login.
	 */
	Runnable gotoLoginAct = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(SplashActivity.this, ActLogin.class));
			finish();
		}
	};
	/**
	 * Despite its name, this starts the HTTP login; the main screen is opened later, by
	 * doxmppLogin.
	 */
	Runnable gotoMainAct = new Runnable() {
		@Override
		public void run() {
			loginhttpMan();
		}
	};

		 private Dialog outlogin_dialog;

	// 启动入口
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash);
		 
		
		// This progress dialog is cancelled on each failure path and at the end of doxmppLogin.
		dialog=DialogUtil.getCenterProgressDialog(this, R.string.login_prompt,true);
		
      youmengAnalyze();

      String log=getDeviceInfo(this);
	  Log.i("isme",String.valueOf(log));
	
	  preferences = PreferenceUtils.getInstance(this, "LoginPref");
	  // The version name is stored under the key versoin, which loginhttpMan reads back as the
	  // version parameter.
	  preferences.put("versoin", SystemUtils.getVersionName(this));
	  
	  upwd = preferences.getString("Login_upwd", "");//记住的password
	
	   mHandler=new Handler();
	   // An empty or missing remembered password leads to the login screen. Both paths wait 1000
	   // ms on the main-thread handler, so the splash layout stays visible.
	   if(!TextUtils.isEmpty(upwd)){
		   mHandler.postDelayed(gotoMainAct, 1000);
		}else{
			mHandler.postDelayed(gotoLoginAct, 1000);
		}
	
	}

	/*
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// These calls are paired with the ones in onPause so the push and analytics libraries see
		// each visible period.
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart("start");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd("end");
		MobclickAgent.onPause(this);
	}

	/*
	 * 获取设备信息
	 */
	public static String getDeviceInfo(Context context) {
		// Builds JSON with mac and device_id keys. device_id takes the first non-empty value of
		// the telephony device id, the Wi-Fi MAC and ANDROID_ID, in that order.
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	/*
	 * 友盟分析参数
	 * 
	 */
	private void youmengAnalyze() {
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}
		private void loginhttpMan() {
			
			Map<String, String> map=SysTermTools.getPhoneInfo(this);// 手机型号  手机sdk   
			RequestParams requestParams = new RequestParams();
			
			  // NetTools.getmap supplies the device, time and sign values sent at the end of the
			  // form.
			  Map<String, String> map_all = NetTools.getmap(this);
				requestParams.put("version",preferences.getString("versoin", ""));
				requestParams.put("token",JPushInterface.getRegistrationID(getApplication()));
				requestParams.put("os", "android");
	            // 用户账号密码
		        requestParams.put("username", (String) MyApplication.getInstance().getPerferceMap().get("uname"));
				
                // The password is DES-encrypted before sending. If encryption throws, the form is
                // posted with no passwd field.
                try {
                	requestParams.put("passwd",DES.encryptDES((String) MyApplication.getInstance().getPerferceMap().get("upwd"), "DES_KEY_PLACEHOLDER"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				requestParams.put("role", "driver");//角色 司机 = driver
				requestParams.put("downfrom","tengxun");
				requestParams.put("sdkversion", map.get("sdkVersion"));
				requestParams.put("model", map.get("model"));
				requestParams.put("device", map_all.get("device"));
				requestParams.put("time", map_all.get("time"));
				requestParams.put("sign", map_all.get("sign"));	
				
				HttpRestClient.postHttpHuaShangha(this,"login.action", requestParams,
						new JsonHttpResponseHandler() {
				
					@Override
					public void onSuccess(JSONObject response) {
						Log.e("response登录返回的》。》》",response.optString("result"));
				
						try {
							// A result of "1" means the server accepted the login. Any other value
							// is treated as a rejection, and its message is read from error.msg.
							if (response.getString("result").equals("1")) {
								mMap = new HashMap<String, String>();
									
									JSONObject data;
									try {
										data = response.getJSONObject("data");
										mMap.put("name", data.getString("name"));
										mMap.put("isworking", data.getString("isworking"));
										mMap.put("uid", data.getString("uid"));
										mMap.put("token", data.getString("token"));
										mMap.put("refresh_token", data.getString("refresh_token"));
										// Saved before the verify check, so the uid and tokens
										// persist whichever screen comes next.
										preferences.put("uid", mMap.get("uid"));
										preferences.put("token", mMap.get("token"));
										preferences.put("refresh_token", mMap.get("refresh_token"));
										preferences.put("isworking", mMap.get("isworking"));

										JSONObject verify = data.getJSONObject("verify");
										String resultstate = verify.getString("result");
										// Routes by review state: ing goes to ShenHeStateActivity,
										// no and fail go to UploadIdCardActivity, and success
										// continues to the XMPP login. Any other value leaves the
										// splash open with no navigation.
										if(resultstate.equals("ing")){	
											Intent intent = new Intent(SplashActivity.this, ShenHeStateActivity.class);
											startActivity(intent);//页面跳转判断审核完成状态
											finish();
										}else if(resultstate.equals("no"))//开始审核
										{
											Intent intent = new Intent(SplashActivity.this, UploadIdCardActivity.class);
											startActivity(intent);
											finish();
										}else if(resultstate.equals("fail"))//审核失败
										{
											Intent intent = new Intent(SplashActivity.this, UploadIdCardActivity.class);
											startActivity(intent);
											finish();
										}else if(resultstate.equals("success"))//审核成功
										{
											 // Clears SQLiteDBService and binds it to the new uid
											 // before taking its instance, so the instance is
											 // fetched only after the user id is set.
											 SQLiteDBService.clear(); 
		        					   				SQLiteDBService.initLoginUserId(mMap.get("uid"));
		        					   				sqliteDBService = SQLiteDBService.getInstence();
		                					   			XmppEventNotifyManager.getInstence()
		                					   					.registerListener(SplashActivity.this);
		                						   		//网络变化收发通知
		                					   			
		                						   		ALConnectionManager.AddNetworkChangedListener(SplashActivity.this);
		                					// The listeners are registered before this call, which
		                					// starts the XMPP login and then finishes this
		                					// activity.
		                					doxmppLogin();
										   }
									} catch (JSONException e) {
										e.printStackTrace();
									}
							} else {
								dialog.cancel();
								JSONObject error = response.getJSONObject("error");
								Toast.makeText(SplashActivity.this, error.getString("msg"), Toast.LENGTH_SHORT).show();
								// Clearing the remembered credentials means the next launch goes
								// straight to ActLogin.
								preferences.put("Login_uname", "");
								preferences.put("Login_upwd", "");
								gotoLoginAct.run();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
	                public void onFailure(Throwable e, JSONArray errorResponse) {
	                    super.onFailure(e, errorResponse);
	        			Toast.makeText(SplashActivity.this, "登录失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
	                    dialog.cancel();
	                }
					@Override
                    protected void handleFailureMessage(Throwable e, String responseBody) {
                        super.handleFailureMessage(e, responseBody);
                        
                        Log.e(e.getMessage()+"李华.>>>>>", responseBody);
                    }
				});
		}
		
		private void doxmppLogin()
		{
			// 5222 is the standard XMPP client port; the host comes from NetTools.BaseImUrl.
			XmppData data = new XmppData(NetTools.BaseImUrl, "5222", "ai", 50);
			data.setUsername(mMap.get("uid"));
			data.setToken(mMap.get("token"));
			DeviceInfo deviceInfo = new DeviceInfo();
			// The login token also serves as the device uuid.
			deviceInfo.setUuid(mMap.get("token"));
			data.setDevInfo(deviceInfo);
			XmppMSGManager.getInstence().xmppLogin(getApplicationContext(), data);
			isXmppLogin = true;
			// Defaults to true when the launching intent carries no islogin extra.
			islogin = getIntent().getBooleanExtra("islogin", true);//记住是否是上次登录还是重新登录了。
			
			Intent intent = new Intent(this, ActHost.class);
			// When islogin is false, NEW_TASK and CLEAR_TOP bring an existing ActHost forward and
			// remove the activities above it.
			if (!islogin) {
				intent.putExtra("islogin", false);
				// 清除栈上的activity 然后跳转到主界面
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				intent.putExtra("islogin", true);
			}
			
			startActivity(intent);
			// The offvisitor broadcast is sent after ActHost is started and before this activity
			// finishes.
			Intent intent_visit = new Intent();
			intent_visit.setAction("offvisitor");
			sendBroadcast(intent_visit);
			finish();
			dialog.cancel();
		}
	
	/**
	 * Every XMPP and network callback in this class is empty, so registering the activity has no
	 * visible effect by itself.
	 */
	@Override
	public void XmppConnectStateChangedEvent(XmppConnectionState newState, XmppConnectionState lastState) {

	}

	@Override
	public void XmppLoginedEvent(LocalData myLocalData) {
	}
	
	@Override
	public void XmppLogoutEvent()
	{
	}
	@Override
	public void XmppConnectionLostEvent(String reason)
	{

	}

	@Override
	public void XmppAuthFailedEvent(String reason)
	{
	}
	@Override
	public void XmppOnConflictEvent()
	{
	}
	
	@Override
	public void XmppOnNewMessageArrivedEvent(Message msg, ChatMessage chatMsg) {
	}
	
	@Override
	public void XmppOnMessageReceipt() {

	}
	/**
	 * These two hooks return false and null, as they do in SelectedTradeFragment.
	 */
	@Override
	public boolean XmppIsCallbackEnable()
	{
		return false;
	}
	
		@Override
	public String XmppGetItemName()
	{
		return null;
	}
	@Override
	public void XmppOnNewGroupMessageArrivedEvent(GroupMessage msg) {

	}
	@Override
	public void XmppOnGroupMessageReceipt() {

	}
	@Override
	public void XmppOnCreateGroupReceipt(IQ iq) {

	}
	@Override
	public void sendGroupAddMemberBack(IQ iq) {

	}
	@Override
	public void sendGroupDeleteMemberBack(IQ mMessage) {

	}
	@Override
	public void sendGroupQuietBack(IQ mMessage) {

	}
	@Override
	public void sendGroupLeveUpBack(IQ mMessage) {

	}
	@Override
	public void sendGroupHarmastInvitedBack(IQ mMessage) {

	}
	@Override
	public void sendGroupInvitedReBackBack(IQ mMessage) {

	}
	@Override
	public void sendGroupRequestAddBack(IQ mMessage) {

	}
	@Override
	public void sendGroupRequestDealWithBack(IQ mMessage) {

	}
	@Override
	public void sendGroupGetOfflinMessageBack(IQ mMessage) {

	}
	@Override
	public void sendGroupMakeFriendBack(IQ mMessage) {

	}
	@Override
	public void sendGroupAgreeFriendBack(IQ mMessage) {

	}
	@Override
	public void sendGroupDeleteFriendBack(IQ mMessage) {

	}
	@Override
	public void ReciverNOTIFY_joinrequest(IQ iq) {

	}
	@Override
	public void ReciverNOTIFY_requestprocess(IQ iq) {

	}
	@Override
	public void ReciverNOTIFY_invite(IQ iq) {

	}
	@Override
	public void ReciverNOTIFY_inviteprocess(IQ iq) {

	}
	@Override
	public void ReciverNOTIFY_personalrequest(IQ iq) {

	}
	@Override
	public void ReciverNOTIFY_personalrequestagree(IQ iq) {

	}
	@Override
	public void ReciverNOTIFY_personalrequestrefuse(IQ iq) {

	}
	@Override
	public void ReciverNOTIFY_personalrequestdelete(IQ iq) {

	}
	@Override
	public void ReciverGroupChatNotify(IQ iq) {

	}
	@Override
	public void getGroupOfflineMessageNumbleBack(IQ iq) {

	}
	@Override
	public void getGroupOfflineMessageBack(IQ iq) {

	}
	/**
	 * Network changes are ignored here, even though the activity registers for them after an
	 * accepted login.
	 */
	@Override
	public void onDataConnectionEstablished(ALConnectionManager.ALConnectionType paramALConnectionType) {

	}
	@Override
	public void onDataConnectionLost() {

	}
}
