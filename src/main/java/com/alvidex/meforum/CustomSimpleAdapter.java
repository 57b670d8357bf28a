/*
 * List adapter that fills each row itself rather than through SimpleAdapter's from/to binding. It
 * sets the title and "descs" texts and hands the "thumb" URL to one ImageLoader created in the
 * constructor. Rows are reused through convertView when the list supplies one.
 */
package com.alvidex.meforum;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomSimpleAdapter extends SimpleAdapter {

	/**
	 * One loader is shared by every row of this adapter.
	 */
	private ImageLoader imageLoader;
	private int resource;
	private Context localContext;

	/**
	 * Inflates the layout id given to the constructor only when there is no recycled row to reuse.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) localContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resource, null);
		}

		// The cast needs each item to be a HashMap; any other Map passed to the constructor fails
		// here with ClassCastException.
		@SuppressWarnings("unchecked")
		HashMap<String, Object> data = (HashMap<String, Object>) this
				.getItem(position);

		((TextView) convertView.findViewById(R.id.textViewTitle))
				.setText((String) data.get("title"));
		
		((TextView) convertView.findViewById(R.id.textViewExcerpt))
		.setText((String) data.get("descs"));

		ImageView image = (ImageView) convertView.findViewById(R.id.thumb);
		
		// Only ArrayIndexOutOfBoundsException is caught here; other exceptions from the loader or
		// the log call propagate to the list.
		try {
			imageLoader.DisplayImage((String) data.get("thumb"), image);
			Log.d("thumb", (String) data.get("thumb")); 
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	public CustomSimpleAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		localContext = context;
		this.resource = resource;
		imageLoader = new ImageLoader(context);
	}
}
