/*
 * Static helpers that read facts about the device, the installed package and the file system
 * through the current activity, each returning a plain value. The activity and sensor manager are
 * captured once when the class loads, so AppActivity must already hold an activity before any
 * method here is first used. Several methods turn a failed lookup into a fallback result such as
 * false, -1, an empty string or an empty array.
 */
package com.zensavio.gpublib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;

public class BuildInfo {

	/**
	 * Resolved in the static initialiser; if this is null, the next initialiser throws and the
	 * class fails to load.
	 */
	private static Activity act = (Activity)AppActivity.getActivity();
	/**
	 * Used by getSensorCount and getSensorInfo; getSensor fetches its own instance instead.
	 */
	private static SensorManager m_SensorManager = (SensorManager)act.getSystemService(Context.SENSOR_SERVICE);

	public static String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	public static String getModelName() {
		return android.os.Build.MODEL;
	}

	public static String getDeviceString() {
		return android.os.Build.DEVICE;
	}

	public static String getUnknownString() {
		return Build.UNKNOWN;
	}

	public static String getBoardString(){
		return Build.BOARD;
	}

	public static String getBrandString(){
		return Build.BRAND;
	}

	/**
	 * True only when the default camera opens and reports a flash mode; the camera is released
	 * before returning so it can be opened again elsewhere.
	 */
	public static boolean getCameraInfo() {

		String flash = "ERR";

		// Camera.open() returns null when there is no back-facing camera, leaving "ERR" in place
		// so the result is false. It throws when the camera is in use or not permitted.
		Camera c;
		try {
			c = Camera.open();
		} catch (RuntimeException e) {
			return false;
		}

		if(c != null){
			Camera.Parameters p = c.getParameters();
			flash = p.getFlashMode();
			c.release();
		}

		// getFlashMode() returns null when the camera has no flash
		return (flash != null && flash.compareTo("ERR") != 0);
	}

	/**
	 * Returns bare names of regular files directly under path whose names end in ext, matched
	 * case-sensitively; e.g. ".png" keeps "a.png" but not "a.PNG" or a folder named "x.png".
	 */
	public static String[] getFileList(String path, final String ext) {

		File  directory = new File(path);

		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name)
			{
				return  new File(dir, name).isFile() && name.endsWith(ext) ;
			}
		} ;

		File[] filelist = directory.listFiles(filter) ;

		// listFiles() returns null when the directory does not exist or cannot be read
		if (filelist == null)
		{
			return new String[0];
		}

		String[] ret = new String[filelist.length];

		for (int i=0; i<filelist.length; i++)
		{
			ret[i]= filelist[i].getName() ;
		}

		return  ret ;
	}

	/**
	 * Stays -1 if the package manager cannot find this app's own package.
	 */
	public static int getVersionCode() {
		int i = -1;
		try {
			PackageInfo packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_ACTIVITIES);
			i = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return i;
	}

	public static String getVersionName() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getVersionName", "", e);
		}
		return packageInfo.versionName;
	}

	/**
	 * Falls back to an empty string when WifiInfo gives null or any step throws.
	 */
	public static String getMacAddress() {
		String macAddress = "";
		try {
			WifiManager manager = (WifiManager) act.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = manager.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
			if (macAddress == null) {
				macAddress = "";
			}
		} catch (Exception e) {
			Log.e("getMacAddress", "", e);
		}
		return macAddress;
	}

	public static int getSensorCount(){

		return m_SensorManager.getSensorList(Sensor.TYPE_ALL).size();
	}

	/**
	 * True when at least one accelerometer is listed; the first one's name is read only to tell it
	 * apart from the marker value.
	 */
	public static boolean getSensorInfo() {

		List<Sensor> sensors = m_SensorManager.getSensorList( Sensor.TYPE_ACCELEROMETER );
		String name = "ERR";

		if ( sensors.size() > 0 ){
			Sensor s = sensors.get(0);
			name = s.getName();
		}
		return (name.compareTo("ERR") != 0);
	}

	public static String getSensor()
	{
		SensorManager m_SensorManager = (SensorManager)act.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = m_SensorManager.getSensorList(Sensor.TYPE_ALL);

		String strsensor = "";
		// Names are joined with no separator, so sensors "A" and "B" give "AB"; with no sensors
		// the empty start value is returned.
		for (Sensor sensor : sensors)
		{
			strsensor += sensor.getName();
		}

		return  strsensor;
	}

	public static String getFingerprint() {
		return android.os.Build.FINGERPRINT;
	}
	
	public static String getUseragent() {
		
		String useragent = "";
		
		try {
			// Reads ANDROID_ID; on an exception the error is logged and the empty start value is
			// returned.
			useragent=  Settings.Secure.getString( act.getContentResolver(), Settings.Secure.ANDROID_ID);
		}catch(Exception e) {
			Log.e("error", e.toString()); 
		}
		
		return  useragent;
	}

	/**
	 * Returns sourceDir, the path of the installed base APK, or an empty string if the package
	 * lookup fails.
	 */
	public static String getAppBinaryPath(){
		String s = "";
		try {
			Context context = act.getApplicationContext();
			ApplicationInfo ap = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
			s = ap.sourceDir;
		}catch ( PackageManager.NameNotFoundException e ){
		}
		return s;
	}
}
