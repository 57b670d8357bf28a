/*
 * Shows a bundled HTML page, named by the "URL" extra, in a transparent WebView with JavaScript
 * turned on. The page is loaded only when isInsideHtmlFolder confirms that the name resolves
 * inside the asset html folder; otherwise the view stays blank.
 */
package com.alvidex.meforum;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;

public class WindowLoadPages extends Activity {
	private RelativeLayout menu;
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	    setContentView(R.layout.load_pages);
	    menu = (RelativeLayout)findViewById(R.id.buttonMenu);
		// The shared layout's menu button is hidden on this screen.
		menu.setVisibility(View.GONE);
		RelativeLayout back = (RelativeLayout)findViewById(R.id.buttonBack);
		back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
		});
		WebView webView = (WebView)findViewById(R.id.webkitWebView1);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setJavaScriptEnabled(true);
		String page = getIntent().getStringExtra("URL");
		if (isInsideHtmlFolder(page)) {
			webView.loadUrl("file:///android_asset/html/"+page);
		}
	}

	/**
	 * Decodes percent escapes and turns backslashes into slashes, then compares canonical paths,
	 * which fold ".." segments. For example, "help/index.html" resolves under the base and passes,
	 * while "..%2Fother.html" decodes to "../other.html", resolves beside the folder and fails.
	 */
	private static boolean isInsideHtmlFolder(String page) {
		if (page == null) {
			return false;
		}
		String path = Uri.decode(page).replace('\\', '/');
		try {
			String base = new File("/android_asset/html").getCanonicalPath();
			String target = new File(base, path).getCanonicalPath();
			// The trailing separator stops a sibling folder such as "html2" from matching by
			// prefix alone.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			// If canonical resolution fails, the page is rejected.
			return false;
		}
	}

}
