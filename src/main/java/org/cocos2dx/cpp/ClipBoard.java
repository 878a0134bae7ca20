/*
 * Copies a string to the system clipboard by way of a short-lived activity. The static copy method
 * passes the text as the "text" extra of an intent that launches this class, and onCreate fetches
 * the clipboard service, reads the extra back and hands it to start, which sets a plain-text clip
 * and finishes.
 */
package org.cocos2dx.cpp;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ClipBoard extends Cocos2dxActivity {
    /**
     * Set in onCreate and read by start, so start must run after onCreate has assigned it.
     */
    private static ClipboardManager cm;
    public static void copy(String text){
        Log.d("clipBoard","copy");
        Log.d("text",text);
        Context main = Cocos2dxActivity.getContext();
        Intent intent  = new Intent();
        intent.setClass(main,ClipBoard.class);
        intent.putExtra("text",text);
        // The clipboard changes only later, once the launched activity reaches onCreate, not
        // before copy returns.
        main.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("clipBoard","onCreate");
        super.onCreate(savedInstanceState);
        cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        Log.d("text", getIntent().getStringExtra("text"));
        start(getIntent().getStringExtra("text"));

    }

    private void start(String text){
        Log.d("clipBoard","test");
        Log.d("clipBoard",text);
        ClipData.Item item = new ClipData.Item(text);
        String[] mimeType = new String[1];
        mimeType[0]="text/plain";
        ClipData cd = new ClipData(new ClipDescription("text_data",mimeType),item);
        cm.setPrimaryClip(cd);
        // Closes the activity as soon as the clip is set, so it never stays in the foreground.
        finish();
    }
}
