// Stand-in for the kankan wheel picker's OnWheelChangedListener: the current item of a WheelView changed.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
