package com.obratix.android.uo.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.utils.LogUtils;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the channel SDK, a sign-in and billing service that is not here. Init succeeds.
 * Login signs in a local account: its id is kept in the app's preferences, so logging in again is
 * the same account, with a fresh token and session each time; the result reaches the UserListener
 * from the main looper, as an SDK's sign-in screen would. There is no exit screen of its own.
 * Reports and lifecycle calls are logged. The channel id is the system property "uo.channelid"
 * (default 0). Billing answers unpaid; only a test's own call to approveNextPayForTest makes the
 * next payment succeed.
 */
public class GameSdkProxy {
    public static final int PAY_UNPAID = 4001;
    private static final String PREFS = "uo_sdk";
    private static GameSdkProxy sInstance;

    private UserListener mUserListener;
    private boolean mLogin = false;
    private boolean mApproveNextPay = false;

    public static GameSdkProxy sharedInstance() {
        if (sInstance == null) {
            sInstance = new GameSdkProxy();
        }
        return sInstance;
    }

    public void setUserListener(UserListener listener) {
        mUserListener = listener;
    }

    public void init(Activity activity, CallbackListener listener) {
        LogUtils.d("init " + activity.getLocalClassName() + ": success");
        listener.onSuccess(new Bundle());
    }

    public int channelid() {
        return Integer.getInteger("uo.channelid", 0);
    }

    public void login(Activity activity) {
        login(activity, 0);
    }

    public void login(final Activity activity, final int realName) {
        LogUtils.d("login realName=" + realName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String uid = prefs.getString("uid", null);
                if (uid == null) {
                    uid = String.valueOf(100000 + new Random().nextInt(900000));
                    prefs.edit().putString("uid", uid).apply();
                }
                User user = new User();
                user.userID = uid;
                user.channelUID = uid;
                user.channelUName = "player" + uid;
                user.channelToken = UUID.randomUUID().toString();
                user.sessionid = UUID.randomUUID().toString();
                user.channelID = String.valueOf(channelid());
                mLogin = true;
                LogUtils.d("login success uid=" + uid);
                mUserListener.onLoginSuccess(user);
            }
        });
    }

    public boolean isLogin(Activity activity) {
        return mLogin;
    }

    public void logout(Activity activity) {
        mLogin = false;
        LogUtils.d("logout");
        mUserListener.onLogout();
    }

    public void setUserExtData(Activity activity, UserExtData data) {
        LogUtils.d("setUserExtData " + data.type
                + " role=" + (data.role == null ? null : data.role.id + "/" + data.role.name + "/lv" + data.role.level)
                + " server=" + data.server.id + "/" + data.server.name
                + " vip=" + data.vipLevel + " balance=" + data.balance);
    }

    public void approveNextPayForTest() {
        mApproveNextPay = true;
    }

    public void pay(Activity activity, OrderInfo order, CallbackListener listener) {
        LogUtils.d("pay " + order.tradeNo + " " + order.moneyAmount + " " + order.productName);
        if (!mApproveNextPay) {
            listener.onFailed(new ObraTixError(PAY_UNPAID, "支付未完成"));
            return;
        }
        mApproveNextPay = false;
        Bundle data = new Bundle();
        data.putString("out_trade_no", order.tradeNo);
        data.putString("bs_out_trade_no", "BS" + UUID.randomUUID().toString().replace("-", ""));
        listener.onSuccess(data);
    }

    public void exit(Activity activity, ExiterListener listener) {
        listener.onNo3rdExiterProvide();
    }

    public void destroy(Activity activity) {
        LogUtils.d("destroy");
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtils.d("onCreate");
    }

    public void onStart(Activity activity) {
        LogUtils.d("onStart");
    }

    public void onRestart(Activity activity) {
        LogUtils.d("onRestart");
    }

    public void onResume(Activity activity) {
        LogUtils.d("onResume");
    }

    public void onPause(Activity activity) {
        LogUtils.d("onPause");
    }

    public void onStop(Activity activity) {
        LogUtils.d("onStop");
    }

    public void onDestroy(Activity activity) {
        LogUtils.d("onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LogUtils.d("onNewIntent");
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.d("onSaveInstanceState");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.d("onActivityResult " + requestCode + " " + resultCode);
    }
}
