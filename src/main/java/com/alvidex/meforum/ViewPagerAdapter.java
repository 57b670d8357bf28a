/*
 * Builds one pager page per category map. Each page shows the map's caption in upper case and a
 * list of that category's forums. instantiateItem picks where the list comes from: if rows for the
 * code are already stored through NewsDAO, fillPost reads them at once; otherwise loadPosts
 * fetches them over HTTP, stores each one with saveForum, and then calls fillPost from onFinish.
 * fillForum turns Forum objects into row maps and makes a tap open ActivityNews with that row's
 * id. The inflated view is the pager's page key, so destroyItem and isViewFromObject work on the
 * view itself.
 */
package com.alvidex.meforum;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerAdapter extends PagerAdapter {
	/**
	 * Each map must carry "caption" and "code"; if either key is missing, get returns null and the
	 * toString calls in instantiateItem throw.
	 */
	private List<? extends HashMap<String, ?>> list;

	private final Context context;

	public ViewPagerAdapter(Context context, List<? extends HashMap<String, ?>> list) {
		this.context = context;		        
		this.list = list;
	}

	/**
	 * One page per category map.
	 */
	public int getCount() {
		return list.size();
	}
	  
	public Object instantiateItem(View collection, int position) {
		// Inflated without a parent because the pager adds the view itself further down.
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_pager, null, false);
		TextView title = (TextView)view.findViewById(R.id.forum_year);
		title.setText(list.get(position).get("caption").toString().toUpperCase());
		
		ListView listview = (ListView)view.findViewById(R.id.forum_list);
		
		// Stored rows for this code are shown at once. With none stored, the request runs and
		// onFinish fills this page's list.
		if (!NewsDAO.isTableEmptyForum(list.get(position).get("code").toString())) {
			fillPost(list.get(position).get("code").toString(), listview);
		} else {
			loadPosts(list.get(position).get("code").toString(), listview);			
		}
		((ViewPager) collection).addView(view, 0);

		// The view is also the page key returned to the pager, which isViewFromObject relies on.
		return view;
	}
	
	@Override
	public void destroyItem(View collection, int position, Object object) {
		((ViewPager) collection).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Equality holds because instantiateItem returns the page view as its own key.
		return view.equals(object);
	}

	@Override
	public void finishUpdate(View arg0) {}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so restoreState has nothing to restore.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {}
	
	public void fillPost(String type, ListView listview) {
        // Reads the stored rows for this category code and rebuilds the page's list from them.
        List<Forum> forum = NewsDAO.readAllForum(type);
        fillForum(forum, listview);
        
	}

	public void fillForum(final List<Forum> forums, ListView listview) {
		// Declared final so the click listener can look up the map at the tapped row's position,
		// which matches the adapter's row order.
		final List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
		for (int i=0; i< forums.size(); i++){
			HashMap<String, String> map = new HashMap<String, String>();
			Forum forum = forums.get(i);
			map.put("id", forum.getId());
			map.put("code", forum.getCode());
			map.put("caption", forum.getCaption());
			map.put("date", forum.getDate());
			map.put("parent", forum.getParent());
			map.put("count", forum.getCount());			
			fillMaps.add(map);
		}
		// Only the caption is bound to the row layout; the other keys are kept in the map for the
		// click handler.
		SimpleAdapter adapter = new SimpleAdapter(context, fillMaps, R.layout.row_forum, new String[] {"caption"}, new int[] {R.id.forum_caption});           
		listview.setAdapter(adapter);  
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                	HashMap<String, String> hashPost = fillMaps.get(position);
                	Intent forumNewsIntent = new Intent(context, ActivityNews.class);
                	// The forum's id, not its code, is passed to ActivityNews under the "TYPE"
                	// extra.
                	forumNewsIntent.putExtra("TYPE", hashPost.get("id"));
                	context.startActivity(forumNewsIntent);
                }
            });
	}
	
	public void loadPosts(final String type, final ListView listview) {
		AsyncHttpClient asynClient = new AsyncHttpClient();
		// The category code is appended to the query as parent_code without any URL encoding.
		asynClient.get("http://forum.example/mobile/get-categories/?__secret__=YOUR_SECRET&parent_code="+type+"&lang=mn",new RetainedResponseHandler(){
                		@Override
                		public void onStart(){
                			System.out.println(type);                			
                		}
                        @Override
                        public void onSuccess(String content){
                                try {
                                        // Expects a JSON array of objects with id, code, date,
                                        // caption and post_count. A body that is not an array, or
                                        // an object missing one of these keys, throws
                                        // JSONException and stops the loop; forums saved before
                                        // that point stay stored.
                                        JSONArray json = new JSONArray(content);
                                        for (int i = 0; i < json.length(); i++) {
                                                JSONObject jsonObj = json.getJSONObject(i);
                                                Forum forum = new Forum();
                                                forum.setId(jsonObj.getString("id"));
                                                forum.setCode(jsonObj.getString("code"));
												forum.setDate(jsonObj.getString("date"));
												forum.setCaption(jsonObj.getString("caption"));
                                                // The parent is set to the requested code rather
                                                // than read from the response, which ties the saved
                                                // rows to this page's category.
                                                forum.setParent(type);
                                                forum.setCount(jsonObj.getString("post_count"));
                                                saveForum(forum);
                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                                        
                        @Override
                        public void onFailure(Throwable e, String content){
                                // On failure the response body is used as the toast text.
                                Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onFinish(){
                                // onFinish runs after both success and failure, so the list is
                                // refilled from the stored rows in either case.
                                try {
                                	fillPost(type, listview);
								} catch (IndexOutOfBoundsException e) {
									System.out.println("aldaa...");
								}
							}
        });
	}
	
	public void saveForum(Forum forum) {
		NewsDAO.insertForum(forum);		
	}

}
