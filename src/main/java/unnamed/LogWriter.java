/*
 * Output sink for log messages, with a plain and a printf-style formatted variant.
 */
package unnamed;

public interface LogWriter {
		void print(Object msg);
		void printf(String msgFormat, Object ... args);
	}
