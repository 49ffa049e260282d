package vn.talvoro.mememe.libs.imageviewplus.zoom;

/**
 * Interface for classes needed for the Animation action
 *
 */
public interface Easing {

	/**
	 * Easing equation function for easing in: accelerating from zero velocity
	 */
	double easeIn(double time, double start, double end, double duration);

	/**
	 * Easing equation function for easing out: decelerating from zero velocity
	 */
	double easeOut(double time, double start, double end, double duration);
	
	/**
	 * Easing equation function for easing in/out: acceleration until halfway, then deceleration
	 */
	double easeInOut(double time, double start, double end, double duration);

}
