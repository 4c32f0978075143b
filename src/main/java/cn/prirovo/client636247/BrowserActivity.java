/*
 * Keeps a history list beside the WebView: every page loaded through load, or let through by the
 * link hook, is added to it, and Back pops it.
 */
package cn.prirovo.client636247;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

/**
 * The in-app browser for the URL in the extra SourceID. Each link the page follows goes through
 * WebActionHandle; Back steps back through the pages loaded here.
 */
public class BrowserActivity extends Activity {
	private WebView webView;
	private final ArrayList<BrowserHistoryItem> history = new ArrayList<BrowserHistoryItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				WebActionHandle.WebActionInfo info = WebActionHandle.WebLinkAction(BrowserActivity.this, url);
				// A rewritten URL is loaded and recorded through load; returning true keeps the
				// WebView from also loading the original.
				if (info.NeedWebViewLoad) {
					load(new BrowserHistoryItem(info.NewURL, false, false));
				} else if (info.IsOrgURL) {
					history.add(new BrowserHistoryItem(url, false, true));
					return false;
				}
				return true;
			}
		});
		setContentView(webView);
		load(new BrowserHistoryItem(getIntent().getStringExtra("SourceID"), true, false));
	}

	private void load(BrowserHistoryItem item) {
		history.add(item);
		webView.loadUrl(item.Url);
	}

	@Override
	public void onBackPressed() {
		// With history [start, A, B], Back reloads A, then start, then finishes, because start was
		// added as the first item.
		if (history.get(history.size() - 1).IsFirst) {
			finish();
			return;
		}
		history.remove(history.size() - 1);
		// This uses loadUrl rather than load, so the reloaded page is not added to the history
		// again.
		webView.loadUrl(history.get(history.size() - 1).Url);
	}
}
