/*
 * Changes window and orientation state of the current activity from any calling thread by posting
 * the work to the main looper, so the changes run on the UI thread. Each posted task looks up the
 * activity when it runs, not when the method is called, and the calls return before the change is
 * applied.
 */
package com.zensavio.gpublib;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import org.cocos2dx.cpp.AppActivity;

public class Screen {

	/**
	 * true adds FLAG_KEEP_SCREEN_ON to the window and false clears it; the flag holds only while
	 * this activity's window is showing.
	 */
	public static void keepScreen(final boolean flg)
	{
		Handler handler = new Handler(Looper.getMainLooper());
		if (flg)
		{
			Log.d("Screen::keepScreen", "ON");
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					Activity act = (Activity) AppActivity.getActivity();
					act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			});
		}
		else
		{
			Log.d("Screen::keepScreen", "OFF");
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					Activity act = (Activity) AppActivity.getActivity();
					act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			});
		}
	}

	public static void setRequestedOrientation(final int orientationFlg) {

		Handler handler = new Handler(Looper.getMainLooper());

		// Maps 0 to unspecified, 1 to portrait and 2 to landscape; any other value creates the
		// handler but posts nothing, leaving the orientation as it was.
		if (orientationFlg == 0) {
			Log.d("Screen", "setRequestedOrientation(ALL)");
			handler.post(new Runnable() {
				@Override
				public void run() {
					Activity act = (Activity) AppActivity.getActivity();
					act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
			});
		}
		if (orientationFlg == 1) {
			Log.d("Screen", "setRequestedOrientation(PORTRAIT)");
			handler.post(new Runnable() {
				@Override
				public void run() {
					Activity act = (Activity) AppActivity.getActivity();
					act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			});
		}
		if (orientationFlg == 2) {
			Log.d("Screen", "setRequestedOrientation(LANDSCAPE)");
			handler.post(new Runnable() {
				@Override
				public void run() {
					Activity act = (Activity) AppActivity.getActivity();
					act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			});
		}
		}
}
