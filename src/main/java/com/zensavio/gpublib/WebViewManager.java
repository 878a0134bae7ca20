/*
 * Embeds one Android WebView inside the Cocos2d-x game activity and lets the game drive it through
 * a single instance created when the class loads. The public methods post their work to the UI
 * thread with runOnUiThread, and all but the cookie methods touch m_webView, so displayWebView
 * should be called first; those without a null check fail otherwise. Page and script callbacks go
 * the other way: MyWebViewClient and JavaScriptInterface post named events to the GL thread
 * through EventDispatcherUtil. Flags set by the game, such as whether links open inside the view,
 * steer the routing in shouldOverrideUrlLoading.
 */
package com.zensavio.gpublib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.net.URL;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class WebViewManager {
    static final String TAG = "WebViewUtil";

    /**
     * Game activity shared by every static and instance method, taken from AppActivity in init;
     * every UI and GL post goes through it.
     */
    private static Activity act;
    /**
     * The static block below calls init on this object, so the layouts exist as soon as the class
     * is first used.
     */
    private static WebViewManager instance = new WebViewManager();
    /**
     * Holds the WebView; its margins and size come from displayWebView and moveWindow.
     */
    private LinearLayout m_webLayout;

    private WebView           m_webView;
    /**
     * Layer for fullscreen content such as video; it is added after m_webLayout, so it draws on
     * top of the web view.
     */
    private FrameLayout       m_webFullScreenLayout;
    private KeyboardStateObserver m_keyboardStateObserver;
    private boolean m_enableSubmit = true;
    private boolean m_enableEmbedMovie = false;
    private boolean m_openLinkInChatbot = false;
    private boolean m_chatbotMode = false;
    private boolean m_setUpForPrdEnviroment = false;
    private boolean m_openLinkInWebView;
    /**
     * HTML the page sent back through JavaScriptInterface after loading; it is written on the
     * script bridge thread and read by getHtml.
     */
    private String  m_htmlSource = "";
    /**
     * URL of the last page that finished loading, set in onPageFinished.
     */
    private String  m_Url = "";
    /**
     * Height passed to displayWebView, restored when the keyboard hides with zero height.
     */
    private int m_webView_org_height = 0;

    /**
     * Fullscreen view handed over by onShowCustomView, and the callback that must be told when it
     * goes away.
     */
    private View m_customView;
    private WebChromeClient.CustomViewCallback m_customViewCallback;

    static
    {
        instance.init();
    }

    /**
     * Any exception here is only logged, leaving act or the layouts null for later calls.
     */
    private void init(){
        try{
            act = (Activity) AppActivity.getActivity();
            m_webLayout = new LinearLayout(act);
            m_webFullScreenLayout = new FrameLayout(act);
            // Adding views must happen on the UI thread, so only the attach is posted; the layouts
            // themselves are built on the calling thread.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    act.addContentView(m_webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    act.addContentView(m_webFullScreenLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            });
            // Sets up the cookie sync manager that the cookie methods below call sync on.
            CookieSyncManager.createInstance(act);
        }catch(Exception e){
            Log.e(TAG, "", e);
        }

    }

    // OpenUrl
    public static void launchUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            act.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "", e);
        }
    }
    /**
     * Joins path and message into one URI, so a path ending in "?" and a message "a=1" open
     * "path?a=1". Returns true only if startActivity did not throw; any exception yields false.
     */
    public static boolean urlScheme( String path, String message) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(path + message));
        try {
        Log.e("","LINE");
            act.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e("","ERROR");
            return false;
        }
    }

    /**
     * Returns the single WebViewManager instance, not an Activity, so callers can reach the
     * instance methods.
     */
    public static Object getJavaActivity() {
        return instance;
    }

    // Web View command
    public void displayWebView(final int x, final int y, final int width, final int height, final int isZoom)
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                m_webView = new WebView(act);
                m_webLayout.addView(m_webView);
                // Software layer by default; the embed-movie branch below switches to hardware.
                m_webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                // The cast holds because the view was just added to a LinearLayout, which gives it
                // LinearLayout.LayoutParams.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)m_webView.getLayoutParams();
                linearParams.leftMargin = x;
                linearParams.topMargin  = y;
                linearParams.width      = width;
                linearParams.height     = height;
                m_webView.setLayoutParams(linearParams);

                m_webView.setFocusable(true);
                m_webView.setFocusableInTouchMode(true);

                WebSettings s = m_webView.getSettings();
                s.setCacheMode(WebSettings.LOAD_NO_CACHE);
                s.setAppCacheEnabled(false);

                // Fit the content to the screen
                s.setLoadWithOverviewMode(true);
                // Flash enable
                s.setPluginState(WebSettings.PluginState.ON);
                // Set default encoding
                s.setDefaultTextEncodingName("UTF-8");
                // Smallest text until setChatbotMode or adapterFontSize sets normal size.
                s.setTextSize(WebSettings.TextSize.SMALLEST);
                // Enable JavaScript
                s.setJavaScriptEnabled(true);
                // The name "JSI" must match the window.JSI call injected in onPageFinished.
                m_webView.addJavascriptInterface(new JavaScriptInterface(), "JSI");

                // The top byte is the alpha, and it is zero here, so the view starts fully
                // transparent over the game.
                m_webView.setBackgroundColor(0x00FFFF);

                s.setBuiltInZoomControls(isZoom == 1);
                s.setSupportZoom(isZoom == 1);
                s.setDisplayZoomControls(false);

                s.setDatabaseEnabled(false);
                s.setGeolocationEnabled(true);
                s.setGeolocationDatabasePath("/data/data/"+"/"+act.getPackageName()+"//databases/");
                s.setDomStorageEnabled(true);
                // Each display resets link routing; a setOpenLinkInWebView call made after this
                // one is posted later and runs later, so its value wins.
                m_openLinkInWebView = false;

                // Uses the flag as it stands when this runnable runs, so setEnableEmbedMovie
                // called earlier carries over to a new view.
                if (m_enableEmbedMovie) {
                    m_webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    s.setCacheMode(WebSettings.LOAD_DEFAULT);
                    s.setAppCacheEnabled(true);
                }

                // Passes every key down and up, including back, to the game's GL surface view, so
                // the game keeps its own key handling while the web view has focus.
                m_webView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        boolean isResult = false;
                        switch (event.getAction())
                        {
                        case KeyEvent.ACTION_DOWN:
                            if( keyCode == KeyEvent.KEYCODE_BACK ){
                                isResult = Cocos2dxGLSurfaceView.getInstance().onKeyDown(keyCode, event);
                            }else{
                                isResult = Cocos2dxGLSurfaceView.getInstance().onKeyDown(keyCode, event);
                            }
                            break;
                        case KeyEvent.ACTION_UP:
                            if( keyCode == KeyEvent.KEYCODE_BACK ){
                                isResult = Cocos2dxGLSurfaceView.getInstance().onKeyUp(keyCode, event);
                            }else{
                                isResult = Cocos2dxGLSurfaceView.getInstance().onKeyUp(keyCode, event);
                            }
                            break;
                        default:
                            break;
                        }
                        return isResult;
                    }
                });

                m_webView.setWebViewClient(new MyWebViewClient());

                m_webView.setWebChromeClient(new MyWebChromeClient());

                // Saved for onKeyboardHidden, which restores this height.
                m_webView_org_height = height;
            }
        });
    }
    /**
     * Changes only the layout parameters of the existing view; the keyboard listener calls this
     * too.
     */
    public void moveWindow(final int x, final int y, final int width, final int height)
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)m_webView.getLayoutParams();
                linearParams.leftMargin = x;
                linearParams.topMargin  = y;
                linearParams.width      = width;
                linearParams.height     = height;
                m_webView.setLayoutParams(linearParams);
            }
        });
    }
    public void setBackgroundColor(final float r, final float g, final float b, final float a)
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Channels in 0..1 are scaled to 0..255 and truncated, so a = 0.5 gives alpha 127
                // and r = 1 gives 255.
                int bgColor = Color.argb((int) (a * 255.0f), (int) (r * 255.0f), (int) (g * 255.0f), (int) (b * 255.0f));
                m_webView.setBackgroundColor(bgColor);
            }
        });
    }
    public void updateURL(final String url)
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_webView.loadUrl(url);
            }
        });
    }
    public void loadHTMLString(final String html, final String baseUrl)
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
            }
        });
    }
    public void setScrollEnabled(final boolean value)
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One flag sets both scroll container behaviour and scrollbar fading.
                m_webView.setScrollContainer(value);
                m_webView.setScrollbarFadingEnabled(value);
            }
        });
    }
    public void setScrollBounceEnabled(final boolean value)
    {
        act.runOnUiThread(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                // True allows overscroll glow only when the content can scroll; false turns it
                // off.
                m_webView.setOverScrollMode(value ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER);
            }
        });
    }

    /**
     * Drops any fullscreen custom view and the keyboard observer before destroying the web view,
     * so their callbacks no longer act on a destroyed view.
     */
    public void removeWebView()
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                m_webFullScreenLayout.removeView(m_customView);
                m_customView = null;

                if (m_keyboardStateObserver != null)
                {
                    m_keyboardStateObserver.removeKeyboardStateListener();
                    m_keyboardStateObserver = null;
                }

                m_webLayout.removeView(m_webView);
                m_webView.destroy();
            }
        });
    }
    /**
     * Pause and resume check for null, so they are harmless before displayWebView.
     */
    public void pauseWebView()
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_webView != null) {
                    m_webView.onPause();
                    Log.d("GpubWebView", "onPause");
                }
            }
        });
    }

    public void resumeWebView()
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_webView != null) {
                    m_webView.onResume();
                    Log.d("GpubWebView", "onResume");
                }
            }
        });
    }

    public void setOpenLinkInWebView(final boolean value)
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_openLinkInWebView = value;
            }
        });
    }

    public void setOpenLinkInChatbot(final boolean value)
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_openLinkInChatbot = value;
            }
        });
    }

    public void setEnableSubmit(final boolean value)
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_enableSubmit = value;
            }
        });
    }

    public void setEnableEmbedMovie(final boolean value)
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag alone affects later displayWebView calls; the block below applies it to
                // a live view, and false leaves a live view's settings unchanged.
                m_enableEmbedMovie = value;

                if (m_webView != null && value)
                {
                    m_webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    WebSettings s = m_webView.getSettings();
                    s.setCacheMode(WebSettings.LOAD_DEFAULT);
                    s.setAppCacheEnabled(true);
                }
            }
        });
    }

    public void setChatbotMode(final boolean value)
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_chatbotMode = value;

                // Switches the live view to hardware rendering and normal text size; false leaves
                // the view as it is.
                if (m_webView != null && m_chatbotMode)
                {
                    m_webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    WebSettings s = m_webView.getSettings();
                    s.setTextSize(WebSettings.TextSize.NORMAL);
                }
            }
        });
    }

    /**
     * Empty until a page finishes loading and its HTML comes back through the script bridge.
     */
    public String getHtml()
    {
        return m_htmlSource;
    }

    public String getUrl()
    {
        return m_Url;
    }

    public void setCookie(final String domain, final String cookie)
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The sync pushes the cookie store to persistent storage right away, here and in
                // the other cookie methods.
                CookieManager.getInstance().setCookie(domain, cookie);
                CookieSyncManager.getInstance().sync();
            }
        });
    }

    public void removeSessionCookie() {
        act.runOnUiThread(new Runnable() {
            @SuppressWarnings("deprecation")
            public void run() {
                CookieManager.getInstance().removeSessionCookie();
                CookieSyncManager.getInstance().sync();
            }
        });
    }

    /**
     * Clears each cookie that applies to url by setting it again with an empty value on the URL's
     * host. For "a=1; b=2" it writes "a=;" and "b=;". If no cookie exists nothing is rewritten,
     * and a malformed URL is ignored, but the sync still runs.
     */
    public void removeCookie(final String url) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CookieManager cookieManager = CookieManager.getInstance();
                String cookiestring = cookieManager.getCookie(url);
                try{
                    URL aURL = new URL(url);
                    String domain = aURL.getHost();

                    if (cookiestring != null) {
                        String[] cookies = cookiestring.split(";");
                        for (int i = 0; i < cookies.length; i++) {
                            // Only the name before the first "=" is kept; trim drops the space
                            // left after each ";".
                            String[] cookieparts = cookies[i].split("=");
                            cookieManager.setCookie(domain, cookieparts[0].trim() + "=;");
                        }
                    }
                }catch(Exception e){
                }
                CookieSyncManager.getInstance().sync();
            }
        });
    }

    public void removeAllCookie(){
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
        });
    }

    /**
     * Does nothing until a web view exists; each call replaces the previous observer so only one
     * listener resizes the view.
     */
    public void registerForKeyboardNotifications() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_webView != null)
                {
                    if (m_keyboardStateObserver != null)
                    {
                        m_keyboardStateObserver.removeKeyboardStateListener();
                    }
                    m_keyboardStateObserver = new KeyboardStateObserver(act);

                    m_keyboardStateObserver.addKeyboardStateListener(new KeyboardStateObserver.KeyboardStateListener() {
                        @Override
                        public void onKeyboardShown(int fullScreenHeight, int keyboardHeight) {
                            Log.d("Keyboard", "active");
                            // Shrinks the view to end just above the keyboard: full height 1920,
                            // top 200 and keyboard 800 give 1920 − 200 − 800 = 920.
                            moveWindow((int)m_webView.getX(), (int)m_webView.getY(), m_webView.getWidth(), fullScreenHeight - (int)m_webView.getY() - keyboardHeight);
                        }

                        @Override
                        public void onKeyboardHidden(int fullScreenHeight, int keyboardHeight) {
                            Log.d("Keyboard", "inactive");
                            // A zero keyboard height brings back the height from displayWebView;
                            // otherwise the remaining keyboard height is used as when shown.
                            if (keyboardHeight == 0) moveWindow((int)m_webView.getX(), (int)m_webView.getY(), m_webView.getWidth(), m_webView_org_height);
                            else moveWindow((int)m_webView.getX(), (int)m_webView.getY(), m_webView.getWidth(), fullScreenHeight - (int)m_webView.getY() - keyboardHeight);
                        }
                    });
                }
            }
        });
    }

    // Web Client
    private class MyWebViewClient extends WebViewClient {
        /**
         * Returns true when the app handles the URL itself and false when the web view loads it.
         * External opens go through launchUrl and return true; only embed links in the movie
         * branch and the super result (the default false) load inside.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isTranslate = true;

            Log.d("GpubWebView", "OpenInWebView:" + m_openLinkInWebView + ":" + url);

            // With embedded movies on, a link at the YouTube prefix loads inline only if it
            // contains "embed"; since the prefix is at index 0, any later "embed" counts.
            if (m_enableEmbedMovie && url.indexOf("https://www.youtube") == 0) {
                if (url.indexOf("embed") > 0) {
                    isTranslate = false;
                }
                else {
                    launchUrl(url);
                }
            }
            else if (m_openLinkInChatbot
                    && url.indexOf(m_setUpForPrdEnviroment ? "https://www.gamesite.example" : "https://preview.gamesite.example") == 0) {
                launchUrl(url);
            }
            else if (url.startsWith("mailto:"))
            {
                // Mail links are passed to a mail app with ACTION_SENDTO instead of being loaded.
                view.stopLoading();
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                try {
                    act.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "", e);
                }
            }
            else {
                // A URL ending in "_native=true" always loads inside the view, whatever
                // m_openLinkInWebView says.
                if (url.endsWith("_native=true")) {
                    isTranslate = super.shouldOverrideUrlLoading(view, url);
                }
                else {
                    if (m_openLinkInWebView) {
                        isTranslate = super.shouldOverrideUrlLoading(view, url);
                    }
                    else {
                        launchUrl(url);
                    }
                }
            }

            return isTranslate;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Recorded before the script runs, so getUrl already matches when webViewDidFinishLoad
            // reaches the game.
            m_Url = url;
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs script in the page that sends the html element's inner markup, wrapped
                    // in head tags, back to JavaScriptInterface.webViewDidFinishLoad.
                    m_webView.loadUrl("javascript:window.JSI.webViewDidFinishLoad('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            });
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both error callbacks only forward an event name to the game on the GL thread; the
            // page state is left to the default handling.
            super.onReceivedError(view, errorCode, description, failingUrl);

            ((Cocos2dxActivity)act).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    EventDispatcherUtil.dispatchEvent("webViewReceivedError");
                }
            });
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient handling cancels the load on an SSL error; the game is
            // then told through an event.
            super.onReceivedSslError(view, handler, error);

            ((Cocos2dxActivity)act).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    EventDispatcherUtil.dispatchEvent("webViewReceivedSslError");
                }
            });
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        private Bitmap mDefaultVideoPoster;
        private View mVideoProgressView;

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        /**
         * Hides the web view and shows the new view in the fullscreen layer. If one is already
         * shown, the new one is refused at once through its callback.
         */
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            m_webView.setVisibility(View.GONE);

            if (m_customView != null) {
                // Another custom view is displayed.
                callback.onCustomViewHidden();
            }
            else {
                // Stash the custom view and its callback for when the user dismisses
                m_customView = view;
                m_customViewCallback = callback;
                // Make the custom view layer on top of the content view.
                m_webFullScreenLayout.setVisibility(View.VISIBLE);
                m_webFullScreenLayout.addView(view);
            }
        }

        /**
         * Reverses onShowCustomView: removes and forgets the view, hides the layer, tells the
         * saved callback, and shows the web view again.
         */
        public void onHideCustomView() {
            if (m_customView != null) {
                m_customView.setVisibility(View.GONE);
                // Remove everything from the custom view layer.
                m_webFullScreenLayout.removeView(m_customView);
                m_customView = null;
                m_webFullScreenLayout.setVisibility(View.GONE);
                m_customViewCallback.onCustomViewHidden();
                m_webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The user decides whether this page's origin may use the location.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button grants access; the last argument false means the
                    // choice is not remembered for the origin.
                    callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                }
            };
            // The dialog asks whether the origin may use the location, with allow and deny
            // buttons; it cannot be cancelled, so one button always answers the callback.
            new AlertDialog.Builder(act).setMessage(origin + " 请求使用您的位置")
                    .setPositiveButton("允许", listener).setNegativeButton("拒绝", listener)
                    .setCancelable(false).show();
        }
    }

    /**
     * Acts only when value is true: normal text size at 100% zoom, with wide viewport and overview
     * mode off, so pages keep their own font sizes.
     */
    public void adapterFontSize( final boolean value){
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("uo adapterFontSize", value ? "true" : "false");
                if (m_webView != null && value)
                {
                    WebSettings settings = m_webView.getSettings();
                    if (settings != null)
                    {
                        settings.setTextSize(WebSettings.TextSize.NORMAL);
                        settings.setUseWideViewPort(false);
                        settings.setLoadWithOverviewMode(false);
                        settings.setTextZoom(100);
                        Log.d("adapterFontSize", "success");
                    }
                }
            }
        });

    }

    /**
     * Methods here are called from page script on a WebView bridge thread, not the UI thread, so
     * the game event is posted to the GL thread.
     */
    class JavaScriptInterface {
        @JavascriptInterface
        public void webViewDidFinishLoad(final String html)
        {
            // Stored before the event is posted, so a handler calling getHtml sees this page.
            m_htmlSource = html;

            ((Cocos2dxActivity)act).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    EventDispatcherUtil.dispatchEvent("webViewDidFinishLoad");
                }
            });
        }

        @JavascriptInterface
        public void event(final String action)
        {
            ((Cocos2dxActivity)act).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    EventDispatcherUtil.dispatchEvent(action);
                }
            });
        }
    }
}
