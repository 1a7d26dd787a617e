package com.pridatra;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pridatra.internal.Log;
import com.pridatra.model.EventBuilder;
import com.pridatra.model.UiEvent;
import com.pridatra.model.VisualContent;
import com.pridatra.providers.UiProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class shows an individual tab in the drive manager.  It is the observer, or view manager,
 * which goes along with the "model" of the manager.
 */
public class DriveViewController implements DefaultLifecycleObserver {

	public interface HideCallback {
		void hideScreen();
	}
	private final String TAG = this.getClass().getSimpleName();
	private final String JS_INTERFACE_NAME = "ANDROID_CLIENT";
	private final WebView webView;
	private final HideCallback hideCallback;
	private UiEvent event;
	private boolean pageloadComplete = false;
	private boolean onStartComplete = false;

	/**
	 * Constructor to consume UiEvents
	 * @param webView    The WebView instance to be used by this viewController
	 * @param startingIntent The DriveManager tab specific intent
	 * @param hideCallback   Callback to the activity that the screen should be hidden
	 */
	public DriveViewController(WebView webView, Intent startingIntent, HideCallback hideCallback) {
		this(webView, (UiEvent) startingIntent.getSerializableExtra("uiEvent"), hideCallback);
	}

	/**
	 * Constructor to consume UiEvents
	 * @param webView    The WebView instance to be used by this viewController
	 * @param event The DriveManager tab specific event
	 * @param hideCallback   Callback to the activity that the screen should be hidden
	 */
	public DriveViewController(WebView webView, UiEvent event, HideCallback hideCallback) {
		this.webView = webView;
		this.event = event;
		this.hideCallback = hideCallback;
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void configureWebView(final UiEvent event) {
		String javascriptString = getInitializeScreenJs(event);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage console) {
				Log.debug(TAG + ".webview", console.message());
				return true;
			}

			@Override public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
				Log.debug(TAG + ".configureWebView.onJsBeforeUnload", "Done unloading content");
				return super.onJsBeforeUnload(view, url, message, result);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			// One flag per client instance; once any error sets it false it stays false for later
			// loads through this client.
			boolean loadingSucceeded = true;

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.exception(TAG, "Faulty or no main frame resource for the event: " + event.getJsonString());
				loadingSucceeded = false;
			}

			@Override
			@TargetApi(Build.VERSION_CODES.M)
			public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
				super.onReceivedError(view, req, rerr);
				if (!req.isForMainFrame()) return;
				Log.exception(TAG, "Faulty or no main frame resource for the event: " + event.getJsonString());
				loadingSucceeded = false;
			}

			// Runs for every finished load, so each show or update runs the initialize script
			// again and may report "shown" again.
			@Override
			public void onPageFinished(WebView view, String url) {
				webView.setVisibility(View.VISIBLE);
				executeJavaScript(javascriptString);
				pageloadComplete = true;
				// Reports only once onStart has also run; whichever of the two finishes last sends
				// the "shown" event.
				screenShown(event, loadingSucceeded);
				Log.debug(TAG + ".configureWebView", "Done loading content for " + event.getJSONObject().opt("TS"));
			}
		});

		// The name registered here must match getReceiveFromScreenJs, which tells the page where
		// to post data back.
		webView.addJavascriptInterface(new WebViewInterface(), JS_INTERFACE_NAME);
	}

	/**
	 * Returns false only when evaluateJavascript throws; a null or empty script counts as success,
	 * and script errors inside the page are not seen here.
	 */
	protected boolean executeJavaScript(String js) {
		boolean success = true;
		try {
            if (js != null && !js.isEmpty()) {
                webView.evaluateJavascript(js, null);
            }
			
		} catch (Exception e) {
			success = false;
		}

        return success;
	}

	/**
	 * Helper routine to build a string suitable for notifying
	 * the browser-based screen of data from the drive manager
	 * @param event The raw Event
	 * @return a string suitable for passing to the executeJavaScript function
	 */
	protected String getInitializeScreenJs(UiEvent event) {
		// A null event yields an empty script, which executeJavaScript skips without running
		// anything.
		if (event == null) {
			Log.warn(TAG + ".getInitializeScreenJs(UiEvent)", "event received is null");
			return "";
		}

		// If put fails the object stays empty and "{}" is still sent, so the page is initialized
		// with no event rather than not at all.
		JSONObject replyObject = new JSONObject();
		try {
			replyObject.put("uiEvent", event.getJSONObject());
		} catch (JSONException e) {
			Log.warn(TAG + ".getInitializeScreenJs","failed to build JSON object for call");
		}

		// The payload is Base64 with NO_WRAP so it fits inside a single-quoted JS string literal
		// with no quotes or line breaks to escape; the second argument names the bridge method the
		// page calls back into.
		return String.format("pridatraTemplateJS.initialize('%s', '%s')",
				Base64.encodeToString(replyObject.toString().getBytes(), Base64.NO_WRAP),
				getReceiveFromScreenJs());
	}

    /**
     * Helper routine to build a string suitable for notifying
     * the browser-based screen of data from the drive manager.
     *
     * @param event The raw Event
     * @return a string suitable for passing to the executeJavaScript function
     */
	protected String getNotifyScreenJs(UiEvent event) {
		if (event == null) {
			Log.warn(TAG + ".getNotifyScreenJs(UiEvent)", "event received is null");
			return "";
		}

		JSONObject replyObject = new JSONObject();
		try {
			replyObject.put("uiEvent", event.getJSONObject());
		} catch (JSONException e) {
			Log.warn(TAG + ".getNotifyScreenJs","failed to build JSON object for call");
		}

		// The frame name is inserted as raw text into the bracket index, while the event body goes
		// in Base64 as in getInitializeScreenJs.
		return String.format("drivewyzeTemplateContext['%s'].receiveFromDM('%s')",
				event.getFrameName(),
				Base64.encodeToString(replyObject.toString().getBytes(), Base64.NO_WRAP));
	}

	protected String getReceiveFromScreenJs() {
        return JS_INTERFACE_NAME + ".receiveFromScreen";
    }

	/**
	 * Frame-specific logic to be performed when the drive manager's tab is first started
	 */
	@Override
	public void onCreate(LifecycleOwner owner) {
		android.util.Log.d("drvVwCtl.onCreate", event==null?"Event null":event.getFrameName()+":"+event.getScreenName()+":"+event.getAction());
		processEvent(event);
	}

	/**
	 * Frame-specific logic to be performed when the drive manager's tab is shut down
	 */
	@Override
	public void onDestroy(LifecycleOwner owner) {
		android.util.Log.d("drvVwCtl.onDestroy", event==null?"Event null":event.getFrameName()+":"+event.getScreenName()+":"+event.getAction());
		// Detaches this observer so the lifecycle no longer calls back into a destroyed tab.
		owner.getLifecycle().removeObserver(this);
	}

	/**
	 * Frame-specific logic to be performed when the drive manager's tab is re-started with a new intent
	 */
	@Deprecated
	public void onNewIntent(Intent intent) {
		processIntent(intent);
	}

	/**
	 * Frame-specific logic to be performed when the drive manager's tab is paused
	 */
	@Override
	public void onPause(LifecycleOwner owner) {
		android.util.Log.d("drvVwCtl.onPause", event==null?"Event null":event.getFrameName()+":"+event.getScreenName()+":"+event.getAction());
	}
	
	/**
	 * Frame-specific logic to be performed when the drive manager's tab is resumed
	 */
	@Override
	public void onResume(LifecycleOwner owner) {
		android.util.Log.d("drvVwCtl.onResume", event==null?"Event null":event.getFrameName()+":"+event.getScreenName()+":"+event.getAction());
	}
	
	/**
	 * Frame-specific logic to be performed when the drive manager's tab is first shown
	 */
	@Override
	public void onStart(LifecycleOwner owner) {
		android.util.Log.d("drvVwCtl.onStart", event==null?"Event null":event.getFrameName()+":"+event.getScreenName()+":"+event.getAction());
		// Set before screenShown so the page load and start gates can both be true at that point.
		onStartComplete = true;
		screenShown(event, true);
	}

	/**
	 * Frame-specific logic to be performed when the drive manager's tab is hidden
	 */
	@Override
	public void onStop(LifecycleOwner owner) {
		android.util.Log.d("drvVwCtl.onStop", event==null?"Event null":event.getFrameName()+":"+event.getScreenName()+":"+event.getAction());
		screenHidden(event);
	}

    /**
	 * Routines to be performed when a new event is passed to route.  This can be due to either onCreate
	 * (for first show) or onNewIntent for subsequent shows of an already-created frame
     * @param event The new event
     */
	public void processEvent(UiEvent event) {
		android.util.Log.d("drvVwCtl.processEvent", event==null?"Event null":event.getFrameName()+":"+event.getScreenName()+":"+event.getAction());

		// With no DriveManager there is nothing to report to, so the screen is hidden and the
		// event ignored.
		if (AbstractDriveManager.getInstance() == null) {
			if (hideCallback != null) hideCallback.hideScreen();
			return;
		}

		if (event == null) {
			Log.warn(TAG + ".processEvent(event)", "event passed or in intent is null");
			return;
		}

		final String action = event.getAction();
		Log.debug(TAG + ".processEvent(event)", action + " the event TS=" + event.getJSONObject().opt("TS"));
		// Actions other than the four listed are dropped without a log.
		switch (action) {
			case "show":
			case "update":
				// The WebView is set up again on every show or update, replacing the clients and
				// the JS bridge before new content loads.
				configureWebView(event);
				showContent(event);
				break;
			case "notify":
				// Completion is reported with whether the script could be submitted, not whether
				// the page handled it.
				UiProvider.notifyActionComplete(event, executeJavaScript(getNotifyScreenJs(event)));
				break;
			case "hide":
				if (hideCallback != null) hideCallback.hideScreen();
				break;
		}
	}

	/**
	 * Alternate routine for processing intents- commonly called from newIntent
	 * @param intent The new intent
	 */
	public void processIntent(Intent intent) {
		// Replaces the stored event, so later lifecycle callbacks log and report against the new
		// one.
		event = (UiEvent) intent.getSerializableExtra("uiEvent");
		android.util.Log.d("drvVwCtl.processIntent", event==null?"Event null":event.getFrameName()+":"+event.getScreenName()+":"+event.getAction());
		processEvent(event);
	}

	/**
	 * Called from onStop to send a "hidden" status back to the appropriate tab/frame
	 * @param event The original event received if this is the first time for this frame being shown
	 */
	public final void screenHidden(UiEvent event) {
		if (AbstractDriveManager.getInstance() == null) { return; }

		if (event == null) {
			Log.warn(TAG + ".screenHidden(UiEvent)", "event received is null");
			return;
		}

		// Notify the web controller that the screen is hidden
		UiEvent hiddenEvent = event.clone();
		EventBuilder.setProperty(hiddenEvent, "action", "hidden");
		UiProvider.notifyActionComplete(hiddenEvent);
	}

	/**
     * Called by onStart and when the page has finished loading to send a "shown" status back to the appropriate tab/frame
     * @param event The original event received
     */
	public final void screenShown(UiEvent event, boolean success) {
		if (AbstractDriveManager.getInstance() == null) { return; }

		if (event == null) {
			Log.warn(TAG + ".screenShown(UiEvent)", "event received is null");
			return;
		}

		// Both flags must be set; they are never cleared, so later loads or starts report again.
		if (pageloadComplete && onStartComplete){
			UiEvent shownEvent = event.clone();
			EventBuilder.setProperty(shownEvent, "action", "shown");
			UiProvider.notifyActionComplete(shownEvent, success);
		}
	}

	/**
	 * Routine to blitz a new view into the pre-used WebView
     * @param event The raw Event
	 */
	protected void showContent(UiEvent event) {
		VisualContent vc = event.getVisualContent();

		// A null VisualContent fails here; only URL and HTML types load anything.
		switch (vc.type) {
			case URL:
				webView.loadUrl(vc.data);
				break;
			case HTML:
				// HTML is sent Base64 encoded so characters such as '#' or '%' in the markup are
				// not read as URL syntax by loadData.
				String data = Base64.encodeToString(vc.data.getBytes(), Base64.NO_WRAP);
				webView.loadData(data, "text/html; charset=utf-8", "base64");
				break;
			default:
				Log.exception(TAG, "No or unknown type of screen content in event: " + event.getJsonString());
		}
	}

	/**
	 * Methods here are callable from page script as ANDROID_CLIENT.receiveFromScreen and run on a
	 * WebView background thread, not the main thread.
	 */
	private static class WebViewInterface {
		@JavascriptInterface
		public void receiveFromScreen(String jsonEvent) {
			UiProvider.processScreenData(jsonEvent);
		}
	}
}
