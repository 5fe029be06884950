// Stand-in for the kankan wheel picker's OnWheelScrollListener: a WheelView started or finished moving.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
