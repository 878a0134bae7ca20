/*
 * Bridges the game engine's static calls to the game SDK proxy and reports outcomes back through
 * CBSGameSdkCallBack.callback, with a type string and code 10010 on success. One instance is kept
 * in m_CommonSDK by getIntance; most static entry points delegate to it, so getIntance must run
 * first, and init must run before any call that uses m_GameSdkProxy. Login callbacks build a JSON
 * payload and remember the last uid. Role and server data are cached and sent as UserExtData for
 * create-role, enter-server, level-up and exit, and pay requires both caches. Lifecycle methods
 * forward Activity events to the proxy.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.data.sdk.domain.model.DataParamsModel;
import com.bilibili.meng.cn.mi.R;
import com.obratix.android.CBSGameSdkCallBack;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonSDK implements UserListener {
	
	/**
	 * Created only by getIntance; the static entry points dereference it directly.
	 */
	public static CommonSDK m_CommonSDK = null;

	/**
	 * Must be an Activity, because every proxy call casts it to one.
	 */
	public Context m_Context = null;
	public GameSdkProxy m_GameSdkProxy = null;
	/**
	 * Cached server reused by later reports; gameSdkPay refuses while it is null.
	 */
	private UserExtData.Server m_Server = null;
	public static String Shixc_TAG = "cocos2d-x debug info";
	/**
	 * Cached role shared by every UserExtData report; once set, levelUp works and pay can proceed.
	 */
	private UserExtData.Role m_Role = null;

	public static boolean bOpenXG = true;
	public static  String phoneToken = "";

	//玩家登录的账号ID
	public static  String m_strUid = "";

    private void	shixc_log(String strLog)
	{
		Log.d(Shixc_TAG,"CommonSDK:"+strLog);
	}

	/**
	 * Set by ReadyExit; the m_readyExit_ fields below are the snapshot that exitGame reports.
	 */
	private boolean m_bReadyExit  = false;
	private double m_readyExit_roleId = 0;
	private String m_readyExit_roleName = "";
	private int m_readyExit_roleLevel = 0;
	private String m_readyExit_serverId = "";
	private String m_readyExit_serverName = "";
	private String m_readyExit_vipLv = "";
	private int m_readyExit_accountBalance = 0;
	private String m_readyExit_serverTime = "";

	/**
	 * Set only by gameSdkLogin; until then onLoginSuccess drops success callbacks.
	 */
	private boolean m_bReadyLogin = false;
	private boolean m_bLoginOut	= false;
	
	/**
	 * Stays 0 unless a login arrives with a non-empty channel ID while channelid() returns 1.
	 */
	private int m_loginChannelID = 0;//登陆返回的渠道ID
	public static boolean dataSDKMinorExit = false;

	/**
	 * Counts logins in the channelid() == 1 branch for the log line only, starting at 1.
	 */
	private int m_loginTimes = 1;
	/**
	 * Built by initHandler in init; showToast sends nothing while it is null.
	 */
	private Handler mHandler=null;

	public CommonSDK(Context context) {
		this.m_Context = context;
	}
	
	/**
	 * The context from the first call is kept; contexts passed to later calls are ignored.
	 */
	public static CommonSDK getIntance(Context context) {
		if (m_CommonSDK == null) {
			m_CommonSDK = new CommonSDK(context);
		}
		return m_CommonSDK;
	}
	
	/**
	 * The user listener is registered before the proxy's init and onCreate, so any later login
	 * result reaches this object.
	 */
	public void init(Bundle savedInstanceState) {
		initHandler();
		m_bLoginOut = false;
		this.m_GameSdkProxy = GameSdkProxy.sharedInstance();
        m_GameSdkProxy.setUserListener(this);
		LogUtils.e("start init");
		m_GameSdkProxy.init((Activity) this.m_Context, new CallbackListener() {
			
			@Override
			public void onSuccess(Bundle data) {
				LogUtils.e("init onSuccess");
                ((AppActivity) AppActivity.getActivity()).initBugly();
                shixc_log("uo initBugly success");
			}
			
			@Override
			public void onFailed(ObraTixError data) {
				LogUtils.e("init onFailed");
				Toast toast = Toast.makeText(CommonSDK.this.m_Context,
						"sdk初始化失败:" + data.getErrorCode(), Toast.LENGTH_LONG);
				toast.show();
			}
		});

		LogUtils.e("start onCreate");
		this.m_GameSdkProxy.onCreate((Activity) this.m_Context, savedInstanceState);

		LogUtils.e("end onCreate");
    }


	
	// 游戏动态库调用SDK的接口----------begin-----------
	public static void login(int in_real_name) {
		// The real-name flag is passed to the proxy unchanged.
		m_CommonSDK.gameSdkLogin(in_real_name);
	}

	public void gameSdkLogin(int in_real_name) {
		// Set before the proxy call so the success callback for this request is handled, not
		// dropped.
		m_bReadyLogin = true;
		this.m_GameSdkProxy.login((Activity) this.m_Context,in_real_name);
	}

	@Override
	public void onLoginSuccess(User user) {
		shixc_log(" sdk onLoginSuccess");
		// Success callbacks that arrive before the game has asked to log in, such as automatic
		// logins, produce no JSON and no callback.
		if(!m_bReadyLogin){
			shixc_log("自动登录 登录成功消息不处理");
			return;
		}
		JSONObject json=new JSONObject();
		try {
			// Example: previous uid "" gives 0; previous "A" with new "A" gives 0; previous "A"
			// with new "B" gives 1.
			if (m_strUid=="" || user == null) {
				json.put("islogout", 0);
			} else if (m_strUid.equals(user.userID)) {
				//以前有登录过，而且是同一个账号
				json.put("islogout", 0);
			} else {
				//以前有登录过，当前为不同账号登录
				shixc_log("old uid:" + m_strUid);
				json.put("islogout", 1);
			}
			json.put("uid",user.userID);
			json.put("username",user.channelUName);
			json.put("access_token",user.channelToken);
			json.put("sessionid",user.sessionid);
			// Becomes the uid the next login is compared against.
			m_strUid = user.userID.toString();


			if (!TextUtils.isEmpty(user.channelID)){
				shixc_log("m_GameSdkProxy.channelid() = " +m_GameSdkProxy.channelid());
				//用户登陆的渠道为uc渠道
				if(m_GameSdkProxy.channelid() == 1){
					json.put("loginChannelID",user.channelID);
					// Integer.parseInt throws NumberFormatException on a non-numeric ID, which the
					// JSONException handler does not catch.
					m_loginChannelID = Integer.parseInt(user.channelID);
					shixc_log("#### sdk第" +m_loginTimes+"次登录成功回调，回调user.channelID="+user.channelID+",userID="+user.userID);
					m_loginTimes = m_loginTimes+1;
				}else{
					shixc_log("当前 channelid() 不是uc渠道");
				}
			}else{
				shixc_log("sdk 返回 channelID 为空");
			}
			shixc_log("m_loginChannelID:"+m_loginChannelID);
			shixc_log("m_strUid:"+m_strUid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		m_bLoginOut = false;//可以调用登出

		shixc_log(" sdk onLoginSuccess CBSGameSdkCallBack.CALLBACKTYPE_Login");
		// Sent after the try block, so a failed put still sends the JSON with the fields added so
		// far.
		CBSGameSdkCallBack.callback("Login", 10010, json.toString());
		dataSDKMinorExit = false;
		m_CommonSDK.initBiliDC(user.userID);
	}
	
	@Override
	public void onLoginFailed(ObraTixError data) {
		dataSDKMinorExit = false;
		Log.d(Shixc_TAG,"UO-sdk onLoginFailed");
		m_bLoginOut = false;
		// Forwards the SDK's own error code and message in place of 10010 and the JSON.
		CBSGameSdkCallBack.callback("Login", data.getErrorCode(), data.getErrorMessage());		
	}
	
	/**
	 * Reuses the cached role unless it is null or its id differs. Example: cached 1001 and a call
	 * with 1001.0 keep the old name and level; a call with 1002 builds a new role. The double id
	 * is truncated to long.
	 */
	private UserExtData.Role getRole(double roleId, String roleName, int roleLevel, String roleCreateTime) {
		if (m_Role == null) {
			shixc_log("m_Role == null 重新创建 id:"+roleId+" name:"+roleName);
			m_Role = new UserExtData.Role(((long)roleId),roleName,roleLevel); 
		}else if(m_Role.id != roleId){//同一账号角色不同的情况
			shixc_log("m_Role != null 已存在，但是有数据不同，需要重新创建");
			m_Role = new UserExtData.Role(((long)roleId),roleName,roleLevel);
		}else{
			shixc_log("m_Role != null 已存在，不需要重新创建 id:"+m_Role.id+" name:"+m_Role.name);
		}
		return m_Role;
	}

	/**
	 * The cached server is rebuilt only when the id changes, as the role is in getRole.
	 */
	private UserExtData.Server getServer(String serverId, String serverName) {
		// TextUtils.equals treats two null ids as equal, so a null serverId reuses a cached server
		// whose id is also null.
		if (m_Server == null || !TextUtils.equals(m_Server.id, serverId)) {
			// The id and the name are each passed twice.
			m_Server = new UserExtData.Server(serverId, serverName, serverId, serverName);  
		}	
		return m_Server;
	}


	public void updateUserData(double roleId, String roleName, int roleLevel, String serverId, String serverName, String vipLv, int accountBalance,
							   String serverTime) {
		shixc_log("CommonSDK updateUserData roleName:" + roleName + " serverId:" + serverId + " serverName:"+serverName+" serverTime:"+serverTime);
		//在角色创建时设置一下创建时间
		UserExtData.Role currRole = getRole(roleId, roleName, roleLevel, serverTime);
		// getRole returns m_Role itself, so this line and the next set the same field.
		m_Role.roleCreateTime = serverTime;
		currRole.roleCreateTime = serverTime;

		UserExtData.Server currServer = getServer(serverId, serverName);
		
		// Reports the role as created; updateUserData_enter sends the same data as EnterServer.
		UserExtData data = new UserExtData(UserExtData.Type.CreateRole,currRole,currServer,vipLv,accountBalance);
		this.m_GameSdkProxy.setUserExtData((Activity) this.m_Context, data);
	}

	public void updateUserData_enter(double roleId, String roleName, int roleLevel, String serverId, String serverName, String vipLv, int accountBalance,
							   String serverTime) {
		shixc_log("CommonSDK updateUserData_enter roleName:" + roleName + " serverId:" + serverId + " serverName:"+serverName+" serverTime:"+serverTime);
		//设置一下角色创建时间
		UserExtData.Role currRole = getRole(roleId, roleName, roleLevel, serverTime);
		m_Role.roleCreateTime = serverTime;
		currRole.roleCreateTime = serverTime;

		UserExtData.Server currServer = getServer(serverId, serverName);

		// Same flow as updateUserData, but tagged EnterServer.
		UserExtData data = new UserExtData(UserExtData.Type.EnterServer,currRole,currServer,vipLv,accountBalance);
		this.m_GameSdkProxy.setUserExtData((Activity) this.m_Context, data);
	}
	
	public static void sdkCreateRole(double roleId, String roleName, int roleLevel, String serverId, String serverName,
			String vipLv, int accountBalance,String roleCreateTime) {
		// The last argument becomes the role's creation time.
		m_CommonSDK.updateUserData(roleId, roleName,roleLevel, serverId, serverName, vipLv, accountBalance,roleCreateTime);
	}

	public static void sdkChooseServer(double roleId, String roleName, int roleLevel, String serverId, String serverName,
								  String vipLv, int accountBalance,String roleCreateTime) {
		m_CommonSDK.updateUserData_enter(roleId, roleName,roleLevel, serverId, serverName, vipLv, accountBalance,roleCreateTime);
	}
	
	
	public void levelUp(double roleId, String roleName, int roleLevel, String serverId, String serverName, String vipLv, int accountBalance, String roleCreateTime) {
		// Does nothing until create, enter or exit has cached a role.
		if(m_Role != null)
		{
			shixc_log("CommonSDK levelUp roleName:" + roleName + " serverId:" + serverId + " serverName:"+serverName+" serverTime:"+roleCreateTime);
			UserExtData.Role currRole = getRole(roleId, roleName, roleLevel, roleCreateTime);
			// The time passed as roleCreateTime is stored as the level-up time, and the new level
			// overrides the one a reused role kept.
			m_Role.roleLevelupTime = roleCreateTime;
			m_Role.level = roleLevel;
			shixc_log("roleLevelupTime:"+currRole.roleLevelupTime);
			shixc_log(" levelUp id:"+currRole.id+" name:"+currRole.name);
			UserExtData.Server currServer = getServer(serverId, serverName);
			
			UserExtData data = new UserExtData(UserExtData.Type.LevelUp,currRole,currServer,vipLv,accountBalance);
			this.m_GameSdkProxy.setUserExtData((Activity) this.m_Context, data);
		}
	}

	public void updateBugly(String accountID,String roleName, int roleLevel, String serverId, String serverName) {
		if (accountID != null){
			// The account ID is sent to CrashReport with a "UUID:" prefix; null becomes
			// "UUID:null".
			CrashReport.setUserId("UUID:"+accountID);
		}else{
			CrashReport.setUserId("UUID:null");
		}
	}
	
	public static void sdkLevelUp(double roleId, String roleName, int roleLevel, String serverId, String serverName,
			String vipLv, int accountBalance,String roleCreateTime) {
		m_CommonSDK.levelUp(roleId,roleName,roleLevel, serverId, serverName, vipLv, accountBalance,roleCreateTime);
	}

	public static void buglySync(String accountID,String roleName, int roleLevel, String serverId, String serverName) {
		Log.d("CommonSDK","buglySync!");
		m_CommonSDK.updateBugly(accountID,roleName,roleLevel, serverId, serverName);
	}
	
	
	public void ReadyExit(double roleId, String roleName, int roleLevel, String serverId, String serverName, String vipLv, int accountBalance, String roleCreateTime)
	{
		shixc_log("ReadyExit");
		// Only records the snapshot; the proxy is called later, by exitGame.
		m_bReadyExit = true;
		m_readyExit_roleId = roleId;
		m_readyExit_roleName = roleName;
		m_readyExit_roleLevel = roleLevel;
		m_readyExit_serverId = serverId;
		m_readyExit_serverName = serverName;
		m_readyExit_vipLv = vipLv;
		m_readyExit_accountBalance = accountBalance;
		m_readyExit_serverTime = roleCreateTime;
	}
	
	public static void sdkSyncInfo(double roleId, String roleName, int roleLevel, String serverId, String serverName, String vipLv, int accountBalance, String roleCreateTime) {
		m_CommonSDK.ReadyExit(roleId, roleName, roleLevel, serverId, serverName, vipLv, accountBalance, roleCreateTime);
	}
	
	
	public void exitGame()
	{
		if (m_bReadyExit) {//已进游戏
			shixc_log("exitGame");
			// May replace the cached role or server if the snapshot ids differ from them.
			UserExtData.Role currRole = getRole(m_readyExit_roleId, m_readyExit_roleName, m_readyExit_roleLevel, m_readyExit_serverTime);
			UserExtData.Server currServer = getServer(m_readyExit_serverId, m_readyExit_serverName);
			UserExtData data = new UserExtData(UserExtData.Type.Exit,currRole,currServer,m_readyExit_vipLv,m_readyExit_accountBalance);
			this.m_GameSdkProxy.setUserExtData((Activity) this.m_Context, data);
		}else{
			shixc_log("m_bReadyExit is false so no exitGame");
		}
	}
	
	public static void logout() {
		Log.d("CommonSDK","UO-sdk logout");
		m_CommonSDK.gameSdkLogout();
	}

	public void gameSdkLogout() {
		// The result arrives in onLogout, which the proxy calls through the registered listener.
		this.m_GameSdkProxy.logout((Activity) this.m_Context);
	}

	@Override
	public void onLogout() {		
		shixc_log("onLogout ChannelId="+getChannelId()+" m_strUid="+m_strUid);
		// Reports "Logout" with 10010 and an empty payload.
		CBSGameSdkCallBack.callback("Logout", 10010, "");		
	}
	// 游戏动态库调用SDK的接口----------end-----------

	public static void pay(int moneyAmount, String productName, int productCount, String productId, String productDes,
			String extInfo) {
		// Passes every argument straight to gameSdkPay.
		m_CommonSDK.gameSdkPay(moneyAmount,productName,productCount,productId,productDes,extInfo);
	}
	
	public void gameSdkPay(int moneyAmount, String productName, int productCount, String productId, String productDes,
			String extInfo) {
		shixc_log("gameSdkPay");
		// The order is login first, then a cached role and server; each failed check shows a toast
		// and sends no callback.
		if (!this.m_GameSdkProxy.isLogin((Activity) this.m_Context)) {
			ToastUtil.showToast(this.m_Context, "你还没登录");
			shixc_log("gameSdkPay===你还没登录");
		} else if (this.m_Role == null || this.m_Server == null) {
			ToastUtil.showToast(this.m_Context, "你还没选择服务器和角色");
			shixc_log("gameSdkPay===你还没选择服务器和角色");
		} else {
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.extInfo = extInfo;
			orderInfo.productName = productName;
			orderInfo.moneyAmount = moneyAmount;
			orderInfo.productCount = productCount;
			// The description maps to subject and the product ID to tradeNo.
			orderInfo.subject = productDes;
			orderInfo.tradeNo = productId;
			this.m_GameSdkProxy.pay((Activity) this.m_Context, orderInfo, new CallbackListener() {

				@Override
				public void onSuccess(Bundle arg0) {
					shixc_log("pay onSuccess");
					String payOutTradeNo = arg0.getString("out_trade_no");
					// The bundle key bs_out_trade_no is reported under the JSON key bs_trade_no.
					String payBSTradeNo = arg0.getString("bs_out_trade_no");
					JSONObject json=new JSONObject();
					try {
						json.put("out_trade_no",payOutTradeNo);
						json.put("bs_trade_no",payBSTradeNo);
						CBSGameSdkCallBack.callback("Pay", 10010, json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					shixc_log("pay success out_trade_no:" + payOutTradeNo + "\nbs_trade_no:" + payBSTradeNo);
				}
				
				@Override
				public void onFailed(ObraTixError arg0) {
					shixc_log("pay onFailed\nErrorCode : "+arg0.getErrorCode()+"\nErrorMessage : "+arg0.getErrorMessage());
					// Failure sends the error code with an empty payload.
					CBSGameSdkCallBack.callback("Pay", arg0.getErrorCode(), "");
				}
			});
		}
	}

	private void initHandler() {
		// The no-argument Handler binds to the looper of the thread that runs init, so showToast
		// can be called from other threads while the toast still shows on that looper.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					// Only what == 1 is handled; msg.obj must be a String.
					case 1:
						Toast.makeText(m_Context ,(String)msg.obj, Toast.LENGTH_SHORT).show();
						break;
				}
			}
			
		};
	}
	
	public static void showToast(String in_strMSG) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = in_strMSG;
		if(m_CommonSDK.mHandler!=null)
			m_CommonSDK.mHandler.sendMessage(msg);
	}
	
	public static int channelId(){
		// Returns whatever the proxy reports as the channel ID.
		return m_CommonSDK.getChannelId();
	}
	
	public int getChannelId(){
		return this.m_GameSdkProxy.channelid();
	}
	// 生命周期回调SDK----------begin----------
	public void onResume() {
		// These forwards must be called from the matching Activity callbacks so the proxy sees the
		// same lifecycle.
		shixc_log("onResume");
		this.m_GameSdkProxy.onResume((Activity) this.m_Context);
	}

	public void onPause() {
		shixc_log("onPause");
		this.m_GameSdkProxy.onPause((Activity) this.m_Context);
	}

	public void onStart() {
		shixc_log("onStart");
		this.m_GameSdkProxy.onStart((Activity) this.m_Context);
	}
	
	public void onStop() {
		shixc_log("onStop");
		this.m_GameSdkProxy.onStop((Activity) this.m_Context);
	}

	public void onDestroy() {
		shixc_log("onDestroy");
		this.m_GameSdkProxy.onDestroy((Activity) this.m_Context);
	}
	
	public void onRestart() {
		shixc_log("onRestart");
		this.m_GameSdkProxy.onRestart((Activity) this.m_Context);
	}
	
	public void onNewIntent(Intent intent) {
		shixc_log("onNewIntent");
		this.m_GameSdkProxy.onNewIntent((Activity) this.m_Context, intent);
	}
	
	public void onSaveInstanceState(Bundle outState) {
		shixc_log("onSaveInstanceState");
		this.m_GameSdkProxy.onSaveInstanceState((Activity) this.m_Context, outState);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		shixc_log("onActivityResult");
		this.m_GameSdkProxy.onActivityResult((Activity) this.m_Context, requestCode, resultCode, data);	
	}
	// 生命周期回调SDK----------end----------
	// 用户返回
	public static void exit() {
		Log.d("cocos2d-x debug info","CommonSDK:exit");
		// Routes through onBackPressed, so the exit flow is the same as for the back key.
		m_CommonSDK.onBackPressed();
	}

	public void onBackPressed() {
		// If the proxy has no exit screen of its own, it calls onNo3rdExiterProvide, which asks
		// the player to confirm.
		this.m_GameSdkProxy.exit((Activity) this.m_Context, new ExiterListener() {

			@Override
			public void onNo3rdExiterProvide() {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only the "退出" button exits; "取消" just closes the dialog.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// Calls the listener's onExit, the same shutdown path the proxy uses.
							onExit();
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(CommonSDK.this.m_Context);
				builder.setTitle("退出游戏")
						.setMessage("真的要离开吗？").setPositiveButton("退出", listener).setNegativeButton("取消", listener)
						.show();
			}
			
			@Override
			public void onExit() {
				Log.d("cocos2d-x debug info","onExit 退出游戏，杀死进程");
				// Sends the Exit report before the proxy is destroyed; the report is skipped
				// unless ReadyExit has run.
				exitGame();
				CommonSDK.this.m_GameSdkProxy.destroy((Activity) CommonSDK.this.m_Context);
				((Activity) CommonSDK.this.m_Context).finish();
				// Ends the process after finish, so no engine state survives the exit.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	public String getCPID() {
		// Reads a string resource through the singleton's context.
		return m_CommonSDK.m_Context.getString(R.string.cpid);
	}

	public String getAppID() {
		return m_CommonSDK.m_Context.getString(R.string.appid);
	}

	public String getServerID() {
		return m_CommonSDK.m_Context.getString(R.string.serverid);
	}


	public void initBiliDC(String uid){		
		// A null uid only logs an error.
		if (uid != null && m_CommonSDK != null) {
			DataParamsModel dataParamsModel = new DataParamsModel();
			dataParamsModel.setMerchant_id(m_CommonSDK.getCPID());
			dataParamsModel.setApp_id(m_CommonSDK.getAppID());
			dataParamsModel.setServer_id(m_CommonSDK.getServerID());
			dataParamsModel.setUid(uid);
			shixc_log("initBiliDC uid:" + uid);
			m_CommonSDK.m_Context.getString(R.string.biligame_channel_appkey);
		} else {
			shixc_log("initBiliDC ERROR！");
		}
	}

	public static void SDKDCStop() {
		// Only logs.
		Log.d("CommonSDK","SDKDCStop");
	}
	
	//空接口
	public static void SendBIAction(String actionName,String extra){}
	public static void UpdateGameBIInfo(String uid,String loginChannelID,String roleName, String roleLv, String vipLv, String serverID,
										String areaID, String roleCreateTime){}
}
