/*
 * Lazily created singleton holding a ready flag and a default log directory and file name;
 * writeLog is synchronized on that single instance.
 */
package unnamed;

public class CrashReporter {



	private static CrashReporter instance;


	volatile boolean ready = false;


	String logDir = "/sdcard/temp";// 默认日志放这里
	String logFileName = "bug.txt";// 默认文件名

	public static CrashReporter getInstance() {
		// The second null check inside the lock keeps two racing threads from each creating an
		// instance.
		if (instance == null) {
			synchronized (CrashReporter.class) {
				if (instance == null) {
					instance = new CrashReporter();
				}
			}
		}
		return instance;
	}

	public synchronized void writeLog(String label, String data) {
		// 空实现
	}


}
