/*
 * Builds the local XML directory path once, at class initialization, from ScreenConfig.sessionId.
 */
package unnamed;

public class LocalXmlPaths {
	
	public static final String localXmlPath = "/data/data/" + ScreenConfig.sessionId + "/localxml";
}
