/*
 * Shows one page as styled HTML in a WebView. It looks the page up through NewsDAO.getPage using
 * the "PAGE" intent extra. It then builds a full document by string concatenation: inline CSS, the
 * page title as a heading, and the page body after a chain of text rewrites. The document is
 * loaded with the app's asset folder as base URL. The back button closes the activity, and any
 * exception while building closes it too and shows a toast.
 */
package com.alvidex.meforum;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

public class ActivityPageLoad extends Activity {

	/**
	 * Assigned only inside the try block, after the page lookup has succeeded.
	 */
	WebView web;
	ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);

		back = (ImageView) findViewById(R.id.buttonBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Any exception thrown in this block, including one from NewsDAO.getPage, is handled by
		// the catch below, which closes the screen.
		try {
			Page page = NewsDAO.getPage(getIntent().getStringExtra("PAGE"));
			web = (WebView) findViewById(R.id.web_detail);
			web.setVerticalFadingEdgeEnabled(true);
			web.getSettings().setJavaScriptEnabled(true);

			// The document is built in order: doctype, head with the stylesheet, then a body with
			// the title, an empty details block and the rewritten content.
			String varHTML = "";
			varHTML += "<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Transitional//EN' 'http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd'>";
			varHTML += "<html>";
			varHTML += "<head>";
			varHTML += "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />";
			varHTML += "<style type=\"text/css\"> \n";
			varHTML += "body{background: #dee1e6; font-family:arial; color:#333; line-height:19px; font-size: 12px; padding: 4px;} \n";
			varHTML += "h1{letter-spacing:0px; font-weight: bold; font-size: 16px; line-height: normal; } \n";
			varHTML += "h3{letter-spacing:0px; font-weight: bold; font-size: 13px; line-height: normal; border-bottom:1px solid #ccc; margin-bottom:10px; padding-bottom: 6px;} \n";
			varHTML += "#post_details{color:#999; margin-top:5px; padding-top: 5px; border-top: 1px solid #ccc; margin-bottom: 10px; font-size: 11px;} \n";
			varHTML += ".image_gallery{display:none;} \n";
			varHTML += ".image{position:relative; padding-right:60px;} \n";
			// The relative url() images in these rules (button_play.png, no_network.gif, time.png)
			// resolve against the base URL passed to loadDataWithBaseURL, so they come from the
			// app's assets.
			varHTML += ".image span{position:absolute; left:30%; top:40%; background: url(\"button_play.png\") no-repeat center; width:70px; height:69px; display:block;} \n";
			varHTML += "img{max-width:100%; border:1px solid #cccccc; background: #fff url(\"no_network.gif\") no-repeat center; min-width:100%; min-height: 200px;} \n";
			varHTML += ".image .time{width:40px; position:absolute; right:5px; top:0; color: #0b5c89; padding-top:33px; background: url(\"time.png\") top center no-repeat; font-weight:bold;} \n";
			varHTML += "a{text-decoration: none; color: #eb2b3c;} \n";
			varHTML += "iframe{width:100%; min-height:200px;} \n";
			varHTML += "img[title=\"Video file\"]{ } \n";
			varHTML += "</style>\n";

			varHTML += "</head>";
			varHTML += "<body>";
			varHTML += "<h1>" + page.getTitle() + "</h1>";
			// In the chain below, replaceAll takes a regular expression, so each '.' in
			// "../media/..." matches any character. Renaming height= to hattr= leaves an attribute
			// the WebView does not apply, dropping fixed heights.
			varHTML += "<div id='post_details'><div></div></div>";
			// rewrite relative media paths to absolute URLs and strip fixed sizes/colors
			varHTML += page.getContent().replaceAll("height=", "hattr=")
					.replaceAll("background-color: #ffffff;", "")
					.replaceAll("color: #000000;", "")
					.replaceAll("width:", " ")
					.replaceAll("../media/tengis/content/",
							"http://content-host.example/media/tengis/content/")
					.replaceAll("\"/media/tengis/content/",
							"http://content-host.example/media/tengis/content/")
					.replaceAll("srchttp://", "src=\"http://");
			varHTML += "</body>";
			varHTML += "</html>";

			web.loadDataWithBaseURL("file:///android_asset/", varHTML,
					"text/html", "utf-8", "");
		} catch (Exception e) {
			e.printStackTrace();
			// finish() only schedules the close, so the toast below still shows; it uses the
			// application context rather than the closing activity.
			finish();
			Toast.makeText(getApplicationContext(), "No internet connection!",
					Toast.LENGTH_LONG).show();
		}
	}
}
