/*
 * Shows forum categories under one parent code in a pager. The categories are cached through
 * NewsDAO and fetched from a remote JSON endpoint when nothing is cached for that code or the user
 * asks for a refresh. onCreate sets the title, the back button and the same slide-menu toggle as
 * the calendar screen, then either loads or fills from the cache keyed by the "TYPE" extra.
 * loadPosts blocks the screen with a non-cancelable progress dialog and stores each returned
 * category as a Forum tagged with that code. When the request finishes, it dismisses the dialog
 * and refills the pager.
 */
package com.alvidex.meforum;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityForum extends Activity {

	private ViewPager pager;
	private TextView title;
	/**
	 * The "TYPE" extra is the parent code: it is sent as parent_code, stamped on each stored Forum
	 * as its parent, and used to check and read the cache.
	 */
	private String newsType;
	private RelativeLayout menu, back;
	// Progress dialog
	private ProgressDialog dialogProgress;
	private ConnectivityManager connectivityManager;

	/**
	 * True while the slide menu is closed; the menu listener inflates the menu when true and
	 * removes the container's last child when false, flipping the flag each time.
	 */
	private boolean slide = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum);
		// view pagers
		pager = (ViewPager) findViewById(R.id.viewpager_forum);
		title = (TextView) findViewById(R.id.top_title);
		newsType = getIntent().getStringExtra("TYPE");

		title.setText("Чуулган");
		
		back=(RelativeLayout)findViewById(R.id.buttonBack);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		menu=(RelativeLayout)findViewById(R.id.buttonMenu);
		
		// toggles the slide menu in and out
		menu.setOnClickListener(new OnClickListener() {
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
				
					FrameLayout insertPoint = (FrameLayout) findViewById(R.id.slide_menu_wrap);
		            if(slide){
		            	// With a non-null root, View.inflate attaches the menu to insertPoint and
		            	// returns insertPoint, so the button lookups below search the whole
		            	// container.
		            	View vi1 = View.inflate(ActivityForum.this, R.layout.slide_menu, insertPoint);
		            	butn=(TextView)vi1.findViewById(R.id.button1);
						butn.setOnClickListener(new OnClickListener() {							
							@Override
							public void onClick(View arg0) {
								// Button one starts this screen again with "forum" as the parent
								// code.
								Intent windowProgram = new Intent(ActivityForum.this, ActivityForum.class);
								windowProgram.putExtra("TYPE", "forum");
								startActivity(windowProgram);									
							}
						});
						butn2=(TextView)vi1.findViewById(R.id.button2);
						butn2.setOnClickListener(new OnClickListener() {							
							@Override
							public void onClick(View arg0) {
								Intent windowProgram = new Intent(ActivityForum.this, ActivityNews.class);
								windowProgram.putExtra("TYPE", "forum-news");
								startActivity(windowProgram);									
							}
						});
						butn3=(TextView)vi1.findViewById(R.id.button3);
						butn3.setOnClickListener(new OnClickListener() {							
							@Override
							public void onClick(View arg0) {
								Intent windowProgram = new Intent(ActivityForum.this, ActivityNews.class);
								windowProgram.putExtra("TYPE", "video");
								startActivity(windowProgram);									
							}
						});
						butn4=(TextView)vi1.findViewById(R.id.button4);
						butn4.setOnClickListener(new OnClickListener() {							
							@Override
							public void onClick(View arg0) {
								Intent windowProgram = new Intent(ActivityForum.this, ActivityCalendar.class);
								windowProgram.putExtra("TYPE", "calendar");
								startActivity(windowProgram);									
							}
						});
						butn5=(TextView)vi1.findViewById(R.id.button5);
						butn5.setOnClickListener(new OnClickListener() {							
							@Override
							public void onClick(View arg0) {
								Intent windowProgram = new Intent(ActivityForum.this, Main.class);
								windowProgram.putExtra("TYPE", "news");
								startActivity(windowProgram);									
							}
						});
				target_fb = (RelativeLayout)vi1.findViewById(R.id.target_fb);
				target_fb.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						Intent browse = new Intent(Intent.ACTION_VIEW , Uri.parse("http://www.facebook.com/pages/Sample-Org-Page/100000000000"));
						startActivity( browse );
					}
				});
				target_tw = (RelativeLayout)vi1.findViewById(R.id.target_tw);
				target_tw.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						Intent browse = new Intent(Intent.ACTION_VIEW , Uri.parse("http://twitter.com/sampleorg"));
						startActivity( browse );
					}
				});
				target_li = (RelativeLayout)vi1.findViewById(R.id.target_li);
				target_li.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						Intent browse = new Intent(Intent.ACTION_VIEW , Uri.parse("http://www.linkedin.com/company/sample-org"));
						startActivity( browse );
					}
				});
				target_yt = (RelativeLayout)vi1.findViewById(R.id.target_yt);
				target_yt.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						Intent browse = new Intent(Intent.ACTION_VIEW , Uri.parse("http://www.youtube.com/sampleorg"));
						startActivity( browse );
					}
				});
		            	slide=false;
		            }else{
		            	// Relies on the menu inflated by the previous click still being the last
		            	// child of the container.
		            	insertPoint.removeViewAt(insertPoint.getChildCount() - 1);
		            	slide = true;
		            }
				
			}
		});
		// news
		NewsDAO.initialize(this);
		// Emptiness is checked per parent code, so a code already stored is read from the cache
		// instead of fetched.
		if (NewsDAO.isTableEmptyForum(newsType)) {
			loadPosts();
		} else {
			fillPost();
		}
	}

	public void fillPost() {
		List<Forum> forum = NewsDAO.readAllForum(newsType);
		fillForum(forum);
	}
	
	/**
	 * Each Forum becomes a map keyed "id", "code", "caption", "date", "parent" and "count". The
	 * adapter is created and set after each map is added, so the one left on the pager holds every
	 * entry; an empty list sets none.
	 */
	public void fillForum(List<Forum> forums) {
		List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < forums.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			Forum forum = forums.get(i);
			map.put("id", forum.getId());
			map.put("code", forum.getCode());
			map.put("caption", forum.getCaption());
			map.put("date", forum.getDate());
			map.put("parent", forum.getParent());
			map.put("count", forum.getCount());
			fillMaps.add(map);
			ViewPagerAdapter adapter = new ViewPagerAdapter(this, fillMaps);
			pager.setAdapter(adapter);
		}
		
	}

	/**
	 * The dialog is dismissed only in onFinish, and setCancelable(false) stops the user closing
	 * it, so the screen stays blocked until the request completes.
	 */
	public void loadPosts() {
		dialogProgress = ProgressDialog.show(this, null, null);
		dialogProgress.setContentView(R.layout.loader);
		dialogProgress.setCancelable(false);

		AsyncHttpClient asynClient = new AsyncHttpClient();
		// Requests the categories whose parent is the current code, in the language given on the
		// query string.
		asynClient.get("http://forum-api.example/mobile/get-categories/?__secret__=YOUR_API_SECRET&parent_code="
				+ newsType + "&lang=mn", new RetainedResponseHandler() {
			@Override
			public void onStart() {
				System.out.println("Starting...");
			}
			@Override
			public void onSuccess(String response) {
				JSONArray json;
				try {
					json = new JSONArray(response);
				for(int i=0;i<json.length();i++){
					JSONObject jsonObj = json.getJSONObject(i);						
					Forum forum =new Forum();						
					// A missing key such as "post_count" throws JSONException, which ends the loop
					// with earlier categories already stored.
					forum.setId(jsonObj.getString("id"));
					forum.setCode(jsonObj.getString("code"));
					forum.setDate(jsonObj.getString("date"));
					forum.setCaption(jsonObj.getString("caption"));
					// The parent comes from newsType rather than the response, so stored rows
					// match what isTableEmptyForum and readAllForum look up for this code.
					forum.setParent(newsType);
					forum.setCount(jsonObj.getString("post_count"));						
					saveForum(forum);
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Shows the response body as a short toast; nothing is stored, and onFinish still
			// dismisses the dialog.
			@Override
			public void onFailure(Throwable e, String response) {
				Toast.makeText(getApplicationContext(), response,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				// Dismissal comes first, so the dialog closes on success and failure alike before
				// the cache is read back.
				dialogProgress.dismiss();
				try {
					fillPost();
				} catch (IndexOutOfBoundsException e) {
					System.out.println("aldaa...");
				}
			}
		});
	}
	
	public void saveForum(Forum forum) {
		NewsDAO.insertForum(forum);
	}

	/**
	 * With no active network, a toast asks the user to check the connection and nothing is
	 * cleared. When connected or connecting, cached forum rows are deleted and loadPosts refetches
	 * the current code; in any other state nothing happens.
	 */
	public void reload() {
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
            Toast.makeText(getApplicationContext(), "Интернэтээ шалгана уу!!!",
					Toast.LENGTH_LONG).show();
		} else if (activeNetInfo.isConnected()) {
			// Clearing before loading keeps the new request's categories from being added beside
			// the old rows.
			NewsDAO.deleteForum();
			loadPosts();

		} else if (activeNetInfo.isConnectedOrConnecting()) {
			NewsDAO.deleteForum();
			loadPosts();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_news, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean response;
		switch (item.getItemId()) {
		// Only the refresh item is handled here; other items go to the default Activity handling.
		case R.id.news_refresh:
			reload();
			response = true;
			break;
		default:
			response = super.onOptionsItemSelected(item);
		}
		return response;
	}
}
