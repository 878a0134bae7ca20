/*
 * Static helpers that open this app's store page or any URL, percent-encode strings, and copy text
 * to the clipboard. Each opener starts an ACTION_VIEW intent from the current activity; failures,
 * such as no app to handle the intent, are printed and ignored. copyToClipBorad stores the text in
 * _msg and writes it on the UI thread.
 */
package com.zensavio.vitamin.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.cocos2dx.cpp.AppActivity;

/**
 * Interface
 *  Reviewを設置するUtility
 *
 */
public class ReviewInterface {

    static final String TAG = "ReviewInterface";
    /**
     * Holds the text for the UI-thread task; a second call before that task runs overwrites it, so
     * both tasks copy the later text.
     */
    static String _msg;

    //インスタンス作成
    private static ReviewInterface instance = new ReviewInterface();

    /**
     * ストアのレビューページを開く
     *
     */
    public static void openReviewPage() {
        Log.e("", "openReviewPage");
        try{
            //このアプリのパッケージ名を取得
            String packageName = ((Activity) AppActivity.getActivity()).getPackageName();

            //レビュー開始をするインテントを作成
            Uri uri = Uri.parse("market://details?id=" + packageName);
            // The market scheme needs a store app; without one startActivity throws and the catch
            // below prints the error.
            Intent intentRate = new Intent(Intent.ACTION_VIEW, uri);

            //インテントをスタートさせる
            ((Activity) AppActivity.getActivity()).startActivity(intentRate);
        }catch(Exception e1){
            e1.printStackTrace();//エラー吐く
        }
    }

    /**
     * 外部ブラウザを開く
     *
     * @param outViewUrl 遷移先URL
     */
    public static void openWebView(String outViewUrl) {
        Log.e("", "openReviewPage");
        try{
            // Uri.parse does not validate; a malformed or unhandled URL fails only at
            // startActivity.
            Uri uri = Uri.parse(outViewUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            //インテントをスタートさせる
            ((Activity) AppActivity.getActivity()).startActivity(intent);
        }catch(Exception e1){
            e1.printStackTrace();//エラー吐く
        }
    }

    /**
     * 文字列をパーセントエンコードする
     *
     * @param src エンコードする文字列
     * @param charsetName エンコードの方式
     */
    public static String stringByAddingPercentEscapesUsingEncoding(String src, String charsetName) throws UnsupportedEncodingException {
        // An unknown charset name throws UnsupportedEncodingException to the caller.
        byte[] src_bytes = src.getBytes(charsetName);
        StringBuilder builder = new StringBuilder(src_bytes.length);
        int c;
        for (int i = 0; i < src_bytes.length; i++) {
            // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255; byte -61 becomes
            // 195.
            c = src_bytes[i] < 0 ? src_bytes[i] + 256 : src_bytes[i];
            // Keeps printable ASCII except the listed characters, so / ? & = # : pass through
            // unchanged; spaces, control bytes and all bytes of 128 and up become escapes. With
            // UTF-8, "a é" becomes "a%20%C3%A9".
            if (c > 32 && c < 127 &&             // 非 ASCII 文字、スペース、制御文字、DEL文字を除外
                    c != 34 && c != 37 && c != 60 && c != 62 &&   // " % < >
                    c != 32 &&                           // SPACE
                    c != 91 && c != 92 && c != 93 && c != 94 &&   // [ \ ] ^
                    c != 96 &&                           // `
                    c != 123 && c != 124 && c != 125) {  // { | }
                builder.append((char) c);
            } else {
                // "%%" writes a literal percent and "%02X" two uppercase hex digits, so 32 gives
                // "%20".
                builder.append(String.format("%%%02X", c));
            }
        }

        return builder.toString();
    }

    /**
     * クリップボードにメッセージをコピーする
     *
     * @param msg コピーするメッセージ
     */
    @SuppressLint("NewApi")
    public static void copyToClipBorad(String msg) {

        //静的変数にコピーするメッセージをセット
        _msg = msg;

        Log.e("", "copyToClipBorad");
        try{
            //今動いてるAppActivityを取得、UIスレッドで実行するrunを付け加える
            ((Activity) AppActivity.getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Below API 11 only android.text.ClipboardManager exists; newer
                            // devices get a ClipData clip.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                //古い
                                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) ((Activity) AppActivity.getActivity()).getSystemService(Context.CLIPBOARD_SERVICE);
                                //クリップボードにコピー
                                clipboard.setText(_msg);
                            } else {
                                //新しい
                                //クリップボードにコピーするManager
                                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ((Activity) AppActivity.getActivity()).getSystemService(Context.CLIPBOARD_SERVICE);
                                // "CopiedText" is the clip's label; only _msg is pasted.
                                ClipData clip = ClipData.newPlainText("CopiedText", _msg);
                                //クリップボードにコピー
                                clipboard.setPrimaryClip(clip);
                            }
                        }
                    }
            );
        }catch(Exception e1){
            e1.printStackTrace();
        }

    }

}
