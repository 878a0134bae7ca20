/*
 * A demo screen that drives the GameSdkProxy shared instance through init, login, role and server
 * reporting, payment and exit. The activity registers itself as the user listener before calling
 * init, and a successful init reveals the login button. Login results come back through
 * onLoginSuccess or onLoginFailed, and success swaps in the game panel, whose buttons are routed
 * by view id. The role and server fields are shared state: createRole, chooseServer and levelUp
 * fill or change them, and charge and testCharge read them. Every lifecycle callback forwards to
 * the proxy after calling super.
 */
package com.obratix.uo.demo.xm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bilibili.meng.cn.mi.R;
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

import java.util.UUID;

public class GameActivity extends Activity implements UserListener {

    /**
     * Set in onCreate from GameSdkProxy.sharedInstance(); every other method assumes onCreate has
     * already run.
     */
    GameSdkProxy gameSdkProxy;
    private TextView infoText;
    private Button loginButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        LogUtils.printCurrentMethod();
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_game);
        infoText = this.findViewById(com.xiaomi.R.id.info);
        try {
            final PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            // The header is the app label followed by "v" and the version name, so a label "Demo"
            // with versionName "1.0" shows "Demov1.0".
            infoText.setText(getString(packageInfo.applicationInfo.labelRes) + "v"
                    + packageInfo.versionName);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        infoText.append("\n初始化中...");
        loginButton = this.findViewById(R.id.login);

        gameSdkProxy = GameSdkProxy.sharedInstance();
        // The listener is registered before init, so that login results reach onLoginSuccess and
        // onLoginFailed.
        this.gameSdkProxy.setUserListener(this);
        this.gameSdkProxy.init(this, new CallbackListener() {

            @Override
            public void onSuccess(final Bundle data) {
                infoText.append("\n初始化成功");
                // The login button only becomes usable from here, after the SDK reports that init
                // succeeded.
                showLoginUI(); //在这做初始化设置
            }

            @Override
            public void onFailed(final ObraTixError error) {
                ToastUtil.showToast(GameActivity.this, "初始化失败：" + error.getErrorCode());
                infoText.append("\n初始化失败！");
            }
        });
        // The proxy's onCreate is called after init is requested, not before it.
        this.gameSdkProxy.onCreate(this, savedInstanceState);
    }

    void showLoginUI() {
        loginButton.setVisibility(View.VISIBLE); //需要在初始化成功后才显示登陆按钮
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                GameActivity.this.login();
                // The button stays disabled with the "logging in" text until onLoginSuccess or
                // onLoginFailed enables it again.
                v.setEnabled(false);
                loginButton.setText("登录中...");
            }
        });
    }

    void login() {
        LogUtils.printCurrentMethod();
        this.gameSdkProxy.login(this);
    }

    void logout() {
        LogUtils.printCurrentMethod();
        this.gameSdkProxy.logout(this);
    }

    /**
     * Runs from onLogout: it hides the game panel and shows the login button again. The click
     * listener set in showLoginUI is still attached, so pressing it starts a new login.
     */
    private void exitGame() {
        LogUtils.printCurrentMethod();
        infoText.append("\n账号登出！");
        this.findViewById(R.id.game).setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onResume() {
        LogUtils.printCurrentMethod();
        super.onResume();
        this.gameSdkProxy.onResume(this);
    }

    @Override
    protected void onPause() {
        LogUtils.printCurrentMethod();
        super.onPause();
        this.gameSdkProxy.onPause(this);
    }

    @Override
    protected void onStart() {
        LogUtils.printCurrentMethod();
        super.onStart();
        this.gameSdkProxy.onStart(this);
    }

    @Override
    protected void onStop() {
        LogUtils.printCurrentMethod();
        super.onStop();
        this.gameSdkProxy.onStop(this);
    }

    @Override
    protected void onDestroy() {
        LogUtils.printCurrentMethod();
        super.onDestroy();
        this.gameSdkProxy.onDestroy(this);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        LogUtils.printCurrentMethod();
        super.onSaveInstanceState(outState);
        this.gameSdkProxy.onSaveInstanceState(this, outState);
    }

    String secret_key = "YOUR_SECRET_KEY";

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LogUtils.printCurrentMethod();
        super.onActivityResult(requestCode, resultCode, data);
        this.gameSdkProxy.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        LogUtils.printCurrentMethod();

        // 调用第三方退出界面 并 监听处理结果
        this.gameSdkProxy.exit(this, new ExiterListener() {

            @Override
            public void onNo3rdExiterProvide() { //没有第三方退出界面，需要游戏开发者调用自己的退出界面
                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Both dialog buttons share this listener, so cancelling matches no branch
                        // and leaves the game running.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            onExit();
                        }
                    }
                };
                new AlertDialog.Builder(GameActivity.this).setTitle("退出游戏")
                        .setMessage("勇士，真的要离开吗？").setPositiveButton("退出", listener)
                        .setNegativeButton("取消", listener).show();

            }

            @Override
            public void onExit() { //游戏开发者调用的退出界面退出后，会通知本回调
                // The proxy is destroyed before finish(), so the SDK is released while the
                // activity still exists. onExit runs either from the SDK or directly from the
                // confirmation dialog.
                GameActivity.this.gameSdkProxy.destroy(GameActivity.this);
                GameActivity.this.finish();
            }
        });
    }

    /**
     * Null until createRole runs. levelUp refuses to work without it, and charge needs both role
     * and server.
     */
    private UserExtData.Role role;
    private UserExtData.Server server;

    //以下函数功能 为了方便，直接写在此处，实际项目应该写在游戏逻辑中

    private void createRole() {
        role = new UserExtData.Role(120042342L, "哈哈哈哈", 1);
        infoText.append("\n角色：" + role.name);
        if (server == null) {
            // createRole also fills in a default server if none is set, so creating a role alone
            // is enough to unlock charge.
            server = new UserExtData.Server("1002", "bili一区二服", "1234567", "天天一区");
        }
        final UserExtData extData = new UserExtData(UserExtData.Type.CreateRole, role, server,
                "vip0", 100);
        this.gameSdkProxy.setUserExtData(this, extData);
    }

    private void chooseServer() {
        if (server == null) {
            server = new UserExtData.Server("1002", "bili一区二服", "1234567", "天天一区");
        }
        infoText.append("\n区服：" + server.name);
        // If no role has been created yet, role is still null here and is passed to the SDK as it
        // is.
        final UserExtData extData = new UserExtData(UserExtData.Type.EnterServer, role, server,
                "vip0", 100);
        this.gameSdkProxy.setUserExtData(this, extData);
    }

    private void levelUp() {
        if (role == null) {
            infoText.append("\n未选择角色");
            return;
        }
        // createRole starts the role at level 1, so the first level-up reports lv2.
        role.level++;
        infoText.append("\n升级 lv" + role.level);
        final UserExtData extData = new UserExtData(UserExtData.Type.LevelUp, role, server,
                "vip0", 100);
        this.gameSdkProxy.setUserExtData(this, extData);
    }

    private void charge() {
        // Login is checked first, then the role and server, and each failure shows its own toast.
        if (!this.gameSdkProxy.isLogin(this)) {
            ToastUtil.showToast(this, "你还没登录");
            return;
        }
        if (!(role == null || server == null)) {
            final View view = getLayoutInflater().inflate(R.layout.mydialog, null);
            final EditText feeText = view.findViewById(R.id.edit_fee);
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        final String amount = feeText.getText().toString();
                        if (TextUtils.isEmpty(amount)) {
                            ToastUtil.showToast(GameActivity.this.getApplicationContext(),
                                    "数字没输呢！");
                        } else {
                            // parseInt throws NumberFormatException for text outside the int
                            // range, and this listener does not catch it.
                            testCharge(Integer.parseInt(amount));
                        }
                    }
                }
            };

            new AlertDialog.Builder(this).setView(view) //设置详细信息
                    .setTitle("充值测试").setPositiveButton("去付款", listener)
                    .setNegativeButton("取消", listener).setCancelable(true).show();
        } else {
            ToastUtil.showToast(this, "你还没选择服务器和角色");
        }
    }

    /**
     * Only called from charge's dialog after the role and server checks, so server and role are
     * non-null here.
     */
    void testCharge(final int amount) {

        final String tradeNo = UUID.randomUUID().toString();
        // extInfo joins the server id, role id and trade number, for example "1002-120042342-"
        // followed by the UUID.
        final String extInfo = server.id + "-" + role.id + "-" + tradeNo;
        final String order_source = amount + "https://www.baidu.com" + tradeNo;
        final OrderInfo order = new OrderInfo();
        order.extInfo = extInfo;
        order.productName = "金币";
        order.moneyAmount = amount;
        order.notify_url = "https://www.baidu.com";
        // The signed string is the amount, the notify URL and tradeNo joined together, signed with
        // secret_key. Changing any of these three changes the signature.
        order.order_sign = MD5.sign(order_source, secret_key);
        // The item count is 100 times the amount entered, so entering 6 gives 600.
        order.productCount = amount * 100;
        order.subject = "玩家xxx充值100金币";
        order.tradeNo = tradeNo;
        this.gameSdkProxy.pay(this, order, new CallbackListener() {

            @Override
            public void onSuccess(final Bundle data) {
                LogUtils.d("onSuccess");
                // On success the SDK's "out_trade_no" entry in the result bundle is shown.
                final String out_trade_no = data.getString("out_trade_no");
                infoText.append("\n充值成功：" + out_trade_no);
            }

            @Override
            public void onFailed(final ObraTixError error) {
                LogUtils.d("onFailed" + "\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : "
                        + error.getErrorMessage());
                final String errorInfo;
                // A null message falls back to the generic failure text, so a null message with
                // code 5 shows "充值失败[5]".
                if (error.getErrorMessage() == null) {
                    errorInfo = "充值失败";
                } else {
                    errorInfo = error.getErrorMessage();
                }
                ToastUtil.showToast(GameActivity.this.getApplicationContext(),
                        errorInfo + "[" + error.getErrorCode() + "]");
                infoText.append("\n" + errorInfo);
            }
        });
    }

    /**
     * Runs on every successful login. Setting the listeners again replaces the earlier ones rather
     * than stacking them.
     */
    void showGameUI() {
        loginButton.setVisibility(View.GONE); //登陆成功后就不显示登陆按钮
        final ViewGroup root = this.findViewById(R.id.game);
        root.setVisibility(View.VISIBLE);
        final View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Buttons whose ids match none of these cases do nothing when clicked.
                switch (v.getId()) {

                    case R.id.charge:
                        charge();
                        break;
                    case R.id.createRole:
                        GameActivity.this.createRole();
                        break;
                    case R.id.chooseServer:
                        GameActivity.this.chooseServer();
                        break;
                    case R.id.levelUp:
                        GameActivity.this.levelUp();
                        break;
                    case R.id.logout:
                        GameActivity.this.logout();
                        break;

                }
            }
        };
        // Only direct Button children of the game panel get the listener; buttons nested inside
        // child layouts are not wired.
        for (int i = 0; i < root.getChildCount(); i++) {
            final View child = root.getChildAt(i);
            if (child instanceof Button) {
                child.setOnClickListener(listener);
            }
        }
    }

    @Override
    public void onLoginSuccess(final User user) {
        LogUtils.printCurrentMethod();
        // Both login callbacks re-enable the button that showLoginUI disabled on click.
        loginButton.setEnabled(true);
        loginButton.setText("重新登录");
        ToastUtil.showToast(this, "登录成功：" + user.userID);
        infoText.append("\n欢迎您：" + user.userID + "-" + user.channelUID);
        showGameUI();
    }

    @Override
    public void onLoginFailed(final ObraTixError error) {
        LogUtils.printCurrentMethod();
        loginButton.setEnabled(true);
        loginButton.setText("重新登录");
        ToastUtil.showToast(this, error.getErrorMessage() + "-" + error.getErrorCode());

        infoText.append(
                "\n登录游戏失败：" + error.getErrorCode() + "-" + error.getErrorMessage());
    }

    @Override
    public void onLogout() {
        LogUtils.printCurrentMethod();
        ToastUtil.showToast(this, "登出成功");
        // A logout that the SDK reports also resets the screen to the login state through
        // exitGame.
        this.exitGame();
    }
}
