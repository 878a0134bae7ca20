package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obratix.uo.demo.xm.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part of starting the app under Robolectric (run by the README's start command, not
 * by the test suite): it takes AppActivity, then GameActivity, through create, start and resume
 * from the manifest and resources, and prints their log and content view trees.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() {
        ShadowLog.stream = System.out;
        show(Robolectric.buildActivity(AppActivity.class).setup().get());
        show(Robolectric.buildActivity(GameActivity.class).setup().get());
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + " is running, content view:");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                line += " #" + view.getId();
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            line += " (hidden)";
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText().toString().replace("\n", " | ") + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
