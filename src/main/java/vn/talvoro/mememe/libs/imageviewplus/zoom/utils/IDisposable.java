package vn.talvoro.mememe.libs.imageviewplus.zoom.utils;

/**
 * The Interface IDisposable.
 */
public interface IDisposable {

	/**
	 * Request Disposable interface implementations to perform dispose.
	 */
	public void dispose();
}
