package unnamed;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlFactoryHolder {
	static DocumentBuilderFactory factory = null;

	/**
	 * Lazily creates one shared factory. Every caller gets this instance, so its settings affect
	 * all of them.
	 */
	public static DocumentBuilderFactory getFactory() {
		if (factory == null) {
			factory = DocumentBuilderFactory.newInstance();
		}
		return factory;
	}
}
