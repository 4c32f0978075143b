/*
 * download sets the default synchronously. An AsyncTask then fetches and decodes the URL off the
 * main thread, and onPostExecute sets the result on the UI thread.
 */
package cn.prirovo.client636247.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows a default bitmap at once and puts the downloaded picture on the ImageView when it arrives.
 * Downloads run one after another, so a reused ImageView ends with the picture asked for last.
 */
public class ImageDownloaderTask {
	/**
	 * The context is not kept.
	 */
	public ImageDownloaderTask(Context context) {
	}

	/** width, height, cacheKey and corner ask for no scaling, no cache and no rounding at 0, 0, null, 0. */
	public void download(Context context, final String url, final ImageView image, Bitmap defaultBitmap, int width, int height, String cacheKey, int corner) {
		// A null default clears whatever the view showed before.
		image.setImageBitmap(defaultBitmap);
		new AsyncTask<Object, Object, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Object... params) {
				try {
					InputStream in = new URL(url).openStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// A failure to connect, read or decode is logged and becomes null, just like
					// an answer that BitmapFactory cannot decode.
					LogPrint.d("ImageDownloaderTask", url + ": " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bmp) {
				// On failure the default picture stays.
				if (bmp != null)
					image.setImageBitmap(bmp);
			}
		}.execute();
	}
}
