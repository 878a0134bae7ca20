/*
 * Shows local notifications at once or schedules them through AlarmManager. sendTimePush sets a
 * wakeup alarm that broadcasts the message to NotificationBroadcastReceiver, and cancelTimePush
 * cancels it by rebuilding an equal PendingIntent from the same message. Immediate pushes pass
 * through the sendPush overloads down to the private one that builds and posts the notification.
 */
package com.zensavio.vitamin.android;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bilibili.meng.cn.mi.R;

import java.security.SecureRandom;
import java.util.Calendar;

import org.cocos2dx.cpp.AppActivity;

/**
 * プッシュ通知クラス
 */
public class NotificationUtil {

	/**
	 * コンストラクタ
	 */
	private NotificationUtil() {
	}

	/**
	 * 設定されたプッシュ通知を取り消す
	 *
	 * @param pContext
	 */
	public static void cancelTimePush(Context pContext, String message) {
		AlarmManager am = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
		// Matches the scheduled alarm only when message is the same text, because the message is
		// the intent's type.
		am.cancel(createTimePushPendingIntent(pContext, message));

		Log.d("push message cancel!", message);
	}

	/**
	 * 設定された時間で、プッシュ通知を送る
	 *
	 * @param pContext
	 *            文脈
	 * @param pushMinute
	 *            送出時間（分）
	 * @param message
	 *            通知メッセージ
	 */
	@SuppressLint("NewApi")
	public static void sendTimePush(Context pContext, int pushMinute, String message) {

		// Zero or negative minutes skip the alarm and notify now.
		if (pushMinute <= 0) {
			sendPush(pContext, message);
			return;
		}

		Log.d("sendTimePush message", message);
		Log.d("sendTimePush minute", String.valueOf(pushMinute));

		// 設定時間を決定
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// A pushMinute of 30 at 10:00 gives a trigger time of 10:30.
		calendar.add(Calendar.MINUTE, pushMinute);

		// プッシュ通知IntenetをBroadcastするアラームをセットする
		AlarmManager am = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device at that clock time; from API 19 set may deliver the alarm
		// somewhat late.
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), createTimePushPendingIntent(pContext, message));
	}

	/**
	 * プッシュ通知Intentを取得する
	 *
	 * @param pContext
	 *            文脈
	 * @param message
	 *            通知メッセージ
	 * @return プッシュ通知用のPendingIntent
	 */
	private static PendingIntent createTimePushPendingIntent(Context pContext, String message) {
		// NotificationBroadcastReceiverクラスで受け取る。
		Intent intent = new Intent(pContext, NotificationBroadcastReceiver.class);
		intent.putExtra("message", message);
		// Extras do not make intents differ when PendingIntents are matched but the type does, so
		// each message gets its own alarm while all share request code 0.
		intent.setType(message);
		// FLAG_CANCEL_CURRENT cancels an equal PendingIntent that already exists, so scheduling
		// the same message again replaces the earlier alarm instead of adding one.
		return PendingIntent.getBroadcast(pContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	/**
	 * プッシュ通知を送る
	 *
	 * @param pContext
	 * @param message
	 */
	public static void sendPush(Context pContext, String message) {
		sendPush(pContext, message, true);
	}

	/**
	 * プッシュ通知を送る
	 *
	 * @param pContext
	 * @param message
	 * @param autoCancel
	 *            通知詳細画面から帰ってきた時に、通知を消すか消さないか
	 */
	public static void sendPush(Context pContext, String message, boolean autoCancel) {
		// The int value of R.string.app_name is used as the notification id, so these pushes
		// replace one another.
		sendPush(pContext, R.string.app_name, message, autoCancel);
	}

	/**
	 * 一意のプッシュ通知（様々なメッセージが連続で表示されるようなものに向いている）
	 *
	 * @param pContext
	 * @param message
	 * @param autoCancel
	 *            通知詳細画面から帰ってきた時に、通知を消すか消さないか
	 */
	public static void sendUniquePush(Context pContext, String message, boolean autoCancel) {
		// ユニークなIDを生成
		SecureRandom random = new SecureRandom();
		// A random id gives each push its own slot, so pushes stay side by side; two ids can still
		// collide, though rarely.
		int id = random.nextInt();

		sendPush(pContext, id, message, autoCancel);
	}

	/**
	 * プッシュ通知を送るメソッド
	 *
	 * @param pContext
	 * @param id
	 * @param message
	 * @param autoCancel
	 */
	private static void sendPush(Context pContext, int id, String message, boolean autoCancel) {
		// ボタンに設定するインテントを生成
		Intent intent = new Intent(pContext, AppActivity.class);
		// Tapping the notification opens AppActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(pContext, 0, intent, 0);

		// アイコンのビットマップを生成
		Bitmap largeIconBitmap = BitmapFactory.decodeResource(pContext.getResources(), R.mipmap.ic_launcher);

		// pushされたときに表示させる文字列や音声、画像などのオプションを設定
		NotificationCompat.Builder builder = new NotificationCompat.Builder(pContext);
		builder.setSmallIcon(R.drawable.icon_stat_notification); // アイコン画像を指定
		builder.setLargeIcon(largeIconBitmap); // アイコン画像を指定
		builder.setContentTitle("梦100");
		builder.setContentText(message);
		builder.setContentIntent(contentIntent); // ボタンが押された時のインテント
		builder.setAutoCancel(autoCancel); // タップした際、通知センターから消すかどうか
		Notification notification = builder.build();

		// 通知を表示する
		NotificationManager notificationManager = (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an id already in use replaces that notification.
		notificationManager.notify(id, notification);
	}

}
