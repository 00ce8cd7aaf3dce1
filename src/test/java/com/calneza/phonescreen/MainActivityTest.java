/*
 * These Robolectric tests drive MainActivity through its package-visible fields imageView,
 * mImageIds, imageIndex and mMediaPlayer, and through its back, options-menu and ad paths. A
 * shadow fixes the WallpaperManager's desired size at 30 by 40 so the wallpaper bitmap can be
 * measured. A @Before step registers media info for the raw sound so the player can prepare. Log
 * tags "#" and "Ads" carry the ad results.
 */
package com.calneza.phonescreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.Window;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.SizedWallpaperManager.class)
public class MainActivityTest {
	/**
	 * Only the two size getters are replaced; everything else comes from ShadowWallpaperManager.
	 */
	@Implements(WallpaperManager.class)
	public static class SizedWallpaperManager extends ShadowWallpaperManager {
		@Implementation
		protected int getDesiredMinimumWidth() {
			return 30;
		}

		@Implementation
		protected int getDesiredMinimumHeight() {
			return 40;
		}
	}

	@Before
	public void media() {
		// Registers the R.raw.a resource URI so a player opened with it reports a 200 ms duration
		// and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.calneza.phonescreen/" + R.raw.a), new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	private static boolean touch(MainActivity activity, int action) {
		// The event has zero down time, event time, coordinates and meta state; the return value
		// says whether the view consumed it.
		return activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void firstTouchRevealsImageWithSound() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertTrue(activity.imageView.isShown());
		assertNull(activity.imageView.getDrawable());
		int shown = activity.mImageIds[activity.imageIndex];
		assertTrue(touch(activity, MotionEvent.ACTION_DOWN));
		assertEquals(shown, shadowOf(activity.imageView.getDrawable()).getCreatedFromResId());
		assertTrue(activity.mMediaPlayer.isPlaying());
		// Advances the index by hand, for example from 2 to 0 with three images; the second DOWN
		// must still show the first drawable.
		activity.imageIndex = (activity.imageIndex + 1) % activity.mImageIds.length;
		assertTrue(touch(activity, MotionEvent.ACTION_DOWN));
		assertEquals(shown, shadowOf(activity.imageView.getDrawable()).getCreatedFromResId());
		// An UP event is not consumed.
		assertFalse(touch(activity, MotionEvent.ACTION_UP));
	}

	@Test
	public void backTwiceLeaves() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The first press only arms the exit; the second one finishes.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/**
	 * NATIVE graphics gives bitmaps real pixels, which getPixel needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void menuSetsImageAsWallpaper() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Window window = activity.getWindow();
		assertTrue(window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_settings, 0));
		Bitmap wallpaper = ((ShadowWallpaperManager) Shadow.extract(WallpaperManager.getInstance(activity))).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(30, wallpaper.getWidth());
		assertEquals(40, wallpaper.getHeight());
		Bitmap image = ((BitmapDrawable) activity.getDrawable(activity.mImageIds[activity.imageIndex])).getBitmap();
		// (15, 20) is the centre of the 30 by 40 wallpaper, and it is compared with the image's
		// top-left pixel.
		assertEquals(image.getPixel(0, 0), wallpaper.getPixel(15, 20));
		assertEquals("Set as wallpaper", ShadowToast.getTextOfLatestToast());
		// A menu id that the activity doesn't handle yields false.
		assertFalse(window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 1, 0));
	}

	@Test
	public void adIsShownOnceLoaded() {
		// The controller only creates the activity, so the stub's posted load has not run yet.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		assertFalse(controller.get().getInterstitial().isLoaded());
		assertEquals("Load ad error!", ShadowLog.getLogsForTag("#").get(0).msg);
		assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
		// Running the posted load gives exactly one "Ads" line, which the stub writes only when
		// the ad is shown.
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
	}
}
