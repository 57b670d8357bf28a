/*
 * Shows a list of portal posts for one category, taken from the TYPE extra. On creation it reads
 * the cached posts for that category from NewsDAO. If there are none, it fetches 30 from the
 * server, saves each parsed Post through NewsDAO, and rebuilds the list from the DAO when the
 * request finishes. The footer button fetches later posts, saves them and appends them to
 * fillMaps, the list that backs the adapter. A header button opens and closes a slide menu of
 * navigation and social links, and the options menu can reload the category.
 */
package com.alvidex.meforum;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ActivityNews extends Activity {
	/**
	 * Category key used in request URLs, stored as each Post's type, and used for NewsDAO reads.
	 * It comes from the TYPE extra and falls back to "video".
	 */
	private String newsType;
	/**
	 * One map per shown post. Item clicks index into it by list position. fillPost rebuilds it,
	 * while loadMore appends to it in place.
	 */
	private List<HashMap<String, String>> fillMaps;
	private ListView listnews;
	private TextView title;
	private ProgressDialog dialogProgress;
	private CustomSimpleAdapter adapter;
	private RelativeLayout menu;
	private RelativeLayout back;
	private ConnectivityManager connectivityManager;
	private View footerView;
	/**
	 * True while the slide menu is closed. The menu button flips it on each open and close.
	 */
	private boolean slide = true;
	private int row;
	private Button load;
	private ProgressBar loader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newslist);
		listnews = (ListView) findViewById(R.id.list_news);
		listnews.setCacheColorHint(Color.TRANSPARENT);
		listnews.setDividerHeight(0);
		fillMaps = new ArrayList<HashMap<String, String>>();
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
		// The footer holds the load-more button and its progress bar. It is added before any
		// adapter is set, which older ListView versions require.
		footerView = inflater.inflate(R.layout.footer, null, false);
		listnews.addFooterView(footerView);
		
		
		loader = (ProgressBar)footerView.findViewById(R.id.loader);
		load = (Button) footerView.findViewById(R.id.load_more);
		load.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// fillMaps holds the posts shown, without the footer row. With 30 posts the request
				// asks for begin 31 and end 37.
				loadMore(String.valueOf(fillMaps.size() + 1), String.valueOf(fillMaps.size() + 7));
			}
		});
		
		
		menu = (RelativeLayout) findViewById(R.id.buttonMenu);
		menu.setOnClickListener(new View.OnClickListener() {
			private TextView butn, butn2, butn3, butn4, butn5;
			private View target_li, target_yt;
			private RelativeLayout target_fb, target_tw;
			@Override
			public void onClick(View v) {
				Log.d("tab","insert");
				// With a non-null root, View.inflate attaches the layout and returns the root, so
				// vi1 is the frame itself and the lookups below search the whole frame.
				FrameLayout insertPoint = (FrameLayout) findViewById(R.id.slide_menu_wrap);
				if (slide == true) {
					View vi1 = View.inflate(ActivityNews.this,R.layout.slide_menu, insertPoint);
					
					// The five menu entries start a new activity on top of this one, using the
					// same classes and TYPE extras as the host tabs, instead of switching tabs.
					butn = (TextView) vi1.findViewById(R.id.button1);
					butn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent windowProgram = new Intent(
									ActivityNews.this,
									ActivityForum.class);
							windowProgram.putExtra("TYPE", "forum");
							startActivity(windowProgram);
						}
					});
					
					butn2 = (TextView) vi1.findViewById(R.id.button2);
					butn2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent windowProgram = new Intent(
									ActivityNews.this,
									ActivityNews.class);
							windowProgram.putExtra("TYPE", "forum-news");
							startActivity(windowProgram);
						}
					});
					butn3 = (TextView) vi1.findViewById(R.id.button3);
					butn3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent windowProgram = new Intent(
									ActivityNews.this,
									ActivityNews.class);
							windowProgram.putExtra("TYPE", "video");
							startActivity(windowProgram);
						}
					});
					
					butn4 = (TextView) vi1.findViewById(R.id.button4);
				
					butn4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent windowProgram = new Intent(ActivityNews.this,
									ActivityCalendar.class);
							windowProgram.putExtra("TYPE", "calendar");
							startActivity(windowProgram);
						}
					});
					
					butn5 = (TextView) vi1.findViewById(R.id.button5);
					
					butn5.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent windowProgram = new Intent(ActivityNews.this, Main.class);
							windowProgram.putExtra("TYPE", "news");
							startActivity(windowProgram);
						}
					});
					
					// The four social entries open their pages with ACTION_VIEW, and the menu
					// stays open.
					target_fb = (RelativeLayout) vi1.findViewById(R.id.target_fb);
					target_fb.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent browse = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://www.facebook.com/pages/Sample-Organization/0000000000"));

							startActivity(browse);
						}
					});
					
					target_tw = (RelativeLayout) vi1.findViewById(R.id.target_tw);
					target_tw.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent browse = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://twitter.com/sampleorg"));

							startActivity(browse);
						}
					});
					
					target_li = (RelativeLayout) vi1.findViewById(R.id.target_li);
					target_li.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent browse = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://www.linkedin.com/company/sample-organization"));

							startActivity(browse);
						}
					});
					
					target_yt = (RelativeLayout) vi1.findViewById(R.id.target_yt);
					target_yt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent browse = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://www.youtube.com/sampleorg"));

							startActivity(browse);
						}
					});
					
					slide = false;
				} else {
					// Closing removes the frame's last child, which is the view the opening branch
					// attached.
					insertPoint.removeViewAt(insertPoint.getChildCount() - 1);
					slide = true;
				}

			}
		});


		title = (TextView) findViewById(R.id.top_title);
		if (getIntent().getStringExtra("TYPE") == null)
			newsType = "video";
		else
			newsType = getIntent().getStringExtra("TYPE");

		// Types without a case here, such as "forum", keep the layout's default title.
		if (newsType.equals("video"))
			title.setText("Видео мэдээ");
		else if (newsType.equals("forum-news"))
			title.setText("Мэдээлэл");
		else if (newsType.equals("research"))
			title.setText("Лекц тайлан");
		else if (newsType.equals("calendar"))
			title.setText("Календарь");
		back = (RelativeLayout) findViewById(R.id.buttonBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Must run before isTableEmpty and readAll below.
		NewsDAO.initialize(ActivityNews.this);
		
		// Both paths end in fillPost(): when the table is empty, loadPosts calls it from onFinish
		// after saving the fetched posts.
		if(NewsDAO.isTableEmpty(newsType)){
			loadPosts();
		}else{
			fillPost();
		}

	}
	
	public void fillPost(){
		// Rebuilds the list from every row NewsDAO holds for the current type.
		List<Post> posts = NewsDAO.readAll(newsType);
		fillPost(posts);
	}
	

	public void reload() {
		connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// A null active network only shows a toast. Since isConnected implies
		// isConnectedOrConnecting, posts load whenever the network is connected or connecting, and
		// nothing happens otherwise.
		if (activeNetwork == null) {
			Toast.makeText(getApplicationContext(),"Интернэтээ шалгана уу!!!",Toast.LENGTH_LONG).show();
		} else {
			boolean isConnected = activeNetwork.isConnected();
			boolean isConnecting = activeNetwork.isConnectedOrConnecting();
			if (isConnected) {
				loadPosts();
			} else {
				if (isConnecting) {
					loadPosts();
				}
			}
		}
	}

	public void fillPost(List<Post> posts) {
		// Clears and refills fillMaps, then builds a new adapter each call, so the previous
		// adapter is replaced rather than updated.
		fillMaps.clear();
		String[] sArray = { "title", "excerpt" };
		int[] pArray = { R.id.textViewTitle, R.id.textViewExcerpt };
		for (int i = 0; i < posts.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			Post post = posts.get(i);
			map.put("id", post.getId());
			map.put("title", post.getTitle());
			map.put("descs", post.getDescs());
			map.put("content", post.getContent());
			map.put("author", post.getAuthor());
			map.put("date", post.getDate());
			map.put("type",post.getType());
			map.put("links", post.getLinks());
			map.put("thumb", post.getThumb());
			fillMaps.add(map);
		}
		
		// Research and video categories use the lecture row layout; all other types use the
		// standard row.
		if(newsType.equals("research")||newsType.equals("video"))
			row = R.layout.row_listview_lec;
		else
			row = R.layout.row_listview;
		adapter = new CustomSimpleAdapter(this, fillMaps, row, sArray, pArray);
		listnews.setAdapter(adapter);
		
		listnews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position maps straight into fillMaps. The post's title, date, author, thumbnail
				// and content travel as extras, while id, descs and links are not passed.
				HashMap<String, String> hashPost =  fillMaps.get(position);
				Intent newsDetailIntent = new Intent(view.getContext(),WindowNewsDetail.class);
				newsDetailIntent.putExtra("TYPE", newsType);
				newsDetailIntent.putExtra("TITLE", hashPost.get("title"));
				newsDetailIntent.putExtra("DATE", hashPost.get("date"));
				newsDetailIntent.putExtra("AUTHOR", hashPost.get("author"));
				newsDetailIntent.putExtra("THUMB", hashPost.get("thumb"));
				newsDetailIntent.putExtra("CONTENT", hashPost.get("content"));
				startActivityForResult(newsDetailIntent, 0);
				
			}
		});
	}

	public void loadPosts(){
		
		// The loader dialog stays up until onFinish dismisses it. The user can cancel it without
		// stopping the request.
		dialogProgress = ProgressDialog.show(ActivityNews.this, null, null);
		dialogProgress.setContentView(R.layout.loader);
		dialogProgress.setCancelable(true);
		AsyncHttpClient asynClient = new AsyncHttpClient();
		asynClient.get("http://news-portal.example/mobile/get-articles/?__secret__=YOUR_API_SECRET&lang=mn&category="+newsType+"&limit=30",
				new RetainedResponseHandler() {
					@Override
					public void onStart() {
						// Initiated the request
						System.out.println("Starting...");
					}

					@Override
					public void onSuccess(String response) {
						try {
							// Category captions are joined with ", " and cat is reset after each
							// post; for example, captions A and B give "A, B".
							String cat = "";
							String srcattr = "";
							// Each element must carry categories, subject, content, id and date. A
							// missing key throws JSONException, which ends the loop, and posts
							// saved before it stay saved.
							JSONArray json = new JSONArray(response);
							Element link;
							for (int i = 0; i < json.length(); i++) {
								JSONObject jsonObj = json.getJSONObject(i);
								JSONArray jsonCat = jsonObj.getJSONArray("categories");
								Post post = new Post();
								for (int j = 0; j < jsonCat.length(); j++) {
									JSONObject obj =jsonCat.getJSONObject(j);
									if(j==jsonCat.length()-1)
										cat	+= obj.getString("caption");
									else
										cat	+= obj.getString("caption")+", ";
								}
								post.setTitle(jsonObj.getString("subject"));
								post.setContent(jsonObj.getString("content"));
								
								// The thumbnail comes from the first img in the content. A src
								// longer than 6 characters that starts with the portal content
								// path goes through the thumb service at 240 by 200, and any other
								// long src is used as is. A src of 6 or fewer characters, or no
								// image at all, gives the default image.
								Document doc = Jsoup.parse(jsonObj.getString("content"));
								link = doc.select("img").first();
								
								if(link!=null){
									
									srcattr = link.attr("src");
									if(srcattr.length()>6){
										if(srcattr.startsWith("/media/portal/content"))
											post.setThumb("http://news-portal.example/thumb/?__secret__=YOUR_API_SECRET&path="+srcattr+"&w=240&h=200");
										else
											post.setThumb(srcattr);
									}else{
										post.setThumb("http://news-portal.example/static/sites/portal/default/images/.7576933556202577798_200_x_145.jpg");
									}
										
									
								}else{
									post.setThumb("http://news-portal.example/static/sites/portal/default/images/.7576933556202577798_200_x_145.jpg");
								}
								
								
								post.setId(jsonObj.getString("id"));
								post.setLinks("http://news-portal.example/post/"+jsonObj.getString("id"));
								post.setCat(cat);
								post.setDate(jsonObj.getString("date"));
								
								// The author comes from the first image's "path" attribute.
								// Without an image or a path, or on any exception, it is "admin".
								try{
									if(link!=null){
										String path =link.attr("path");
										if(!path.isEmpty()){
											Log.d("author",path);
											post.setAuthor(path);
										}
										else{
											Log.d("author",path);
											post.setAuthor("admin");
										}
									}else{
										post.setAuthor("admin");
									}
								}catch(Exception e){
									post.setAuthor("admin");
								}
								
								// descs holds the full plain text of the content, produced by
								// html2text.
								post.setDescs(ActivityNews.html2text(jsonObj.getString("content")));
								post.setType(newsType);
								// Each post is written to NewsDAO as it is parsed; the visible
								// list changes only when onFinish rereads the table.
								savePost(post);
								cat="";
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// When no network or failure
					@Override
					public void onFailure(Throwable arg0, String response) {
						Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
					}

					// onFinish runs after success or failure. On failure, fillPost shows whatever
					// is already cached for this type, which may be nothing. An
					// IndexOutOfBoundsException is caught and logged.
					@Override
					public void onFinish() {
						dialogProgress.dismiss();
						try {
							fillPost();
						} catch (java.lang.IndexOutOfBoundsException e) {
							System.out.println("aldaa...");
						}

					}
				});

	}
	
	/**
	 * begin and end are passed as query parameters exactly as given. The footer progress bar is
	 * shown from onStart until onFinish.
	 */
	public void loadMore(String begin, String end){
		
		AsyncHttpClient asynClient = new AsyncHttpClient();
		asynClient.get("http://news-portal.example/mobile/get-articles/?__secret__=YOUR_API_SECRET&begin="+begin+"&end="+end+"&lang=mn&category="+newsType,
				new RetainedResponseHandler() {
					@Override
					public void onStart() {
						// Initiated the request
						System.out.println("Starting...");
						loader.setVisibility(ProgressBar.VISIBLE);
					}

					@Override
					public void onSuccess(String response) {
						try {
							String cat = "";
							JSONArray json = new JSONArray(response);
							// An empty page disables the button and relabels it, so no further
							// pages can be requested. The loop below then adds nothing.
							if (json.length()==0) {
								load.setEnabled(false);
								load.setText("Дууссан");
							}
							for (int i = 0; i < json.length(); i++) {
								JSONObject jsonObj = json.getJSONObject(i);
								JSONArray jsonCat = jsonObj.getJSONArray("categories");
								Post post = new Post();
								for (int j = 0; j < jsonCat.length(); j++) {
									JSONObject obj =jsonCat.getJSONObject(j);
									if(j==jsonCat.length()-1)
										cat	+= obj.getString("caption");
									else
										cat	+= obj.getString("caption")+", ";
								}
								String category = cat;
								String title = jsonObj.getString("subject");
								String content = jsonObj.getString("content");
								// thumb starts as the default image and changes only when src is
								// usable, so the map and the Post hold the same thumbnail.
								String thumb = "http://news-portal.example/static/sites/portal/default/images/.7576933556202577798_200_x_145.jpg",srcattr = null;
								String id = jsonObj.getString("id");
								String links = "http://news-portal.example/post/"+jsonObj.getString("id");
								String date = jsonObj.getString("date");
								String descs = html2text(jsonObj.getString("content"));
								post.setTitle(title);
								post.setContent(content);
								
								Document doc = Jsoup.parse(content);
								Element link = doc.select("img").first();
								
								if(link!=null){
									
									srcattr = link.attr("src");
									if(srcattr.length()>6){
										if(srcattr.startsWith("/media/portal/content")){
											post.setThumb("http://news-portal.example/thumb/?__secret__=YOUR_API_SECRET&path="+srcattr+"&w=240&h=200");
											thumb="http://news-portal.example/thumb/?__secret__=YOUR_API_SECRET&path="+srcattr+"&w=240&h=200";
										}else{
											post.setThumb(srcattr);
											thumb = srcattr;
										}
									}else{
										post.setThumb("http://news-portal.example/static/sites/portal/default/images/.7576933556202577798_200_x_145.jpg");
									}
										
									
								}else{
									post.setThumb("http://news-portal.example/static/sites/portal/default/images/.7576933556202577798_200_x_145.jpg");
								}
								post.setId(id);
								post.setLinks(links);
								post.setCat(cat);
								post.setDate(date);
								// Unlike loadPosts, pages loaded here always get "admin" as
								// author, whatever the image's path attribute holds.
								post.setAuthor("admin");
								post.setDescs(descs);
								post.setType(newsType);
								savePost(post);
								cat="";
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("id", id);
								map.put("title", title);
								String exerpt;
								// The excerpt is the first 260 characters of plain text. Shorter
								// text makes substring throw, and then the whole text is used; for
								// example, 100 characters are kept in full.
								try{
									exerpt = html2text(content).substring(0, 260);
								}catch(IndexOutOfBoundsException e){
									exerpt = html2text(content);
								}
								map.put("author", "admin");
								map.put("type",newsType);
								map.put("descs", exerpt);
								map.put("content", content);
								map.put("category", category);
								map.put("date", date);
								map.put("links", links);
								map.put("thumb", thumb);
								// Rows are appended after the existing ones in server order. Only
								// these maps carry a "category" key.
								fillMaps.add(map);
								
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// When no network or failure
					@Override
					public void onFailure(Throwable arg0, String response) {
						Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						// Hides the footer loader, then MoreLoaded tells the adapter that fillPost
						// built to redraw with the appended maps.
						loader.setVisibility(ProgressBar.INVISIBLE);
						try {
							MoreLoaded();
						} catch (java.lang.IndexOutOfBoundsException e) {
							System.out.println("aldaa...");
						}

					}
				});

	}
	
	public void MoreLoaded(){
		adapter.notifyDataSetChanged();
	}
	public void savePost(Post post){
		// Used by both loaders, once for each parsed post.
		NewsDAO.insert(post);
	}
	public static String html2text(String html) {
		// Strips markup and keeps the text; for example, "<p>Hi <b>you</b></p>" gives "Hi you".
		return Jsoup.parse(html).text();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_news, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retorno;
		// The refresh item runs reload and reports the event handled; every other item is left to
		// the superclass.
		switch (item.getItemId()) {

		case R.id.news_refresh:

			reload();
			retorno = true;
			break;

		default:
			retorno = super.onOptionsItemSelected(item);
			break;
		}
		return retorno;
	}
}
