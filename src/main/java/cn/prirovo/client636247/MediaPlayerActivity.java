/*
 * Starts playing at once in a VideoView that is the whole content view; the url extra must have
 * been put as a Uri, since it is read back as a Parcelable.
 */
package cn.prirovo.client636247;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/** Plays the video in the extra url. */
public class MediaPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView video = new VideoView(this);
		setContentView(video);
		video.setVideoURI((Uri) getIntent().getParcelableExtra("url"));
		video.start();
	}
}
