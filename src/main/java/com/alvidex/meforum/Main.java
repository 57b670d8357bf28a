/*
 * Home screen that titles the top bar and wires the dashboard tiles and a slide-out menu to other
 * screens. Each tile or menu item starts an activity with a "TYPE" extra naming the content kind,
 * or, for the About and Contact tiles, a "URL" extra naming an HTML file for WindowLoadPages. The
 * menu button alternates between inflating the slide_menu layout into slide_menu_wrap and removing
 * it, with the boolean slide recording which step comes next. The social entries in the menu open
 * external pages through ACTION_VIEW intents.
 */
package com.alvidex.meforum;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Main extends Activity {

	private TextView title;
	private RelativeLayout menu;
	/**
	 * True while the menu is not shown, so the next tap inflates it; the menu listener sets it to
	 * false after inflating and back to true after removing.
	 */
	boolean slide = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);

		title = (TextView) findViewById(R.id.top_title);
		title.setText("Northwind Assembly");

		menu = (RelativeLayout) findViewById(R.id.buttonMenu);
		// toggles the slide menu: inflate it on first tap, remove it on the next
		menu.setOnClickListener(new View.OnClickListener() {
			
			// These fields are reassigned on every inflation, so they always refer to the views of
			// the most recently inflated menu.
			private TextView butn;
			private TextView butn2;
			private TextView butn3;
			private TextView butn4;
			private TextView butn5;
			private RelativeLayout target_fb;
			private RelativeLayout target_tw;
			private View target_li;
			private View target_yt;
			
			@Override
			public void onClick(View v) {
				Log.d("tab", "insert");
				// Looked up on every tap; the same frame serves as the parent for both adding and
				// removing the menu.
				FrameLayout insertPoint = (FrameLayout) findViewById(R.id.slide_menu_wrap);
				if (slide) {
					// With a non-null root, View.inflate attaches the layout to insertPoint and
					// returns insertPoint itself, so the lookups below search the whole frame.
					View vi1 = View.inflate(Main.this, R.layout.slide_menu, insertPoint);
					butn = (TextView) vi1.findViewById(R.id.button1);
					butn.setOnClickListener(new View.OnClickListener() { 
						//set onclick listener to item 1
						public void onClick(View arg0) {
							// Item 1 opens the forum with TYPE "forum", the same as the forum
							// dashboard tile.
							Intent windowProgram = new Intent(Main.this, ActivityForum.class);
							windowProgram.putExtra("TYPE", "forum");
							startActivity(windowProgram);
						}
					});

					butn2 = (TextView) vi1.findViewById(R.id.button2);
					butn2.setOnClickListener(new View.OnClickListener() { 
						//set onclick listener to item 2
						public void onClick(View arg0) {
							// Items 2 and 3 both open ActivityNews and differ only in TYPE:
							// "forum-news" or "video".
							Intent windowProgram = new Intent(Main.this, ActivityNews.class);
							windowProgram.putExtra("TYPE", "forum-news");
							startActivity(windowProgram);
						}
					});

					butn3 = (TextView) vi1.findViewById(R.id.button3);
					butn3.setOnClickListener(new View.OnClickListener() { 
						//set onclick listener to item 3
						public void onClick(View arg0) {
							Intent windowProgram = new Intent(Main.this, ActivityNews.class);
							windowProgram.putExtra("TYPE", "video");
							startActivity(windowProgram);
						}
					});

					butn4 = (TextView) vi1.findViewById(R.id.button4);
					butn4.setOnClickListener(new View.OnClickListener() { 
						//set onclick listener to item 4
						public void onClick(View arg0) { 
							Intent windowProgram = new Intent(Main.this, ActivityCalendar.class);
							windowProgram.putExtra("TYPE", "calendar");
							startActivity(windowProgram);
						} 
					});  
					
					butn5 = (TextView) vi1.findViewById(R.id.button5);
					butn5.setOnClickListener(new View.OnClickListener() { 
						//set onclick listener to item 5
						public void onClick(View arg0) { 
							// Item 5 starts Main itself with TYPE "news", an extra that onCreate
							// here never reads.
							Intent windowProgram = new Intent(Main.this, Main.class);
							windowProgram.putExtra("TYPE", "news");
							startActivity(windowProgram);
						} 
					});  

					// The four social entries share one pattern: each builds an ACTION_VIEW intent
					// for a fixed web address and leaves it to the system to choose the app.
					target_fb = (RelativeLayout) vi1.findViewById(R.id.target_fb);
					target_fb.setOnClickListener(new View.OnClickListener() {
						// open the Facebook page
						public void onClick(View arg0) {
							final Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://www.facebook.com/pages/Northwind-Assembly/000000000000")
									);
							startActivity(intent);
						}
					});

					target_tw = (RelativeLayout) vi1.findViewById(R.id.target_tw);
					target_tw.setOnClickListener(new View.OnClickListener() {
						// open the Twitter page
						public void onClick(View arg0) {
							final Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://twitter.com/northwindassembly")
									);
							startActivity(intent);
						}
					});

					target_li = (RelativeLayout) vi1.findViewById(R.id.target_li); 
					target_li.setOnClickListener(new View.OnClickListener() {
						// open the LinkedIn page
						public void onClick(View arg0) {
							final Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://www.linkedin.com/company/northwind-assembly")
									);
							startActivity(intent);
						}
					});

					target_yt = (RelativeLayout) vi1.findViewById(R.id.target_yt);
					target_yt.setOnClickListener(new View.OnClickListener() {
						// open the YouTube channel
						public void onClick(View arg0) {
							final Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://www.youtube.com/northwindassembly")
									);
							startActivity(intent);
						}
					});

					slide = false;
				} else {
					// Removes the frame's last child, which is the menu inflated by the previous
					// tap as long as nothing else was added to the frame since then.
					insertPoint.removeViewAt(insertPoint.getChildCount() - 1);
					slide = true;
				}
			}
		});
		
		LinearLayout menuMeforum = (LinearLayout) findViewById(R.id.dashboard_forum);
		menuMeforum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// view.getContext() here is this activity, so each tile starts the new screen on
				// the current task.
				Intent windowProgram = new Intent(view.getContext(),
						ActivityForum.class);
				windowProgram.putExtra("TYPE", "forum");
				startActivity(windowProgram);
			}
		});

		LinearLayout menuNews = (LinearLayout) findViewById(R.id.dashboard_news);
		menuNews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent windowNews = new Intent(view.getContext(),
						ActivityNews.class);
				windowNews.putExtra("TYPE", "forum-news");
				startActivity(windowNews);
			}
		});

		LinearLayout menuLecture = (LinearLayout) findViewById(R.id.dashboard_lecture);
		menuLecture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent windowProgram = new Intent(view.getContext(),
						ActivityNews.class);
				// The lecture tile reuses ActivityNews with TYPE "research" rather than opening a
				// separate screen.
				windowProgram.putExtra("TYPE", "research");
				startActivity(windowProgram);
			}
		});

		LinearLayout menuAbout = (LinearLayout) findViewById(R.id.dashboard_about);
		menuAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent windowAbout = new Intent(view.getContext(),
						WindowLoadPages.class);
				// About and Contact both open WindowLoadPages and pass only the file name of the
				// HTML page to show.
				windowAbout.putExtra("URL", "meforum_about.html");
				startActivity(windowAbout);
			}
		});

		LinearLayout menuCalendar = (LinearLayout) findViewById(R.id.dashboard_calendar);
		menuCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent windowProgram = new Intent(view.getContext(),
						ActivityCalendar.class);
				// The calendar tile sends the same TYPE "calendar" as menu item 4.
				windowProgram.putExtra("TYPE", "calendar");
				startActivity(windowProgram);
			}
		});
		
		LinearLayout menuContact = (LinearLayout) findViewById(R.id.dashboard_contact);
		menuContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent windowContact = new Intent(view.getContext(),
						WindowLoadPages.class);
				windowContact.putExtra("URL", "meforum.html");
				startActivity(windowContact);
			}
		});
	
	}
}
