/*
 * Copies an image into the shared Pictures directory so it shows in the gallery, and returns the
 * new file's URI as a string, or "" on failure. saveToExternalStorage turns the path into a URI,
 * saveImageToExternalDirectory builds the target under Pictures with the same last path segment as
 * its name, and a copyFile overload copies the bytes before a media scan broadcast is sent. From
 * API 24 (N) both ends are FileProvider content URIs and the copy also inserts a MediaStore row;
 * below that, file paths and file URIs are used.
 */
package com.zensavio.vitamin.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.cpp.AppActivity;

public class ImageUtilInterface {

    static final String TAG = "ImageUtilInterface";

    public static String saveToExternalStorage(String filePath) {

        // getUriForFile uses the package name as authority, so a FileProvider with that authority
        // must cover both the source file and the Pictures directory, or it throws and "" is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // An empty path does no work and returns ""; a null path throws here, since equals is
            // called on it.
            if (!filePath.equals("")) {
                try {

                    Context context = (Context) AppActivity.getActivity();
                    File newFile = new File(filePath);

                    // FileProviderの設定を使ってuriを作る.
                    Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName(), newFile);

                    // 画像を外部ストレージの画像ディレクトリにコピーする
                    Uri uri = saveImageToExternalDirectory(contentUri);

                    // If the copy failed, uri is null and the next calls throw; the catch below
                    // then leads to "".
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    // The read grant lets the scanner open the content URI.
                    mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ((Activity) AppActivity.getActivity()).sendBroadcast(mediaScanIntent);

                    return uri.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!filePath.equals("")) {
                try {
                    // A plain path parses as it stands: "/data/x/photo1.jpg" keeps that path as
                    // getPath and gives "photo1.jpg" as last segment, and both are used for the
                    // copy.
                    Uri contentUri = Uri.parse(filePath);

                    // 画像を外部ストレージの画像ディレクトリにコピーする
                    Uri uri = saveImageToExternalDirectory(contentUri);

                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    ((Activity) AppActivity.getActivity()).sendBroadcast(mediaScanIntent);

                    return uri.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }

        // Reached on an empty path or after any exception.
        return "";
    }

    /**
     * Returns the target URI, or null when the copy throws.
     */
    private static Uri saveImageToExternalDirectory(Uri imagePath) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // ギャラリーのパスを設定
            Context context = (Context) AppActivity.getActivity();
            File imageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // For photo1.jpg the target is <Pictures>/photo1.jpg, so a file of the same name is
            // overwritten.
            String newImagePath = String.format("%s/%s", imageDirectory.getPath(), getFilename(imagePath));
            File newFile = new File(newImagePath);

            // FileProviderの設定をつかってuriを作る.
            uri = FileProvider.getUriForFile(context, context.getPackageName(), newFile);

            try {
                // The result of mkdirs is not checked; a missing directory shows up as an
                // exception from the copy.
                imageDirectory.mkdirs();
                copyFile(imagePath, uri, imageDirectory.getPath(), getFilename(imagePath));
            } catch (Exception e) {
                return null;
            }
        } else {

            // ギャラリーのパスを設定
            File imageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File newFile = new File(imageDirectory, getFilename(imagePath));
            File srcFile = new File(imagePath.getPath());
            try {
                imageDirectory.mkdirs();
                copyFile(srcFile, newFile);
            } catch (Exception e) {
                return null;
            }
            // The URI is built only after the copy succeeds.
            uri = Uri.fromFile(newFile);
        }
        return uri;
    }

    /**
     * Copies in 1024-byte chunks until read stops returning a positive count, then flushes and
     * syncs so the bytes reach disk before the scan broadcast.
     */
    private static void copyFile(File src, File dst) throws Exception {

        FileInputStream in = new FileInputStream(src);
        FileOutputStream out = new FileOutputStream(dst);
        try {
            byte[] buffer = new byte[1024];
            int len;

            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
            out.getFD().sync();
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Copies through the ContentResolver, then inserts a MediaStore row whose DATA is the real
     * file path, with TITLE and DISPLAY_NAME set to the file name and DATE_TAKEN set to now. The
     * type is always recorded as image/jpeg.
     */
    private static void copyFile(Uri src, Uri dst, String imageDir, String imageName) throws Exception {
        Context context = (Context) AppActivity.getActivity();
        InputStream in = context.getContentResolver().openInputStream(src);
        OutputStream out = context.getContentResolver().openOutputStream(dst);

        try {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }

        String dataPath = String.format("%s/%s", imageDir, imageName);

        ContentValues values = new ContentValues();
        ContentResolver contentResolver = context.getContentResolver();

        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.TITLE, imageName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATA, dataPath);
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static String getFilename(Uri imagePath) {
        // The last path segment is the file name both for file paths and for these FileProvider
        // URIs, such as "photo1.jpg".
        return imagePath.getLastPathSegment();
    }
}
