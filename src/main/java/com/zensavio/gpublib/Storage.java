/*
 * Returns the bytes free for the app on the data partition as available blocks times block size,
 * e.g. 1000 blocks of 4096 bytes give 4096000.
 */
package com.zensavio.gpublib;

import android.os.Environment;
import android.os.StatFs;

public class Storage {
    public static long getFreeStorageSize(){
        String path            = Environment.getDataDirectory().getAbsolutePath();
        StatFs stat            = new StatFs(path);
        long   freeBlocks      = stat.getAvailableBlocks();
        long   blockSize       = stat.getBlockSize();
        long   freeStorageSize = freeBlocks * blockSize ;
        return freeStorageSize                          ;
    }
}
