/*
 * Lets fragments build a URL as the domain string resource followed by another string resource,
 * and hand such a URL to an external app with ACTION_VIEW.
 */
package com.ixvavio.ixvavio.controller.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.ixvavio.ixvavio.R;

public class BaseFragment extends Fragment {
	public BaseFragment() {
	}

	public String getUrl(int resID){
		String domain = getString(R.string.domain);
		return domain+getString(resID);
	}

	public void execWebBrowser(int resID){
		Uri uri = Uri.parse( getUrl(resID));
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(i);
	}

}
