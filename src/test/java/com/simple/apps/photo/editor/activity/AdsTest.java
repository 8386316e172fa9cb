/*
 * Robolectric tests of the editor's ads: the bottom banner, the ad listener, and the throttled
 * interstitial. The listener turns ads off after the user leaves through an ad and stays away
 * longer than five seconds. The interstitial is limited by the stored lastTime. The steps share
 * state through the preferences read by prefs(), and time is faked by rewriting the stored times
 * instead of waiting.
 */
package com.simple.apps.photo.editor.activity;

import static com.simple.apps.photo.editor.activity.TestUtil.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.simple.apps.photo.editor.R;
import com.simple.apps.photo.editor.utils.AdmobUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The banner, the hourly interstitial, and no ads for the day after leaving through one. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void bannerShownUntilTheUserLeavesThroughAnAd() {
		PhotoActivity editor = Robolectric.buildActivity(PhotoActivity.class).setup().get();
		idle(100);
		// A single child in admob_bottom is the banner view.
		LinearLayout bottom = editor.findViewById(R.id.admob_bottom);
		assertEquals(1, bottom.getChildCount());
		assertEquals(View.VISIBLE, bottom.getVisibility());
		// Ads start switched on, so hasAdver reports no ad-free period.
		assertFalse(AdmobUtils.hasAdver(editor));

		AdListener listener = AdmobUtils.getAdverListener(editor, null);
		// Leaving through the ad records receivedTime, which the next line moves 6000 ms back.
		listener.onAdLeftApplication();
		// Back more than 5 s later
		prefs().edit().putLong("receivedTime", prefs().getLong("receivedTime", 0) - 6000).commit();
		// The gap is over five seconds, so closing the ad switches ads off and hides the banner.
		listener.onAdClosed();
		assertTrue(AdmobUtils.hasAdver(editor));
		assertEquals(View.GONE, bottom.getVisibility());
	}

	@Test
	public void eachScreenGetsABannerOfItsOwn() {
		Robolectric.buildActivity(PhotoActivity.class).setup();
		WallpaperActivity next = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
		idle(100);
		// admobView is shared static state: once the second screen is set up, the banner belongs
		// to it, not to the first.
		assertSame(next, AdmobUtils.admobView.getContext());
		assertEquals(View.VISIBLE, next.findViewById(R.id.admob_bottom).getVisibility());
	}

	@Test
	public void shortVisitThroughAnAdKeepsAds() {
		PhotoActivity editor = Robolectric.buildActivity(PhotoActivity.class).setup().get();
		AdListener listener = AdmobUtils.getAdverListener(editor, null);
		listener.onAdLeftApplication();
		// Closing at once keeps the gap under five seconds, so ads stay on.
		listener.onAdClosed();
		assertFalse(AdmobUtils.hasAdver(editor));
	}

	@Test
	public void interstitialAtMostHourly() {
		PhotoActivity editor = Robolectric.buildActivity(PhotoActivity.class).setup().get();
		AdmobUtils.showFullAdver(editor);
		// The first call stores the time of showing in lastTime.
		long first = prefs().getLong("lastTime", 0);
		assertTrue(first > 0);

		AdmobUtils.showFullAdver(editor);
		// Within the hour no load starts, so no PROCESS_START message is queued.
		assertFalse(editor.m_CommonHandler.hasMessages(CommonActivity.PROCESS_START));

		// Moving lastTime back 61 minutes puts the last showing more than an hour ago.
		prefs().edit().putLong("lastTime", first - 61 * 60 * 1000).commit();
		AdmobUtils.showFullAdver(editor);
		assertTrue(editor.m_CommonHandler.hasMessages(CommonActivity.PROCESS_START));
		idle(300);
		// The loaded ad restarts the hour and ends the progress dialog
		assertTrue(prefs().getLong("lastTime", 0) >= first);
		assertNull(editor.m_ProcessDialog);
	}
}
