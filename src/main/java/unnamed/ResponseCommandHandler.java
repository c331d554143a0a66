/*
 * Lets scripts read and write a ResponseData by method name. Setters take the first argument as
 * the new text or code, or as a MemoryStorage key whose item is stored. Getters return the value
 * wrapped with tag 2, and any other name, including every setter, returns null.
 */
package unnamed;

public class ResponseCommandHandler {

	public ResponseCommandHandler() {
		super();
	}

	public Object invokeResponseMethod(ResponseData target, String str,
			Object[] args) {

		String method = str.toLowerCase();

		if (method.equalsIgnoreCase("setresponsetext")) {
			target.setText(args[0].toString());
		} else if (method.equalsIgnoreCase("getresponsetext")
				|| method.equals("gettext")) {

			// gettext and getcode use equals, but method is already lower-cased, so they match in
			// any case too.
			return new ScriptValue((byte) 2, target.getText());

		} else if (method.equalsIgnoreCase("setresponsecode")) {// setCode
			target.setCode(args[0].toString());
		} else if (method.equalsIgnoreCase("getresponsecode")
				|| method.equals("getcode")) {

			return new ScriptValue((byte) 2, target.getCode());
		} else if (method.equalsIgnoreCase("setresponsetextbystorage")) {
			String digest_c = args[0].toString();
			target.setText(MemoryStorage.getInstance().getItem(
					digest_c));
		} else if (method.equalsIgnoreCase("setresponsecodebystorage")) {
			String digest_c = args[0].toString();
			target.setCode(MemoryStorage.getInstance().getItem(
					digest_c));
		} else if (method.equalsIgnoreCase("getnodestring")) {

			return new ScriptValue((byte) 2, target.getText());
		}
		return null;
	}

}
