package util.observer;

/**
 * Status listener.
 */
public interface StatusListener {
	/**
	 * Values passed to onStateChanged. Idle is 0 and the rest run from 101 to 103.
	 */
	int STATUS_IDLE = 0;
	int STATUS_LOADING = 101;
	int STATUS_SUCCESS = 102;
	int STATUS_FAILURE = 103;

	/**
	 * @param status {@link #STATUS_IDLE} {@link #STATUS_LOADING} {@link #STATUS_SUCCESS}
	 *               {@link #STATUS_FAILURE}
	 */
	void onStateChanged(int status);
}
