package com.alvidex.meforum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Loads images for list rows and the gallery. Each URL is downloaded on one background thread,
 * decoded with BitmapFactory and kept in a memory cache. The bitmap is set on the main thread, and
 * only while the view's tag still names that URL, since a reused row may show another post by then.
 */
public class ImageLoader {

	private final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	private final BlockingQueue<PhotoToLoad> queue = new LinkedBlockingQueue<PhotoToLoad>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Thread loaderThread = new Thread() {
		@Override
		public void run() {
			try {
				while (true) {
					PhotoToLoad photo = queue.take();
					Bitmap bitmap = cache.get(photo.url);
					if (bitmap == null) {
						bitmap = download(photo.url);
						if (bitmap != null)
							cache.put(photo.url, bitmap);
					}
					if (bitmap != null)
						show(photo, bitmap);
				}
			} catch (InterruptedException e) {
				// stopThread ends the loop.
			}
		}
	};

	public ImageLoader(Context context) {
		loaderThread.setDaemon(true);
		loaderThread.start();
	}

	public void DisplayImage(String url, ImageView imageView) {
		imageView.setTag(url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else
			queue.add(new PhotoToLoad(url, imageView));
	}

	public void stopThread() {
		loaderThread.interrupt();
	}

	private void show(final PhotoToLoad photo, final Bitmap bitmap) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (photo.url.equals(photo.imageView.getTag()))
					photo.imageView.setImageBitmap(bitmap);
			}
		});
	}

	/**
	 * Returns null when the image can't be fetched or decoded, and the view keeps what it shows.
	 */
	private static Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static class PhotoToLoad {
		final String url;
		final ImageView imageView;

		PhotoToLoad(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}
	}
}
