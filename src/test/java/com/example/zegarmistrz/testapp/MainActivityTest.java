package com.example.zegarmistrz.testapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Answers the draws that a test queues, then 0 (no larva). */
	static class Draws extends Random {
		final ArrayDeque<Integer> next = new ArrayDeque<>();

		@Override
		public int nextInt(int bound) {
			return next.isEmpty() ? 0 : next.poll();
		}
	}

	private final Draws draws = new Draws();
	private MainActivity activity;

	private void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.los = draws;
		idle(0);
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the next tick, 1200 ms on, with these draws: over 50 shows a larva, in cell draw + 1. */
	private void tick(Integer... values) {
		draws.next.addAll(Arrays.asList(values));
		idle(1200);
	}

	@Test
	public void startInflatesTheBoardAndTicks() {
		start();
		assertNotNull(activity.findViewById(R.id.mainLayout));
		assertEquals(1, activity.odpoczynek);
		tick(51, 1);
		assertEquals(2, activity.zlyElementIndex);
		assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.imageView2)).getDrawable());
		activity.findViewById(R.id.imageView).performClick();
		assertEquals("Result: 0/100", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
	}
}
