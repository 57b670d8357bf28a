/*
 * Image viewer with one large ImageView and a horizontal Gallery strip of thumbnails. Both come
 * from a URL list that arrives in the "LINKS" extra as '*'-terminated entries. The first URL is
 * shown large on start, and tapping a thumbnail loads that position's URL into the large view. The
 * activity's ImageLoader and the adapter's own loader are separate, and onDestroy stops both
 * threads.
 */
package com.alvidex.meforum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

public class ImageGallery extends Activity {
	ImageLoader appImageLoader;
	Toast imageToast;
	GalleryImageAdapter adapterImage;
	ImageView imgView;
	/**
	 * Filled once in onCreate; the adapter reads it for its count and for each thumbnail.
	 */
	private String[] imageURLs = null;
	private ArrayList<String> iuriBuilder = new ArrayList<String>();

	Drawable[] drawablesFromUrl = new Drawable[3];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gallery);

		// links arrive as one string, each URL terminated by '*'
		String passLinks = getIntent().getStringExtra("LINKS");
		String currentLink = "";
		// Each '*' closes an entry: "a*b*" gives ["a","b"], "a*b" gives only ["a"] because
		// trailing text is dropped, and "**" adds empty strings. A missing extra makes passLinks
		// null, and length() then throws.
		for (int i = 0; i < passLinks.length(); i++) {
			if (passLinks.charAt(i) == '*') {
				iuriBuilder.add(currentLink);
				currentLink = "";
			} else {
				currentLink += passLinks.charAt(i);
			}
		}

		// Copies the parsed list into a fixed array used by index from here on.
		imageURLs = new String[iuriBuilder.size()];
		for (int i = 0; i < iuriBuilder.size(); i++) {
			imageURLs[i] = iuriBuilder.get(i);
		}

		appImageLoader = new ImageLoader(getApplicationContext());
		
		imgView = (ImageView) findViewById(R.id.Gallery1_image);
		final ViewContentHolder vHolder = new ViewContentHolder();
		vHolder.image = imgView;
		// When the input held no '*', the array is empty and this index throws
		// ArrayIndexOutOfBoundsException.
		vHolder.image.setTag(imageURLs[0]);
		appImageLoader.DisplayImage(imageURLs[0], vHolder.image);

		Gallery g = (Gallery) findViewById(R.id.Gallery1);
		adapterImage = new GalleryImageAdapter(this, this);

		g.setAdapter(adapterImage);
		// Gallery positions match imageURLs indices because getCount returns imageURLs.length.
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				final ViewContentHolder vHolder = new ViewContentHolder();
				vHolder.image = imgView;
				vHolder.image.setTag(imageURLs[position]);
				appImageLoader.DisplayImage(imageURLs[position], vHolder.image);
			}
		});

		ImageView back = (ImageView) findViewById(R.id.buttonBack);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				// Returns RESULT_OK with an empty intent to whichever activity started this one
				// for a result.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		adapterImage.imageLoader.stopThread();
		appImageLoader.stopThread();
		super.onDestroy();
	}

	public class GalleryImageAdapter extends BaseAdapter {
		private Activity activity;
		private Context mContext;

		public ImageLoader imageLoader;
		int mGalleryItemBackground;

		/**
		 * The styled attributes are read through the outer activity's obtainStyledAttributes; the
		 * background id defaults to 0 when the theme does not set it, and recycle releases the
		 * TypedArray.
		 */
		public GalleryImageAdapter(Context c, Activity activity) {
			mContext = c;
			this.activity = activity;
			imageLoader = new ImageLoader(activity.getApplicationContext());
			TypedArray styledAttributes = obtainStyledAttributes(
					R.styleable.HelloGallery);
			mGalleryItemBackground = styledAttributes.getResourceId(R.styleable.HelloGallery_android_galleryItemBackground, 0);
			styledAttributes.recycle();
		}

		public int getCount() {
			return imageURLs.length;
		}

		/**
		 * Returns the position itself, not the URL.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new 120x80 view on every call, ignoring convertView; FIT_XY stretches each
		 * thumbnail to that box without keeping its aspect ratio.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
			i.setLayoutParams(new Gallery.LayoutParams(120, 80));
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			i.setBackgroundResource(mGalleryItemBackground);
			ViewHolder holder = new ViewHolder();
			holder.image = i;
			holder.image.setTag(imageURLs[position]);
			imageLoader.DisplayImage(imageURLs[position], holder.image);
			return i;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	public class ViewContentHolder {
		public ImageView image;
	}
}
