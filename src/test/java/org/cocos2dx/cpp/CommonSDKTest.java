/*
 * Tests CommonSDK, the bridge between the game and the game SDK proxy, through login, role
 * reports, payment, logout, exit and a few helpers. Each test starts from cleared static state
 * (the SDK instance, the stored uid and the proxy singleton) and a new AppActivity. Results are
 * read from two logs: the game callback log, whose entries read as an action, a code and a body,
 * and the SDK's own log of what it was asked to do. Dialogs and toasts are read from Robolectric's
 * shadows, and the uo.channelid system property sets the channel.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obratix.android.CBSGameSdkCallBack;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.utils.LogUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonSDKTest {

    private AppActivity activity;

    @Before
    public void startApp() {
        // Static state survives between tests in one process, so it is reset before the activity
        // builds a new SDK instance.
        CommonSDK.m_CommonSDK = null;
        CommonSDK.m_strUid = "";
        // Clearing the proxy singleton by reflection gives each test a fresh proxy.
        ReflectionHelpers.setStaticField(GameSdkProxy.class, "sInstance", null);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void resetChannel() {
        // Without this, a channel set in one test would leak into the next.
        System.clearProperty("uo.channelid");
    }

    private static String lastGameCallback() {
        List<String> results = Logs.of(CBSGameSdkCallBack.TAG);
        // Null when the game has had no callback yet; otherwise the newest entry.
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    private static JSONObject login() throws Exception {
        CommonSDK.login(0);
        String result = lastGameCallback();
        // The result doubles as the failure message, so a wrong prefix shows the whole callback;
        // the body after the prefix is parsed as JSON.
        assertTrue(result, result.startsWith("Login 10010 "));
        return new JSONObject(result.substring("Login 10010 ".length()));
    }

    private static boolean sdkLogged(String prefix) {
        for (String message : Logs.of(LogUtils.TAG)) {
            // Prefix match, so longer log lines still count.
            if (message.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static void clickDialog(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginSendsTheAccountToTheGame() throws Exception {
        // A login the game did not ask for is dropped.
        User auto = new User();
        auto.userID = "1";
        CommonSDK.m_CommonSDK.onLoginSuccess(auto);
        // No login was requested yet, so nothing reaches the game.
        assertNull(lastGameCallback());

        JSONObject first = login();
        assertEquals(0, first.getInt("islogout"));
        // The username is player followed by the uid.
        assertEquals("player" + first.getString("uid"), first.getString("username"));
        assertFalse(first.getString("access_token").isEmpty());
        assertFalse(first.getString("sessionid").isEmpty());
        // With no channel property set, no login channel is sent.
        assertFalse(first.has("loginChannelID"));

        // The same account again, on channel 1: a fresh token and the login channel.
        System.setProperty("uo.channelid", "1");
        JSONObject second = login();
        assertEquals(first.getString("uid"), second.getString("uid"));
        // Logging the same account in again gives the same uid but a new token, and islogout stays
        // 0.
        assertNotEquals(first.getString("access_token"), second.getString("access_token"));
        assertEquals(0, second.getInt("islogout"));
        assertEquals("1", second.getString("loginChannelID"));

        // Another account than the one before is an account switch.
        CommonSDK.m_strUid = "another";
        // m_strUid holds the last account: the empty value before the first login counted as no
        // switch, while a stored uid that differs turns islogout to 1.
        assertEquals(1, login().getInt("islogout"));

        CommonSDK.m_CommonSDK.onLoginFailed(new ObraTixError(-5, "network"));
        // A failure is sent as Login, then the error code and its message.
        assertEquals("Login -5 network", lastGameCallback());
    }

    @Test
    public void roleReportsReachTheSdk() {
        CommonSDK.sdkLevelUp(1234.0, "hero", 2, "s1", "Server1", "vip1", 10, "t1");
        // A level-up before any role exists reports nothing.
        assertFalse(sdkLogged("setUserExtData"));

        CommonSDK.sdkCreateRole(1234.0, "hero", 1, "s1", "Server1", "vip1", 10, "t0");
        CommonSDK.sdkChooseServer(1234.0, "hero", 1, "s2", "Server2", "vip1", 10, "t0");
        CommonSDK.sdkLevelUp(1234.0, "hero", 2, "s1", "Server1", "vip1", 10, "t1");
        // Reports carry the role id, name and level, the server id and name, then vip and balance.
        assertTrue(sdkLogged("setUserExtData CreateRole role=1234/hero/lv1 server=s1/Server1 vip=vip1 balance=10"));
        // Each report carries the server it names.
        assertTrue(sdkLogged("setUserExtData EnterServer role=1234/hero/lv1 server=s2/Server2"));
        assertTrue(sdkLogged("setUserExtData LevelUp role=1234/hero/lv2 server=s1/Server1"));
        assertTrue(sdkLogged("setUserExtData LevelUp role=1234/hero/lv2"));
    }

    @Test
    public void payNeedsLoginRoleAndServerAndAnswersTheGame() throws Exception {
        // Without a login, pay only shows a toast.
        CommonSDK.pay(6, "gem", 60, "p1", "60 gems", "ext");
        assertEquals("你还没登录", ShadowToast.getTextOfLatestToast());

        login();
        CommonSDK.pay(6, "gem", 60, "p1", "60 gems", "ext");
        assertEquals("你还没选择服务器和角色", ShadowToast.getTextOfLatestToast());

        CommonSDK.sdkCreateRole(1234.0, "hero", 1, "s1", "Server1", "vip1", 10, "t0");
        CommonSDK.pay(6, "gem", 60, "p1", "60 gems", "ext");
        // An unpaid answer is sent with the proxy's unpaid code and an empty body.
        assertEquals("Pay " + GameSdkProxy.PAY_UNPAID + " ", lastGameCallback());

        // The proxy approves only the next payment; its body returns the game's order id p1 as
        // out_trade_no and an SDK trade number starting with BS.
        GameSdkProxy.sharedInstance().approveNextPayForTest();
        CommonSDK.pay(6, "gem", 60, "p1", "60 gems", "ext");
        assertTrue(lastGameCallback().startsWith("Pay 10010 "));
        JSONObject paid = new JSONObject(lastGameCallback().substring("Pay 10010 ".length()));
        assertEquals("p1", paid.getString("out_trade_no"));
        assertTrue(paid.getString("bs_trade_no").startsWith("BS"));
    }

    @Test
    public void logoutTellsTheGame() throws Exception {
        login();
        CommonSDK.logout();
        // Logout sends an empty body.
        assertEquals("Logout 10010 ", lastGameCallback());
    }

    @Test
    public void exitAsksAndOnlyQuitOnConfirmation() {
        CommonSDK.exit();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the exit dialog keeps the activity running.
        assertFalse(activity.isFinishing());

        CommonSDK.sdkSyncInfo(1234.0, "hero", 3, "s1", "Server1", "vip1", 10, "t0");
        CommonSDK.exit();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming reports Exit with the role last synced, at level 3, and finishes the
        // activity.
        assertTrue(sdkLogged("setUserExtData Exit role=1234/hero/lv3 server=s1/Server1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sdkOdds() throws Exception {
        Thread other = new Thread(new Runnable() {
            @Override
            public void run() {
                CommonSDK.showToast("from another thread");
            }
        });
        other.start();
        other.join();
        // A toast requested on another thread is shown once the main looper has been drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from another thread", ShadowToast.getTextOfLatestToast());

        System.setProperty("uo.channelid", "7");
        // The channel id is the property parsed as an int.
        assertEquals(7, CommonSDK.channelId());

        CommonSDK.buglySync("abc", "hero", 1, "s1", "Server1");
        assertEquals("UUID:abc", ShadowCrashReport.userId);
        CommonSDK.buglySync(null, "hero", 1, "s1", "Server1");
        // A null uid is joined as text, giving UUID:null.
        assertEquals("UUID:null", ShadowCrashReport.userId);

        // The three ids come from the app's string resources.
        assertEquals(activity.getString(com.bilibili.meng.cn.mi.R.string.cpid), CommonSDK.m_CommonSDK.getCPID());
        assertEquals(activity.getString(com.bilibili.meng.cn.mi.R.string.appid), CommonSDK.m_CommonSDK.getAppID());
        assertEquals(activity.getString(com.bilibili.meng.cn.mi.R.string.serverid), CommonSDK.m_CommonSDK.getServerID());
    }
}
