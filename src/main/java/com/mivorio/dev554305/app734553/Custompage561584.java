/*
 * Shows a web page inside an activity. onCreate configures the WebView and attaches a chrome
 * client that answers geolocation prompts and database quota requests, plus a view client that
 * routes link clicks to other apps or back into the page. It then loads an asset page named in the
 * launching intent, a saved state, or the page from a string resource. The view client keeps the
 * page being loaded in currentUrl and the last handled link in lastUrl, and both refresh and the
 * error dialog reload currentUrl. A pending geolocation callback is held in two fields until the
 * permission result or the rationale dialog answers it.
 */
package com.mivorio.dev554305.app734553;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mivorio.dev554305.app734553.ads.AdUnitIds;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage561584 extends MivorioActivity {
	/**
	 * Request code that onRequestPermissionsResult matches; the array below asks for fine and
	 * coarse location in one request.
	 */
	protected final static int PERMISSION_REQUEST_LOCATION = 1;
	private static String[] locationPermissions = new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };
	WebView webView;
	/**
	 * Set in onPageStarted for every URL except about:blank, so after handleLoadError swaps in a
	 * blank page this still names the failed page for refresh and retry.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; handleLoadError shows no dialog while it is false.
	 */
	private boolean resumed;
	/**
	 * -1 means not yet resolved; onCreate fills it once.
	 */
	int themeId = -1;
	private static MivorioActivity.ParentNavigation parentNavigation = new MivorioActivity.ParentNavigation();
	private int pendingIndex = -1;
	/**
	 * Chooses the branch of handleUrl: when true, non-internal links are opened outside the
	 * WebView; when false, sms links are launched here and about:blank replays lastUrl.
	 */
	private boolean openLinksExternally = true;
	/**
	 * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it because the
	 * menu can be built after a load has already begun.
	 */
	private boolean loading = false;
	/**
	 * While false, onCreate leaves WebView geolocation off and every page prompt is refused at
	 * once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives the built-in controls, zoom support, overview mode and wide viewport together.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Holds one waiting prompt at a time; a second prompt before the answer replaces the first
	 * callback and origin.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	/**
	 * Stays null until onCreateOptionsMenu runs, so every use checks it first.
	 */
	MenuItem refreshMenuItem;

	// Calls a no-argument WebView method by name, ignoring failures
	private void invokeWebViewMethod(String methodName) {
		if (webView == null)
			return;

		try {
			// getMethod finds only public methods, inherited ones included; a missing method or
			// one that throws is dropped so onPause and onResume still reach their cookie sync
			// step.
			Method method = WebView.class.getMethod(methodName);
			method.invoke(webView);
		} catch (NoSuchMethodException e) {
			return;
		} catch (IllegalAccessException e) {
			return;
		} catch (InvocationTargetException e) {
			return;
		}
	}

	/**
	 * Expanding the refresh item's action view serves as the busy indicator; onPageFinished
	 * collapses it again.
	 */
	protected final void startRefreshIndicator() {
		if (refreshMenuItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}

	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage561584_activity_title);
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentNavigation.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (themeId == -1)
			themeId = ThemeResolver.getThemeId(this);

		setToolbarTitle(R.string.Custompage561584_activity_title);

		// Must run before the CookieSyncManager.getInstance calls in onPause, onResume and
		// onPageFinished, which throw if no instance was created.
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new PageChromeClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new PageWebViewClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The path is built from the package name, giving /data/data/<package>/databases/.
		webView.getSettings().setDatabasePath(
				"/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// Mixed content mode and third-party cookie control exist only from API 21, hence the
		// version check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1)
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);

		// Keeps pinch zoom while hiding the on-screen zoom buttons.
		webView.getSettings().setDisplayZoomControls(false);

		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download is handed to any activity that can view the URL with its MIME type; if none
		// accepts it, the URL goes to FeatureFlags.openUrl instead.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					FeatureFlags.openUrl(webView.getContext(), url);
				}
			}
		});

		String deferredLink = "";
		Intent intent = getIntent();

		if (intent != null) {
			deferredLink = intent
					.getStringExtra("com.mivorio.dev554305.app734553.NAVIGATION_PAGE");
		}

		if (deferredLink != null && !deferredLink.equals("")) {
			webView.loadUrl("file:///android_asset/Custompage561584".concat(String.valueOf(deferredLink)));
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Custompage561584_webview_content));
		}

		// The same banner load repeats in onDelayedAdLoad.
		AdBanner.load(this, findViewById(R.id.contentAdLayout), AdUnitIds.DEFAULT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);

		refreshMenuItem = menu.findItem(R.id.refresh);

		// Starts the indicator late when a page began loading before the menu existed.
		if (loading)
			startRefreshIndicator();

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		AdBanner.load(this, findViewById(R.id.contentAdLayout), AdUnitIds.DEFAULT);
	}

	@Override
	public void onDestroy() {
		// Checked for null because onRenderProcessGone can already have destroyed and cleared the
		// WebView.
		if (webView != null)
			webView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and falls through to the activity's default only
		// when there is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			if (webView != null) {
				// Prefers currentUrl so that, after an error replaced the page with about:blank,
				// refresh loads the failed page rather than the blank one.
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		invokeWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();

		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Handled here only while a geolocation callback is waiting; any other result goes to the
		// superclass.
		if (requestCode == PERMISSION_REQUEST_LOCATION
				&& pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean allGranted = false;

			// An empty result array, as when the request is interrupted, counts as denial, and
			// every entry must be granted, so [GRANTED, DENIED] gives false.
			if (grantResults.length > 0) {
				allGranted = true;
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						allGranted = false;
						break;
					}
				}
			}

			// The third argument false tells the WebView not to retain the decision for this
			// origin.
			pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false);
			// Cleared so that a later result with the same request code does not invoke a stale
			// callback.
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
			return;
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();

		invokeWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();

		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null)
			webView.saveState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	final class PageChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url,
				String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// The new quota is twice the page's estimate: a 5 MB estimate yields a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			}

			boolean fineLocation = ContextCompat.checkSelfPermission(
					Custompage561584.this,
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			boolean coarseLocation = ContextCompat.checkSelfPermission(
					Custompage561584.this,
					Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

			// Both permissions must already be held to answer at once; holding only one leads to a
			// request.
			if (fineLocation && coarseLocation) {
				callback.invoke(origin, true, false);
				return;
			}

			// Parked until onRequestPermissionsResult or the dialog below answers the prompt.
			pendingGeoCallback = callback;
			pendingGeoOrigin = origin;

			// The rationale dialog appears if either permission calls for an explanation.
			boolean shouldExplain = ActivityCompat
					.shouldShowRequestPermissionRationale(Custompage561584.this,
							Manifest.permission.ACCESS_FINE_LOCATION)
					|| ActivityCompat.shouldShowRequestPermissionRationale(
							Custompage561584.this,
							Manifest.permission.ACCESS_COARSE_LOCATION);

			if (shouldExplain) {
				String message = getString(R.string.location_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK starts the system request, whose answer arrives in
						// onRequestPermissionsResult; Cancel denies the prompt at once.
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(
									Custompage561584.this, locationPermissions,
									PERMISSION_REQUEST_LOCATION);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							pendingGeoCallback.invoke(pendingGeoOrigin, false,
									false);
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(Custompage561584.this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener);
				// Dismissing the dialog with Back or by touching outside it also denies the
				// prompt.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener()
		        {
		            @Override
		            public void onCancel(DialogInterface dialog)
		            {
		            	pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
		            }
		        });
				builder.create().show();
			} else {
				ActivityCompat.requestPermissions(Custompage561584.this,
						locationPermissions, PERMISSION_REQUEST_LOCATION);
			}
		}
	}

	final class PageWebViewClient extends WebViewClient {
		/**
		 * Last link the client handled or let load; starts empty and is read when about:blank
		 * arrives while links are not opened externally.
		 */
		String lastUrl = "";

		public boolean onRenderProcessGone(WebView view,
				RenderProcessGoneDetail detail) {
			// Returning true tells the system the crash of the render process was handled, so the
			// app process is not killed. The dead WebView cannot be used again, so it is destroyed
			// and dropped. After this, webView is null, which is why the Back, refresh, pause and
			// save paths check it.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}

			return true;
		}

		public void onLoadResource(WebView view, String url) {
		}

		public void onPageFinished(WebView view, String url) {
			loading = false;

			if (refreshMenuItem != null)
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);

			CookieSyncManager.getInstance().sync();

			// Clearing history when the blank page finishes keeps Back from landing on the
			// placeholder that handleLoadError loads.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!url.equals("about:blank"))
				currentUrl = url;

			loading = true;
			startRefreshIndicator();
		}

		/**
		 * Both error callbacks pass the failing URL to handleLoadError.
		 */
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}

		@TargetApi(android.os.Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			// This callback also fires for sub-resources; handleLoadError filters them out by
			// comparing the URL with currentUrl.
			handleLoadError(view, request.getUrl().toString());
		}

		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(android.os.Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view,
				WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed so the WebView does not try to load it.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}

			return handleUrl(view, Uri.parse(url));
		}

		/**
		 * Returning true means the URL was taken here and the WebView will not load it; false lets
		 * the WebView load it. Checks run in order: app URI, tel, sms, mailto, geo, market,
		 * vnd.youtube, then the general branch.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			if (UriChecker.isAppUri(uri)) {
				// A toast with the URI's display form appears only when FeatureFlags.handleAppUri
				// reports failure.
				if (!FeatureFlags.handleAppUri(Custompage561584.this, uri)) {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url,
									UriChecker.toDisplayString(uri)), Toast.LENGTH_SHORT)
							.show();
				}

				lastUrl = uri.toString();
				return true;
			}

			// tel links open the dialer with ACTION_DIAL on the URI from UriChecker.toDialUri.
			if ("tel".equals(scheme)) {
				launchIntent(
						Intent.ACTION_DIAL,
						IntentBuilder.prepare(UriChecker.toDialUri(uri), 5432),
						R.string.dialer_not_available);
				return true;
			}

			// When links open externally, sms and smsto skip this step and reach the general
			// branch below.
			if (!openLinksExternally
					&& ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchUri(IntentBuilder.prepare(uri, 5432), scheme);
				return true;
			}

			if ("mailto".equals(scheme)) {
				launchIntent(
						Intent.ACTION_VIEW,
						IntentBuilder.prepare(uri, 5418),
						R.string.no_email_clients_configured);
				return true;
			}

			if ("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW,
						IntentBuilder.prepare(uri, 5418),
						R.string.no_app_found_to_open_map_location);
				return true;
			}

			if ("market".equals(scheme)) {
				launchIntent(
						Intent.ACTION_VIEW,
						IntentBuilder.prepare(uri, 5432),
						R.string.no_app_found_to_open_market_link);
				return true;
			}

			if ("vnd.youtube".equals(scheme)) {
				launchIntent(
						Intent.ACTION_VIEW,
						IntentBuilder.prepare(uri, 5383),
						R.string.no_app_found_to_open_url);
				return true;
			}

			if (openLinksExternally) {
				Uri modifiedUri = null;
				String modifiedUrl = null;

				try {
					// Internal URIs stay in the WebView; everything else is prepared and opened
					// outside it.
					if (UriChecker.isInternal(uri)) {
						lastUrl = url;
						return false;
					}

					modifiedUri = IntentBuilder.prepareExternal(uri);
					modifiedUrl = modifiedUri.toString();

					// The inner catch covers only a missing activity; any other exception falls to
					// the outer catch.
					try {
						FeatureFlags.openUrl(view.getContext(), modifiedUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(),
								R.string.no_app_found_to_open_url,
								Toast.LENGTH_SHORT).show();
					}

					lastUrl = modifiedUrl;
					return true;
				} catch (Exception e) {
					if (!UriChecker.isInternal(uri)) {
						if (modifiedUri != null) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.failed_to_open_url,
											UriChecker.toDisplayString(modifiedUri)),
									Toast.LENGTH_SHORT).show();
							lastUrl = modifiedUrl;
							return true;
						} else {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.failed_to_open_url,
											UriChecker.toDisplayString(uri)),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.failed_to_open_url,
										UriChecker.formatForDisplay(UriChecker.toDisplayString(uri))),
								Toast.LENGTH_SHORT).show();
					}

					lastUrl = url;
					return true;
				}
			} else {
				if ("file:///android_asset/webkit/".equals(url)) {
					return false;
				}

				// If the last link used one of the listed schemes, handleUrl dispatches it again,
				// so a lastUrl of mailto:x reopens the email app; any other lastUrl is loaded into
				// the WebView.
				if ("about:blank".equalsIgnoreCase(url)) {
					Uri last = Uri.parse(lastUrl);

					if (last != null) {
						String lastScheme = last.getScheme();
						boolean handled = "mivorio".equals(lastScheme)
								|| "tel".equals(lastScheme)
								|| "mailto".equals(lastScheme)
								|| "geo".equals(lastScheme)
								|| "market".equals(lastScheme)
								|| "vnd.youtube".equals(lastScheme)
								|| "sms".equals(lastScheme)
								|| "smsto".equals(lastScheme);

						if (handled) {
							handleUrl(view, last);
							return true;
						}
					}

					view.loadUrl(lastUrl);
					return true;
				}

				lastUrl = url;
				return false;
			}
		}

		private void handleLoadError(final WebView view, String failingUrl) {
			// Only errors for the page in currentUrl are handled, so a failing image on that page
			// is ignored.
			if (currentUrl == null || !currentUrl.equals(failingUrl))
				return;

			// The blank page loads before the resumed check so the failed content is cleared even
			// in the background.
			view.loadUrl("about:blank");

			// No dialog is shown while paused or finishing, when the activity's window may not be
			// available.
			if (!resumed || isFinishing())
				return;

			AlertDialog.Builder builder = new AlertDialog.Builder(Custompage561584.this);
			builder.setTitle("No Internet connection");
			builder.setMessage("Please check your connection and try again.");
			builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// currentUrl still names the failed page because onPageStarted skips
					// about:blank.
					if (currentUrl != null) {
						view.loadUrl(currentUrl);
					}
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}

		/**
		 * lastUrl is recorded before launching so the about:blank replay can find the link; any
		 * failure shows a toast and returns false.
		 */
		private boolean launchUri(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = FeatureFlags
						.createIntent(uri, scheme);

				startActivity(intent);
				return true;
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(),
						R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		}

		/**
		 * An errorMessageId of 0 suppresses the toast; handleUrl returns true whatever this
		 * returns.
		 */
		private boolean launchIntent(String action, Uri uri, int errorMessageId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorMessageId != 0) {
					Toast.makeText(getApplicationContext(), errorMessageId,
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}
	}
}
