/*
 * Shows calendar entries in a pager. The entries are cached in a local store through NewsDAO and
 * fetched from a remote JSON endpoint when the cache is empty or the user asks for a refresh.
 * onCreate wires a back button and a toggle that inflates or removes a slide-out navigation menu,
 * then either loads from the network or fills the pager from the cache. loadPosts parses each
 * returned item into a Calendar, mapping custom fields coded 1 to 12 onto its twelve slots, and
 * inserts it. When the request finishes, fillPost reads the cache back and fillCalendar turns each
 * Calendar into a string map for ViewPagerAdapterCalendar.
 */
package com.alvidex.meforum;

import android.app.Activity;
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
import org.jsoup.Jsoup;

public class ActivityCalendar extends Activity {

	private ViewPager pager;
	private TextView title;
	private String newsType;
	private RelativeLayout menu, back;
	private ConnectivityManager connectivityManager;

	/**
	 * True while the slide menu is closed; each menu click flips it, so the next click either
	 * inflates the menu or removes the view it added.
	 */
	private boolean slide = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		// view pagers
		pager = (ViewPager) findViewById(R.id.viewpager_calendar);
		title = (TextView) findViewById(R.id.top_title);
		// The "TYPE" extra is sent as the category parameter of the request, and onSuccess builds
		// entries only when it equals "calendar", which is the value this screen's own calendar
		// button sends.
		newsType = getIntent().getStringExtra("TYPE");

		title.setText("Календарь");
		back=(RelativeLayout)findViewById(R.id.buttonBack);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}			
		});
		// The menu listener keeps the menu's buttons and social links in its own fields,
		// reassigned each time the menu is inflated.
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
				
					// Looked up on every click, so the toggle always works on the container in the
					// current layout.
					FrameLayout insertPoint = (FrameLayout) findViewById(R.id.slide_menu_wrap);
		            if(slide){
		            	// With a non-null root, View.inflate attaches the slide menu to
		            	// insertPoint and returns insertPoint itself, so the lookups below search
		            	// the whole container, including the new menu.
		            	View vi1 = View.inflate(ActivityCalendar.this, R.layout.slide_menu, insertPoint);
		            	butn=(TextView)vi1.findViewById(R.id.button1);
						butn.setOnClickListener(new OnClickListener() {							
							@Override
							public void onClick(View arg0) {
								Intent windowProgram = new Intent(ActivityCalendar.this, ActivityForum.class);
								windowProgram.putExtra("TYPE", "forum");
								startActivity(windowProgram);									
							}
						});
						butn2=(TextView)vi1.findViewById(R.id.button2);
						butn2.setOnClickListener(new OnClickListener() {							
							@Override
							public void onClick(View arg0) {
								Intent windowProgram = new Intent(ActivityCalendar.this, ActivityNews.class);
								windowProgram.putExtra("TYPE", "forum-news");
								startActivity(windowProgram);									
							}
						});
						butn3=(TextView)vi1.findViewById(R.id.button3);
						butn3.setOnClickListener(new OnClickListener() {							
							@Override
							public void onClick(View arg0) {
								Intent windowProgram = new Intent(ActivityCalendar.this, ActivityNews.class);
								windowProgram.putExtra("TYPE", "video");
								startActivity(windowProgram);									
							}
						});
						butn4=(TextView)vi1.findViewById(R.id.button4);
						butn4.setOnClickListener(new OnClickListener() {							
							@Override
							public void onClick(View arg0) {
								Intent windowProgram = new Intent(ActivityCalendar.this, ActivityCalendar.class);
								windowProgram.putExtra("TYPE", "calendar");
								startActivity(windowProgram);									
							}
						});
						butn5=(TextView)vi1.findViewById(R.id.button5);
						butn5.setOnClickListener(new OnClickListener() {							
							@Override
							public void onClick(View arg0) {
								Intent windowProgram = new Intent(ActivityCalendar.this, Main.class);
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
						// Marks the menu as open so the next click takes the removal branch
						// instead of inflating a second copy.
						slide=false;
		            }else{
		            	// Removes the last child, which relies on the menu added by the previous
		            	// click still being the topmost view in the container.
		            	insertPoint.removeViewAt(insertPoint.getChildCount() - 1);
		            	slide = true;
		            }
				
			}
		});
		// news
		NewsDAO.initialize(this);
		// Only an empty cache triggers a network load; otherwise stored entries are shown, and new
		// data arrives only through the refresh menu item.
		if (NewsDAO.isTableEmptyCalendar()) {
			loadPosts();
		} else {
			fillPost();
		}
	}

	/**
	 * Reads every cached Calendar; loadPosts reaches this same method once its request finishes.
	 */
	public void fillPost() {
		List<Calendar> calendar = NewsDAO.readAllCal();
		fillCalendar(calendar);
	}
	
	/**
	 * Each Calendar becomes a map keyed "id", "title", "one" to "twelve" and "date". The adapter
	 * is created and set after each map is added, so the one left on the pager holds every entry;
	 * with an empty list no adapter is set.
	 */
	public void fillCalendar(List<Calendar> calendars) {
		List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < calendars.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			Calendar calendar = calendars.get(i);
			map.put("id", calendar.getId());
			map.put("title", calendar.getTitle());
			map.put("one", calendar.getOne());
			map.put("two", calendar.getTwo());
			map.put("three", calendar.getThree());
			map.put("four", calendar.getFour());
			map.put("five", calendar.getFive());
			map.put("six", calendar.getSix());
			map.put("seven", calendar.getSeven());
			map.put("eight", calendar.getEight());
			map.put("nine", calendar.getNine());
			map.put("ten", calendar.getTen());
			map.put("eleven", calendar.getEleven());
			map.put("twelve", calendar.getTwelve());
			map.put("date", calendar.getDate());
			fillMaps.add(map);
			ViewPagerAdapterCalendar adapter = new ViewPagerAdapterCalendar(this, fillMaps);
			pager.setAdapter(adapter);
		}
		
	}

	/**
	 * onFinish refills the pager from the cache whether the request succeeded or failed.
	 */
	public void loadPosts() {
		AsyncHttpClient asynClient = new AsyncHttpClient();
		// The request asks for at most 30 items, in the language and category given on the query
		// string.
		asynClient.get("http://forum-api.example/mobile/get-articles/?__secret__=YOUR_API_SECRET&lang=mn&category="
				+ newsType + "&limit=30", new RetainedResponseHandler() {
			@Override
			public void onStart() {
				System.out.println("Starting...");
			}
			@Override
			public void onSuccess(String response) {
				JSONArray json;
				// Entries are inserted one at a time, so a JSONException from a later item stops
				// the loop while earlier entries stay stored.
				try {
					json = new JSONArray(response);
				for(int i=0;i<json.length();i++){
					JSONObject jsonObj = json.getJSONObject(i);
					if(newsType.equals("calendar")){
						Calendar calendar =new Calendar();
						calendar.setId(jsonObj.getString("id"));
						calendar.setTitle(jsonObj.getString("subject"));
						calendar.setDate(jsonObj.getString("date"));
						// Each custom field has a "code" and a "value"; codes "1" to "12" fill the
						// slot of the same number, e.g. {"code":"3","value":"x"} calls
						// setThree("x"). Other codes are skipped, and a repeated code overwrites
						// the earlier value.
						JSONArray jsonCus = jsonObj.getJSONArray("custom_fields");
						for (int j = 0; j < jsonCus.length(); j++) {
							JSONObject obj = jsonCus.getJSONObject(j);
							String value = obj.getString("code");
							if (value.equals("1")) {
								calendar.setOne(obj.getString("value"));
							}else if(value.equals("2")){
								calendar.setTwo(obj.getString("value"));
							}else if(value.equals("3")){
								calendar.setThree(obj.getString("value"));
							}else if(value.equals("4")){
								calendar.setFour(obj.getString("value"));
							}else if(value.equals("5")){
								calendar.setFive(obj.getString("value"));
							}else if(value.equals("6")){
								calendar.setSix(obj.getString("value"));
							}else if(value.equals("7")){
								calendar.setSeven(obj.getString("value"));
							}else if(value.equals("8")){
								calendar.setEight(obj.getString("value"));
							}else if(value.equals("9")){
								calendar.setNine(obj.getString("value"));
							}else if(value.equals("10")){
								calendar.setTen(obj.getString("value"));
							}else if(value.equals("11")){
								calendar.setEleven(obj.getString("value"));
							}else if(value.equals("12")){
								calendar.setTwelve(obj.getString("value"));
							}
						}
						// Saving inside the loop fills the cache before onFinish reads it back.
						saveCalendar(calendar);
					}
					
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Shows the response body as a short toast; nothing is stored, and onFinish still runs
			// afterwards.
			@Override
			public void onFailure(Throwable e, String response) {
				Toast.makeText(getApplicationContext(), response,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				// Reads back whatever the cache holds at this point; an IndexOutOfBoundsException
				// thrown while filling is caught and only printed.
				try {
					fillPost();
				} catch (IndexOutOfBoundsException e) {
					System.out.println("aldaa...");
				}
			}
		});
	}
	
	public void saveCalendar(Calendar calendar) {
		NewsDAO.insert(calendar);
	}

	/**
	 * Returns just the text content of an HTML fragment, with tags dropped, as parsed by Jsoup.
	 */
	public static String html2text(String html) {
		return Jsoup.parse(html).text();
	}

	/**
	 * With no active network, a toast asks the user to check the connection and the cache is kept.
	 * When connected or connecting, the cached calendar rows are deleted and loadPosts runs; in
	 * any other state nothing happens.
	 */
	public void reload() {
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
            Toast.makeText(getApplicationContext(), "Интернэтээ шалгана уу!!!",
					Toast.LENGTH_LONG).show();
		} else if (activeNetInfo.isConnected()) {
			// Deleting first means the cache afterwards holds only what the new request inserts.
			NewsDAO.deleteCalendar();
			loadPosts();

		} else if (activeNetInfo.isConnectedOrConnecting()) {
			NewsDAO.deleteCalendar();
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
		// Only the refresh item is handled here; other items fall through to the default Activity
		// handling.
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
