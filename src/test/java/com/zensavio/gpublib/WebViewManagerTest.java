/*
 * Drives WebViewManager under Robolectric. Each test starts an AppActivity, builds a fresh
 * manager, puts it in the class's static instance slot and shows its WebView at 10,20 sized
 * 300x400. The tests then act on the WebView's Robolectric shadow to play page loads, link taps,
 * dialogs and keyboard changes. Results are read back from the shadow, from intents the activity
 * was asked to start, and from messages logged under the game event receiver's tag, which arrive
 * in the order they were sent. The WebView is read from m_webView after displayWebView, so every
 * test works on the view that call shows.
 */
package com.zensavio.gpublib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.browser.customtabs.CustomTabsService;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.Logs;
import org.cocos2dx.lib.Cocos2dxEventReceiver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewManagerTest {

    private WebViewManager manager;
    private Activity act;
    /**
     * The view shown in setup; it stays reachable after removeWebView, so tests can check that it
     * was detached and destroyed.
     */
    private WebView webView;

    @Before
    public void showWebView() {
        // setup() takes the activity through create, start and resume, so it is the running
        // activity when the manager is built.
        act = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The manager takes the running activity once, when its class loads, as in a new process.
        manager = ReflectionHelpers.callConstructor(WebViewManager.class);
        ReflectionHelpers.callInstanceMethod(manager, "init");
        // Publishing the manager in the static instance field makes static entry points such as
        // launchUrl and getJavaActivity use this object, which the assertion checks.
        ReflectionHelpers.setStaticField(WebViewManager.class, "instance", manager);
        assertSame(manager, WebViewManager.getJavaActivity());
        // Arguments are x, y, width and height; the first test checks that they land in the
        // leftMargin, topMargin, width and height of the LinearLayout params.
        manager.displayWebView(10, 20, 300, 400, 0);
        webView = ReflectionHelpers.getField(manager, "m_webView");
    }

    private static List<String> gameEvents() {
        // Everything logged under the game event receiver's tag, oldest first; assertions compare
        // whole lists, so any extra event breaks them.
        return Logs.of(Cocos2dxEventReceiver.TAG);
    }

    private Intent nextStarted() {
        // Pops the next intent the activity started, or returns null when none is left, so each
        // call consumes one launch.
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void showsLoadsAndReportsPagesThenGoes() {
        // The view carries LinearLayout params whose margins hold its position.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(400, params.height);
        // moveWindow takes the same x, y, width, height order; only the new height of 40 is
        // checked.
        manager.moveWindow(1, 2, 30, 40);
        assertEquals(40, webView.getLayoutParams().height);
        // Channels are floats from 0 to 1 turned into an ARGB int: red 1 gives 0xFF in the red
        // byte and alpha 1 gives 0xFF in the top byte, so 0xFFFF0000.
        manager.setBackgroundColor(1f, 0f, 0f, 1f);
        assertEquals(0xFFFF0000, shadowOf(webView).getBackgroundColor());

        manager.updateURL("https://example.com/a");
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());
        // loadHTMLString goes through loadDataWithBaseURL, not loadUrl.
        manager.loadHTMLString("<p>hi</p>", "https://example.com/");
        assertEquals("<p>hi</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);

        // A finished page asks the page for its source, which comes back through JSI.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://example.com/b");
        // getUrl reports the URL passed to onPageFinished.
        assertEquals("https://example.com/b", manager.getUrl());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.JSI.webViewDidFinishLoad("));
        // The manager registers its bridge object under the name JSI, the same name the injected
        // script calls.
        WebViewManager.JavaScriptInterface jsi = (WebViewManager.JavaScriptInterface) shadowOf(webView).getJavascriptInterface("JSI");
        jsi.webViewDidFinishLoad("<head><body>b</body></head>");
        // event forwards its argument as a game event name; the list at the end shows it right
        // after the load event, in call order.
        jsi.event("closeWebView");
        assertEquals("<head><body>b</body></head>", manager.getHtml());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onReceivedError(webView, -2, "host lookup", "https://nowhere.example");
        // A bare SslErrorHandler and a null error are enough to fire the SSL error event.
        client.onReceivedSslError(webView, new SslErrorHandler(), null);
        // The two WebView errors come after the two bridge events, in the order the callbacks ran.
        assertEquals(List.of("webViewDidFinishLoad", "closeWebView", "webViewReceivedError", "webViewReceivedSslError"), gameEvents());

        // Full-screen video shows over the page and gives it back.
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        View video = new View(act);
        // One-element array, so the anonymous callback can record that it was called.
        final boolean[] hidden = {false};
        chrome.onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        // While the custom view shows, the WebView is set to GONE and the video is attached to a
        // parent.
        assertEquals(View.GONE, webView.getVisibility());
        assertTrue(video.getParent() != null);
        // Hiding calls the page's callback, detaches the video and makes the WebView visible
        // again.
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // A page gets the location only when the user allows it.
        final List<Boolean> allowed = new java.util.ArrayList<>();
        GeolocationPermissions.Callback answer = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                allowed.add(allow);
            }
        };
        // Deny first, then allow: each prompt raises a new dialog, and the looper is drained after
        // each click so its answer is delivered before the next prompt.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            chrome.onGeolocationPermissionsShowPrompt("https://example.com", answer);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each answer reaches the callback once, in button order.
        assertEquals(List.of(false, true), allowed);

        // With true, the text zoom is pinned at 100 percent.
        manager.adapterFontSize(true);
        assertEquals(100, webView.getSettings().getTextZoom());
        // Both calls pass through to the WebView's onPause and onResume.
        manager.pauseWebView();
        manager.resumeWebView();
        assertTrue(shadowOf(webView).wasOnPauseCalled() && shadowOf(webView).wasOnResumeCalled());

        // Removal detaches the view from its parent and destroys it.
        manager.removeWebView();
        assertNull(webView.getParent());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void linksGoOutOrStayByTheRules() {
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // By default an https link leaves the game as a view intent that carries the URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/out"));
        assertEquals(Uri.parse("https://example.com/out"), nextStarted().getData());

        // A _native=true query keeps the page in the WebView and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/page?_native=true"));
        assertNull(nextStarted());

        // Mail links go to a SENDTO intent rather than a view intent.
        client.shouldOverrideUrlLoading(webView, "mailto:help@example.com");
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());

        // With links kept in the WebView, a plain https link no longer starts an activity.
        manager.setOpenLinkInWebView(true);
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/in"));
        assertNull(nextStarted());

        // Embed movie mode keeps the video host's embed URLs inside, while that host's watch pages
        // still open outside even though openLinkInWebView is on.
        manager.setEnableEmbedMovie(true);
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.youtube.com/embed/x"));
        assertNull(nextStarted());
        client.shouldOverrideUrlLoading(webView, "https://www.youtube.com/watch?v=x");
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=x"), nextStarted().getData());

        // With the chatbot flag set, a link to the preview host opens outside.
        manager.setOpenLinkInChatbot(true);
        client.shouldOverrideUrlLoading(webView, "https://preview.gamesite.example/help");
        assertEquals(Uri.parse("https://preview.gamesite.example/help"), nextStarted().getData());
    }

    @Test
    public void webViewEndsAboveTheKeyboard() {
        manager.registerForKeyboardNotifications();
        View decor = act.getWindow().getDecorView();
        // The root view's height is the full window; the display shadow is then resized to play
        // the part of the keyboard.
        int fullHeight = decor.getRootView().getHeight();
        // Under Robolectric the window's visible frame is the display: the keyboard takes its lower half.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());

        display.setHeight(fullHeight / 2);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        // The new height is the visible bottom minus the view's y: with an 800 window and a y of
        // 20, it would be 400 - 20 = 380.
        assertEquals(fullHeight / 2 - (int) webView.getY(), webView.getLayoutParams().height);

        // When the keyboard goes, the height returns to the 400 given to displayWebView, not to
        // the full window.
        display.setHeight(fullHeight);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(400, webView.getLayoutParams().height);

        // Once the view is removed, the keyboard no longer moves it.
        manager.removeWebView();
        display.setHeight(fullHeight / 2);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(400, webView.getLayoutParams().height);
    }

    @Test
    public void cookiesAreSetAndRemoved() {
        CookieManager cookies = CookieManager.getInstance();
        manager.setCookie("https://example.com", "token=abc");
        assertEquals("token=abc", cookies.getCookie("https://example.com"));
        // A bare host and a full URL reach the same cookie store: lang is stored under example.com
        // and is later read together with token.
        manager.setCookie("example.com", "lang=ja");
        manager.removeCookie("https://example.com/page");
        // Each cookie the URL sends is emptied for its host.
        assertEquals("token=; lang=", cookies.getCookie("example.com"));
        // After removeAllCookie, getCookie gives null rather than an empty string.
        manager.removeAllCookie();
        assertNull(cookies.getCookie("https://example.com"));

        // session=1 has no expiry, so it is a session cookie; removeSessionCookie drops it and
        // leaves no cookies at all.
        manager.setCookie("example.com", "session=1");
        manager.removeSessionCookie();
        assertFalse(cookies.hasCookies());
    }

    @Test
    public void urlsOpenOutside() {
        WebViewManager.launchUrl("https://example.com/news");
        assertEquals(Uri.parse("https://example.com/news"), nextStarted().getData());

        assertTrue(WebViewManager.urlScheme("otherapp://", "open?id=1"));
        assertEquals(Uri.parse("otherapp://open?id=1"), nextStarted().getData());
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents that
        // no activity resolves, and urlScheme then returns false.
        shadowOf(act.getApplication()).checkActivities(true);
        assertFalse(WebViewManager.urlScheme("noapp://", "x"));
        // A link that no app opens leaves the game running.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "noapp://x"));
    }

    @Test
    public void oauthOpensCustomTabsOrTellsTheGame() {
        OAuthWebview.openWebview("https://login.example/oauth");
        assertEquals(List.of("NOTFOUND_WEBVIEW_MODULE"), gameEvents());

        // The browser is registered for a plain http view intent, the query that the androidx
        // custom-tabs package lookup makes; it also needs a service answering the custom-tabs
        // connection action.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        shadowOf(act.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser);
        ComponentName service = new ComponentName("com.browser", "com.browser.TabsService");
        shadowOf(act.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(act.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));

        OAuthWebview.openWebview("https://login.example/oauth");
        // The tab is started on AppActivity's current activity, read through its shadow, and is
        // pinned to the browser's package.
        Intent tab = shadowOf((Activity) AppActivity.getActivity()).getNextStartedActivity();
        assertEquals("com.browser", tab.getPackage());
        assertEquals(Uri.parse("https://login.example/oauth"), tab.getData());
    }
}
