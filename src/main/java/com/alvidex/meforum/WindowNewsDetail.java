/*
 * Builds one HTML page from the TITLE, DATE, AUTHOR and CONTENT extras of the starting intent and
 * shows it in a WebView, with a back image that closes the screen. ActivityNews starts it when a
 * post is tapped.
 */
package com.alvidex.meforum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * Shows the post that ActivityNews hands on: its title, date, author and content as HTML.
 */
public class WindowNewsDetail extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);

		ImageView back = (ImageView) findViewById(R.id.buttonBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		String varHTML = "<html><head>"
				+ "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />"
				+ "</head><body>";
		// A missing extra is joined in as the text "null", because string concatenation turns a
		// null reference into that word.
		varHTML += "<h1>" + intent.getStringExtra("TITLE") + "</h1>";
		varHTML += "<div id='post_details'>" + intent.getStringExtra("DATE") + " | "
				+ intent.getStringExtra("AUTHOR") + "</div>";
		varHTML += intent.getStringExtra("CONTENT");
		varHTML += "</body></html>";

		WebView web = (WebView) findViewById(R.id.web_detail);
		// The asset folder as base URL lets relative paths in the content resolve against app
		// assets; the utf-8 given here matches the meta tag.
		web.loadDataWithBaseURL("file:///android_asset/", varHTML, "text/html", "utf-8", "");
	}
}
