/*
 * Shows one pager page per map. Each page has a title and twelve text slots, filled from the keys
 * "title" and "one" through "twelve". instantiateItem inflates the calendar layout, copies each
 * value's string form into its matching TextView, and adds the view to the pager. The view itself
 * is the page key, so destroyItem removes it and isViewFromObject compares against it. No state is
 * saved or restored.
 */
package com.alvidex.meforum;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class ViewPagerAdapterCalendar extends PagerAdapter {
	/**
	 * Every map must hold all thirteen keys; if one is missing, get returns null and the toString
	 * call for it throws.
	 */
	private List<? extends HashMap<String, ?>> list;

	private final Context context;

	public ViewPagerAdapterCalendar(Context context, List<? extends HashMap<String, ?>> list) {
		this.context = context;		        
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}
	  
	public Object instantiateItem(View collection, int position) {
		// Inflated without a parent because the pager adds the view below.
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_pager_calendar, null, false);
		TextView title = (TextView)view.findViewById(R.id.calendar_title);
		// Values may be of any type; toString gives the text shown, and unlike the forum pager the
		// title is not upper-cased.
		title.setText(list.get(position).get("title").toString());
		TextView one = (TextView)view.findViewById(R.id.one);
		one.setText(list.get(position).get("one").toString());
		TextView two = (TextView)view.findViewById(R.id.two);
		two.setText(list.get(position).get("two").toString());
		TextView three = (TextView)view.findViewById(R.id.three);
		three.setText(list.get(position).get("three").toString());
		TextView four = (TextView)view.findViewById(R.id.four);
		four.setText(list.get(position).get("four").toString());
		TextView five = (TextView)view.findViewById(R.id.five);
		five.setText(list.get(position).get("five").toString());
		TextView six = (TextView)view.findViewById(R.id.six);
		six.setText(list.get(position).get("six").toString());
		TextView seven = (TextView)view.findViewById(R.id.seven);
		seven.setText(list.get(position).get("seven").toString());
		TextView eight = (TextView)view.findViewById(R.id.eight);
		eight.setText(list.get(position).get("eight").toString());
		TextView nine = (TextView)view.findViewById(R.id.nine);
		nine.setText(list.get(position).get("nine").toString());
		TextView ten = (TextView)view.findViewById(R.id.ten);
		ten.setText(list.get(position).get("ten").toString());
		TextView eleven = (TextView)view.findViewById(R.id.eleven);
		eleven.setText(list.get(position).get("eleven").toString());
		TextView twelve = (TextView)view.findViewById(R.id.twelve);
		twelve.setText(list.get(position).get("twelve").toString());
		
		((ViewPager) collection).addView(view, 0);

		// Returned as the page key that isViewFromObject matches against.
		return view;
	}
	
	@Override
	public void destroyItem(View collection, int position, Object object) {
		((ViewPager) collection).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void finishUpdate(View arg0) {}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no saved state for this adapter.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {}

}
