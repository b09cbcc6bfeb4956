/*
 * Robolectric tests that play MainActivity's game by replacing its random source with a queue of
 * chosen draws and advancing the paused main looper one scheduled tick at a time. Each test queues
 * the draws a tick will make, runs that tick, then reads the cells, score text, background and
 * scheduled delay to check the rules. The helpers share one activity and one queue, so start must
 * run before any other helper. An unexpected extra draw empties the queue and throws, which fails
 * the test.
 */
package com.example.zegarmistrz.testapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Answers the draws that a test queues, and fails on one more, so a broken draw cannot loop. */
	static class Draws extends Random {
		/**
		 * Values are handed out in the order added; remove throws once the queue is empty.
		 */
		final ArrayDeque<Integer> next = new ArrayDeque<>();

		/**
		 * The bound is ignored, so tests can return values such as 51 that lie outside it.
		 */
		@Override
		public int nextInt(int bound) {
			return next.remove();
		}
	}

	private final Draws draws = new Draws();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Swapped in after setup, so only draws made after start come from the queue.
		activity.los = draws;
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private long nextTickIn() {
		// The delay the activity gave its next posted tick; in paceFollowsTheScore a score of 51
		// gives 1000 ms, 76 gives 700, 91 gives 600 and -1 gives 1200.
		return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
	}

	/** Runs the next tick with these draws: one over 50 shows a larva, then one that puts it in cell draw + 1. */
	private void tick(Integer... values) {
		draws.next.addAll(Arrays.asList(values));
		// Advancing exactly to the next task's time runs one tick and no more.
		idle(nextTickIn());
	}

	private ImageView cell(int n) {
		// Cells are numbered 1 to 4, so n outside that range throws.
		int[] ids = {R.id.imageView, R.id.imageView2, R.id.imageView3, R.id.imageView4};
		return activity.findViewById(ids[n - 1]);
	}

	/** The cell that shows an image, or 0. */
	private int shownCell() {
		for (int n = 1; n <= 4; n++) if (cell(n).getDrawable() != null) return n;
		return 0;
	}

	private int imageIn(int n) {
		// The cell must show an image; the shadow reports which drawable resource it was loaded
		// from.
		return shadowOf(cell(n).getDrawable()).getCreatedFromResId();
	}

	private int background() {
		return shadowOf(activity.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId();
	}

	private String text() {
		return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
	}

	@Test
	public void startInflatesTheBoardAndTicks() {
		start();
		assertNotNull(activity.findViewById(R.id.mainLayout));
		assertEquals(1, activity.odpoczynek);
		tick(51, 1);
		assertEquals(2, shownCell());
		cell(1).performClick();
		assertEquals("Result: 0/100", text());
	}

	@Test
	public void tickShowsALarvaOnlyAboveFiftyAndNeverInTheLastCell() {
		start();
		tick(51, 2);
		assertEquals(3, shownCell());
		cell(3).performClick();
		// A second draw of 2 would reuse cell 3, so the third draw, 0, is taken instead and lands
		// in cell 1.
		tick(51, 2, 0);
		assertEquals(1, shownCell());
		cell(1).performClick();
		tick(50);
		assertEquals(0, shownCell());
		assertEquals(0, activity.zlyElementIndex);
	}

	@Test
	public void hitScoresOnceAndOnlyOnTheLarva() {
		start();
		for (int n = 1; n <= 4; n++) {
			// Draw n - 1 puts the larva in cell n; clicking the next cell (4 wraps to 1) must
			// leave the score unchanged.
			tick(51, n - 1);
			cell(n % 4 + 1).performClick();
			assertEquals("Result: " + (n - 1) + "/100", text());
			cell(n).performClick();
			assertEquals(R.drawable.ic_obrazek_lasicy_trafienie, imageIn(n));
			cell(n).performClick();
			assertEquals("Result: " + n + "/100", text());
		}
	}

	@Test
	public void missCostsTenAndRestsTheLarvaForThreeTicks() {
		start();
		tick(51, 0);
		// The larva from the last tick was not clicked: this tick takes 10 points, consumes one
		// draw and shows no larva.
		tick(51);
		assertEquals("Result: -10/100", text());
		assertEquals(R.drawable.grass_texture_e20, background());
		tick(51);
		assertEquals(R.drawable.grass_texture_20, background());
		tick(51);
		assertEquals(0, shownCell());
		tick(51, 1);
		assertEquals(2, shownCell());
		assertEquals(-10, activity.wynikGracza);
	}

	@Test
	public void paceFollowsTheScore() {
		start();
		activity.wynikGracza = 51;
		tick(0);
		assertEquals(1000, nextTickIn());
		tick(51, 0);
		assertEquals(R.drawable.ic_obrazek_lasicy2, imageIn(1));
		cell(1).performClick();
		assertEquals(R.drawable.ic_obrazek_lasicy2_trafienie, imageIn(1));
		activity.wynikGracza = 76;
		tick(0);
		assertEquals(700, nextTickIn());
		activity.wynikGracza = 91;
		tick(0);
		assertEquals(600, nextTickIn());
		activity.wynikGracza = 50;
		tick(0);
		assertEquals(600, nextTickIn());
		activity.wynikGracza = -1;
		tick(0);
		assertEquals(1200, nextTickIn());
		tick(51, 1);
		assertEquals(R.drawable.ic_obrazek_lasicy, imageIn(2));
	}

	@Test
	public void reachingOneHundredShowsTheWinImageAndStopsTheTicks() {
		start();
		activity.wynikGracza = 99;
		tick(51, 3);
		cell(4).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.mainLayout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewWin).getVisibility());
		// The queue is empty here, so any tick that drew during these idles, even after resume,
		// would throw.
		idle(5000);
		controller.pause();
		controller.resume();
		idle(5000);
		assertEquals(100, activity.wynikGracza);
	}

	@Test
	public void aMissBelowMinus250EndsTheGame() {
		start();
		activity.wynikGracza = -240;
		tick(51, 0);
		tick(0);
		assertEquals(-250, activity.wynikGracza);
		assertFalse(activity.isFinishing());
		// The miss tick and these two rest ticks each consume one draw before the next larva
		// appears.
		tick(0);
		tick(0);
		tick(51, 1);
		activity.wynikGracza = -241;
		// Turns System.exit into an exception so the JVM survives. The empty checkPermission still
		// allows the manager to be removed in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			assertThrows(SecurityException.class, () -> tick(0));
		} finally {
			System.setSecurityManager(null);
		}
		// Because exit throws, finishing must have begun before the exit call.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseStopsTheTicksAndResumeRestsTwoTicks() {
		start();
		controller.pause();
		idle(5000);
		// Still 1 and no draw taken, so no tick ran while paused.
		assertEquals(1, activity.odpoczynek);
		controller.resume();
		draws.next.add(51);
		// Runs the tick that resume makes due at once; it and the next tick show nothing.
		idle(0);
		assertEquals(0, shownCell());
		tick(51);
		assertEquals(0, shownCell());
		tick(51, 0);
		assertEquals(1, shownCell());
	}
}
