/*
 * Hosts the app's five tabs and puts a splash screen in front when it starts. Each tab runs an
 * activity and passes it a TYPE string extra that picks what it shows. Before the tabs are built,
 * builds whose versionCode is above 4 open NewsDAO and call its deleteTable.
 */
package com.alvidex.meforum;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class ActivityMain extends TabActivity {

	private TabHost tab_host;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		// The splash activity is started before super.onCreate and the layout. REORDER_TO_FRONT
		// brings an existing splash instance forward instead of stacking a new one.
		final Intent i = new Intent(ActivityMain.this,SplashScreen.class);  
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);  
		startActivity(i); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);	
		
		
		// getVersion yields 0 when the package lookup fails, so the table step is then skipped.
		if(getVersion()>4){
			NewsDAO.initialize(ActivityMain.this);
			NewsDAO.deleteTable();
		}
		
		tab_host=this.getTabHost();
		addTab("Чуулган", R.drawable.tab_1, ActivityForum.class, "forum");
		addTab("Мэдээ", R.drawable.tab_2, ActivityNews.class, "forum-news");
		addTab("Медиа", R.drawable.tab_3r, ActivityNews.class, "video");
		addTab("Календарь", R.drawable.tab_3, ActivityCalendar.class, "calendar");
		addTab("Бусад", R.drawable.tab_4, Main.class, "news");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * The label is both the visible tab text and the tab's tag. The extra reaches the started
	 * activity as its TYPE extra; for example, ActivityNews reads "video" as its category.
	 */
	private void addTab(String label, int drawableID, Class<?> currentClass, String extra) {
		
		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_item, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		title.setText(label);
		icon.setImageDrawable(getResources().getDrawable(drawableID));
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		TabHost.TabSpec tabspec = tab_host.newTabSpec(label);
		tabspec.setIndicator(tabIndicator);
		Intent currentIntent = new Intent(this, currentClass).putExtra("TYPE", extra);
		tabspec.setContent(currentIntent);
		tab_host.addTab(tabspec);
	}
	public int getVersion() {
	    int v = 0;
	    try {
	        v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
	    } catch(Exception e) {
	        e.printStackTrace();
	    }
	    return v;
	}
}
