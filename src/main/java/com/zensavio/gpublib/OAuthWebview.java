/*
 * Opens a URL in a Custom Tab in the browser package that CustomTabsHelper picks; when it finds
 * none, a NOTFOUND_WEBVIEW_MODULE event is dispatched instead and nothing opens.
 */
package com.zensavio.gpublib;

import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import org.chromium.customtabsclient.shared.CustomTabsHelper;
import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class OAuthWebview {

    public static void openWebview( String url ) {

        Cocos2dxActivity context = (Cocos2dxActivity) AppActivity.getActivity();

        String packageName = CustomTabsHelper.getPackageNameToUse(context);
        if (packageName == null) {
            EventDispatcherUtil.dispatchEvent("NOTFOUND_WEBVIEW_MODULE");
        }
        else{
            final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
            // Restricts the launch to the chosen package rather than letting the system pick a
            // handler.
            customTabsIntent.intent.setPackage(packageName);

            customTabsIntent.launchUrl(context, Uri.parse(url));
        }
    }

}
