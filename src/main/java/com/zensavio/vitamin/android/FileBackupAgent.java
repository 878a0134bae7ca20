/*
 * Backs up and restores one file from the app's files directory through a FileBackupHelper
 * registered under the key "files". Backup and restore both hold the lock on LOCK, so other code
 * can lock the same object to keep its own reads and writes of that file from overlapping.
 */
package com.zensavio.vitamin.android;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;

public class FileBackupAgent extends BackupAgentHelper {
	static final String TAG = "FileBakupAgent";
	static final String USERID_FILENAME = "001.bin";
	static final String ENVIRONMENT = "PRODUCTION";
	static final String FILES_BACKUP_KEY = "files";
	/**
	 * Package-visible, so other classes in this package can synchronize on the same object.
	 */
	static final Object LOCK = new Object();

	@Override
	public void onCreate() {

		// The name joins ENVIRONMENT and USERID_FILENAME, giving PRODUCTION001.bin.
		FileBackupHelper helper = new FileBackupHelper(this, ENVIRONMENT + USERID_FILENAME);

		// ヘルパーを BackupAgentHelper で使えるように、キーと関連付けて追加します
		addHelper(FILES_BACKUP_KEY, helper);
	}

	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState)
			throws IOException {
		Log.d(TAG, "Backup files...");

		// 他のファイルアクセスと同時に実行されないようロックします
		synchronized (LOCK) {
			super.onBackup(oldState, data, newState);
		}
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
		Log.d(TAG, "Restore files...");

		// 他のファイルアクセスと同時に実行されないようロックします
		synchronized (LOCK) {
			super.onRestore(data, appVersionCode, newState);
		}
	}
}
