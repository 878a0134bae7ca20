/*
 * Drives the demo screen through Robolectric, one click at a time, and checks the last line of its
 * info text, the latest toast and which panels are visible. Also checks that MD5.sign hashes the
 * source and key joined together.
 */
package com.obratix.uo.demo.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bilibili.meng.cn.mi.R;
import com.obratix.android.uo.imp.GameSdkProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private GameActivity activity;

    /**
     * Idling the main looper runs any work posted by the click before the assertions read the
     * screen.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastInfoLine() {
        String[] lines = ((TextView) activity.findViewById(R.id.info)).getText().toString().split("\n");
        return lines[lines.length - 1];
    }

    /**
     * Opens the charge dialog, types the amount and presses its positive button.
     */
    private void charge(String amount) {
        click(R.id.charge);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_fee)).setText(amount);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Back opens a dialog, and the chosen button decides whether the activity finishes.
     */
    private void back(int button) {
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void demoScreenRunsEveryStep() {
        // Clears the SDK proxy singleton so the activity starts with a fresh init and shows the
        // init line.
        ReflectionHelpers.setStaticField(GameSdkProxy.class, "sInstance", null);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals("初始化成功", lastInfoLine());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login).getVisibility());

        click(R.id.login);
        assertTrue(lastInfoLine().startsWith("欢迎您："));
        assertEquals(View.GONE, activity.findViewById(R.id.login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game).getVisibility());

        // Level-up and charge are first tried before a role and server exist, and both must be
        // refused.
        click(R.id.levelUp);
        assertEquals("未选择角色", lastInfoLine());
        click(R.id.charge);
        assertEquals("你还没选择服务器和角色", ShadowToast.getTextOfLatestToast());
        click(R.id.createRole);
        assertEquals("角色：哈哈哈哈", lastInfoLine());
        click(R.id.chooseServer);
        assertEquals("区服：bili一区二服", lastInfoLine());
        click(R.id.levelUp);
        assertEquals("升级 lv2", lastInfoLine());

        // An empty amount is refused by a toast, while "6" goes through to the payment result.
        charge("");
        assertEquals("数字没输呢！", ShadowToast.getTextOfLatestToast());
        charge("6");
        assertEquals("支付未完成", lastInfoLine());

        click(R.id.logout);
        assertEquals("账号登出！", lastInfoLine());
        assertEquals(View.GONE, activity.findViewById(R.id.game).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login).getVisibility());

        // The negative button keeps the activity and the positive one finishes it.
        back(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        back(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ordersAreSignedWithTheHexMd5OfSourceAndKey() {
        // sign joins "ab" and "c", so the expected value is the lowercase hex MD5 of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.sign("ab", "c"));
    }
}
