/*
 * Answers script queries about the running client. It picks a branch by case-insensitive method
 * name and wraps the answer in a ScriptValue; an unmatched name returns null.
 */
package unnamed;

public class ClientInfoFunctions {

	public static ScriptValue getClientInfo(String method, Object[] params) {

		ScriptValue result = null;

		/**
		 * get document object model with id
		 */
		if (method.equalsIgnoreCase("getDocumentById")
				|| method.equalsIgnoreCase("getdocumentbyid")) {

			// params[0] must be present; its string is the name looked up, and the bridge found is
			// wrapped with tag 3.
			ScriptBridge page = ScriptBridge.findByName(params[0]
					.toString());

			result = new ScriptValue((byte) 3, page);
		}

		/**
		 * get clientId
		 */
		else if (method.equalsIgnoreCase("getClientId")) {

			result = new ScriptValue(ClientInitializer.prefixedId);
		}
		/**
		 * get VERSION
		 */
		else if (method.equalsIgnoreCase("getVersion")) {

			result = new ScriptValue(AppConfig.versionName);
		}
		/**
		 * get PLATFORM
		 */
		else if (method.equalsIgnoreCase("getPlatform")) {

			result = new ScriptValue("AD");
		}
		/**
		 * get SCREEN SIZE
		 */
		else if (method.equalsIgnoreCase("getScreenSize")) {

			int width = ScreenConfig.configuredScreenWidth;
			int height = ScreenConfig.configuredScreenHeight;

			// Width and height are joined by '*', e.g. 720 and 1280 give "720*1280".
			result = new ScriptValue(width + "*" + height);
		}

		return result;
	}

}
