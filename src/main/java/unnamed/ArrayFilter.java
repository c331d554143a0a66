/*
 * Callback that decides whether an array of values is accepted.
 */
package unnamed;

public interface ArrayFilter {
		/** 接受 */
		boolean accept(Object[] values);
	}
