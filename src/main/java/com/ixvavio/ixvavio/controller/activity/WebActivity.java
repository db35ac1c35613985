/*
 * Shows the page named by the "url" intent extra in a WebView and decides for each link whether
 * the WebView loads it, an external app opens it, or BaseActivity.openURL reopens it under another
 * menu title. The client's callbacks share isError: onPageStarted clears it, onReceivedError sets
 * it, and onPageFinished reads it. The back key steps through WebView history before the base
 * handling.
 */
package com.ixvavio.ixvavio.controller.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvavio.ixvavio.R;
import com.ixvavio.ixvavio.model.Define;

public class WebActivity extends BaseActivity {

	WebView 			webView;
	/**
	 * Holds this activity so the anonymous WebViewClient, where this means the client, can call
	 * activity methods and read title.
	 */
	WebActivity			activity;
	boolean 			isError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		activity = this;
		isError = false;
		// URL
		final String url = getIntent().getStringExtra("url");
		
		webView = (WebView)findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String title_info   = activity.getString(R.string.menu_info);
				String title_news   = activity.getString(R.string.menu_news);
				String title_expo   = activity.getString(R.string.menu_expo);
				// Indexes 0 to 2 are the section bases tested below; index 3 is the mypage URL.
				String[] urls = new String[] {
						activity.getUrl(R.string.dir_info),		//:0
						activity.getUrl(R.string.dir_news),		//:1
						activity.getUrl(R.string.dir_expo),		//:2
						activity.getUrl(R.string.regist_mypage)	//:3
				};
				boolean ret = false;

				// Returning true stops the WebView from loading the link itself; links ending in
				// .pdf or starting with either fixed prefix go to whatever app handles
				// ACTION_VIEW.
				if( url.endsWith(".pdf")|| url.startsWith("https://www.navitime.co.jp") || url.startsWith("http://railway.tobu.co.jp")) {
					Uri uri = Uri.parse(url);
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(i);
					ret = true;
				}else{
					// BasicAuthenticationが必要なBASEURLのAuth部分を削る。
					for (int i = 0; i < urls.length; i++) {
						String base = urls[i];
						int p = base.indexOf("@");
						if (p >= 0) {
							int scheme = base.indexOf("//");
							base = new StringBuilder(base).delete(scheme + 2, p + 1).toString();
							urls[i] = base;
						}
					}

					// Only when the current title is one of the other two sections does the link
					// go to BaseActivity.openURL under this section's title; otherwise it falls
					// through to the checks below.
					if (url.startsWith(urls[0])) {						// info
						if (activity.title.equals(title_news) || activity.title.equals(title_expo)) {
							BaseActivity.openURL(activity, title_info, url);
							ret = true;
						}
					} else if (url.startsWith(urls[1])) {				// news
						if (activity.title.equals(title_info) || activity.title.equals(title_expo)) {
							BaseActivity.openURL(activity, title_news, url);
							ret = true;
						}
					} else if (url.startsWith(urls[2])) {				// expo
						if (activity.title.equals(title_info) || activity.title.equals(title_news)) {
							BaseActivity.openURL(activity, title_expo, url);
							ret = true;
						}
					}

					if (!ret) {
						String _url = getIntent().getStringExtra("url");
						// Pages opened from the mypage URL send every link except mypage itself to
						// an external app; other links keep ret false so the WebView loads them.
						if( _url.equals( activity.getUrl(R.string.regist_mypage))&& !url.equals(urls[3])){
							final Uri uri = Uri.parse(url);
							final Intent i = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(i);
							ret = true;
						} else {
							super.shouldOverrideUrlLoading(view, url);
						}
					}
				}

				return ret;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				isError = false;
			}

			@Override
			public void onPageFinished(WebView web, String url) {
				super.onPageFinished(web, url);
				// isError is only set by onReceivedError, so the dialog appears once the failed
				// load ends, with the WebView hidden; a page that loads shows it again.
				if( isError ){
					webView.setVisibility(View.INVISIBLE);

					android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(activity);
					alertDialogBuilder.setTitle(activity.getString(R.string.title_connect_error));
					alertDialogBuilder.setMessage(activity.getString(R.string.msg_connect_error));

					alertDialogBuilder.setPositiveButton("OK", null);
					alertDialogBuilder.setCancelable(true);

					android.app.AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else {
					webView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
				super.onReceivedError(webView, errorCode, description, failingUrl);
				isError = true;
			}
		});
		
		WebSettings webSettings = webView.getSettings();
		// Lays the page out at its viewport width and zooms out so that width fits the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true); 
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString(webSettings.getUserAgentString()+Define.USER_AGENT);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Only the info menu page gets zoom controls; title is inherited from BaseActivity.
		if( title.equals(getString(R.string.menu_info))){
			webSettings.setBuiltInZoomControls(true);
		}
		webView.loadUrl(url);
	}
	
	@Override
	public void didMenuAnimation(){
		// メニューの開閉に合わせてWebViewを再表示させる。
		if( is_open ){	// 現在開いている状態
			webView.setVisibility(View.INVISIBLE);
			webView.setVisibility(View.VISIBLE);
		}
		super.didMenuAnimation();
		if( !is_open ){	// 現在閉じている状態
			webView.setVisibility(View.INVISIBLE);
			webView.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Back walks the WebView's history first; once nothing is left to go back to, the key goes
		// to the base handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  
			webView.goBack();  
			return true;  
		}  
		return super.onKeyDown(keyCode, event);   
	}
}
