/*
 * Picks one of six drawables at random when created, reveals it with a sound on the first touch of
 * the image view, and offers a menu action that stretches that same image to the wallpaper's
 * desired minimum size and sets it as wallpaper. An interstitial ad is requested in onCreate, and
 * its listener shows the ad once it finishes loading. The image index is chosen once and shared by
 * the touch and menu handlers, so both always use the same picture. The media player is created in
 * onCreate and released in onDestroy.
 */
package com.calneza.phonescreen;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.Random;

public class MainActivity extends Activity {
	private InterstitialAd interstitial;

	public InterstitialAd getInterstitial() {
		return interstitial;
	}

	public void setInterstitial(InterstitialAd interstitial) {
		this.interstitial = interstitial;
	}

	/**
	 * Shows the ad only if it has finished loading; the listener set in onCreate calls this when
	 * loading completes.
	 */
	public void displayInterstitial() {
	  if (interstitial.isLoaded()) {
	    interstitial.show();
	  }
	}

	/**
	 * The first back press only sets this flag, and every later press goes to the superclass, so
	 * two presses are needed to leave.
	 */
	private boolean backPressedOnce = false;
	/**
	 * Cleared after the first press on the image, so later touches neither restart the sound nor
	 * reset the image.
	 */
	Boolean awaitingFirstTouch = true;
	
	@Override
	public void onBackPressed() {
	    if (!backPressedOnce) {
	    	try {
	    		backPressedOnce = true;
	    	} catch (Exception e) {
	    		while (true) {
	    			e.printStackTrace();
	    		}
	    	}
	    } else {
	        super.onBackPressed();
	    }
	}

	ImageView imageView;
	Random random;
	/**
	 * Set once in onCreate to a value in 0..5, since nextInt(6) excludes 6.
	 */
	int imageIndex = 0;
	int[] mImageIds = {
	    R.drawable.aa,
	    R.drawable.bb,
	    R.drawable.cc,
	    R.drawable.dd,
	    R.drawable.ee,
	    R.drawable.ff
	};

	MediaPlayer mMediaPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

	    AdRequest adRequest = new AdRequest.Builder().build();
	    
	    interstitial.loadAd(adRequest);
	    if (!interstitial.isLoaded()) {
	        Log.d("#", "Load ad error!");
	    } else {
	        Log.d("#", "Load ad ok!");
	    }

	    // Loading is asynchronous, so the ad is shown from this callback rather than right after
	    // loadAd.
	    interstitial.setAdListener(new AdListener() { 
	        @Override
	        public void onAdLoaded() {
	            displayInterstitial();
	        }
	    });
	    
	    interstitial.show();
	    
		imageView = findViewById(R.id.imageView1);
		random = new Random();
		imageIndex = random.nextInt(mImageIds.length);
		mMediaPlayer = MediaPlayer.create(this, R.raw.a);		 
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		imageView.setOnTouchListener(new View.OnTouchListener() {
			  @Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {		
				
				// Consumes the press even after the first touch; every other action returns false.
				case MotionEvent.ACTION_DOWN:
					// Only the first touch reveals the image and plays the sound
					if(awaitingFirstTouch) {
						imageView.setVisibility(View.VISIBLE);
			            mMediaPlayer.start();
						imageView.setImageResource(mImageIds[imageIndex]);
						awaitingFirstTouch = false;
					}
					return true;
				}
				return false;
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Frees the player that onCreate created.
		mMediaPlayer.release();
		super.onDestroy();
	}

	public void onClick(View v) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			WallpaperManager myWallpaperManager 
		    = WallpaperManager.getInstance(getApplicationContext());

			// Uses the same image that the touch handler revealed.
			Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(mImageIds[imageIndex])).getBitmap();	 
			try {
			    int width, height;
			    Rect dest;
			    width = myWallpaperManager.getDesiredMinimumWidth();
			    height = myWallpaperManager.getDesiredMinimumHeight();
			    Bitmap outBmp = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
			    Canvas canvas = new Canvas(outBmp);
			    dest = new Rect(0, 0, width, height);
			    // A null source rectangle draws the whole bitmap stretched into dest, so the
			    // aspect ratio is not kept: for example, a 500x500 image drawn into a 1000x800
			    // destination is scaled by 2 across and 1.6 down.
			    canvas.drawBitmap(bitmap, null, dest, null);
			    myWallpaperManager.setBitmap(outBmp);

			Context context = getApplicationContext();
			// The toast reuses the menu item's own label as its message.
			CharSequence text = getApplicationContext().getString(R.string.action_settings);
			int duration = Toast.LENGTH_SHORT;

			
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			} catch (IOException e) {
			    // A failed setBitmap is only logged, with no toast, and the item still counts as
			    // handled.
			    Log.e("#", "Set wallpaper error!", e);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
