/*
 * Passes a null default and no size, cache or rounding, so the view stays empty until the picture
 * arrives, and stays empty if the download fails.
 */
package cn.prirovo.client636247;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import cn.prirovo.client636247.api.ImageDownloaderTask;

/** Shows the picture whose URL is in the extra SourceID. */
public class ImageViewerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		setContentView(image);
		new ImageDownloaderTask(this).download(this, getIntent().getStringExtra("SourceID"), image, null, 0, 0, null, 0);
	}
}
