package com.welrara.lorrodor;

import static org.junit.Assert.assertEquals;

import com.welrara.lorrodor.tip.TipActivity;
import com.welrara.lorrodor.tip.TipGallery;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start: runs the program in Robolectric, its host, from the launcher (README: mvn -B test -Dtest=Start).
 * A first start shows the splash, the first-run guide, which the user pages through and touches on its last
 * page, and the main hub; a second start goes straight from the splash to the hub.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Start {

	@Test
	public void start() throws Exception {
		Host host = new Host();
		host.launch();
		TipActivity tip = host.runUntil(TipActivity.class, 15000);
		host.run(500);
		host.show(tip);
		TipGallery gallery = (TipGallery) tip.findViewById(R.id.gallery);
		gallery.setSelection(gallery.getCount() - 1);
		host.run(500);
		Person.touch(gallery.getSelectedView());
		host.runUntil(GameMainActivity.class, 5000);
		host.run(1000);
		host.show(host.top());
		assertEquals(Arrays.asList("LoadImageActivity", "SplashActivity", "TipActivity", "GameMainActivity"), host.opened);

		host.close();
		host.opened.clear();
		host.launch();
		host.runUntil(GameMainActivity.class, 15000);
		host.show(host.top());
		assertEquals(Arrays.asList("LoadImageActivity", "SplashActivity", "GameMainActivity"), host.opened);
	}
}
