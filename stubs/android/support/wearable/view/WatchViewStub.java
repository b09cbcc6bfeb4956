/*
 * A plain stand-in for the Wearable Support Library's WatchViewStub, which no registry here serves.
 * Only the members that MainActivity calls: once attached to a window, it inflates its roundLayout
 * or rectLayout into itself, by the screen's shape, and then calls the listener.
 */
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.wearable.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {

	public interface OnLayoutInflatedListener {
		void onLayoutInflated(WatchViewStub stub);
	}

	private final int rectLayout;
	private final int roundLayout;
	private OnLayoutInflatedListener listener;
	private boolean inflated;

	public WatchViewStub(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WatchViewStub);
		rectLayout = a.getResourceId(R.styleable.WatchViewStub_rectLayout, 0);
		roundLayout = a.getResourceId(R.styleable.WatchViewStub_roundLayout, 0);
		a.recycle();
	}

	public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (inflated) return;
		inflated = true;
		boolean round = getResources().getConfiguration().isScreenRound();
		LayoutInflater.from(getContext()).inflate(round ? roundLayout : rectLayout, this, true);
		if (listener != null) listener.onLayoutInflated(this);
	}
}
