package unnamed;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class XmlFactoryHolder {
	static DocumentBuilderFactory factory = null;

	/**
	 * Lazily creates one shared factory. Every caller gets this instance, so its settings affect
	 * all of them.
	 */
	public static DocumentBuilderFactory getFactory() {
		if (factory == null) {
			factory = newFactory();
		}
		return factory;
	}

	/** A new factory that refuses external entities where the parser supports these features. */
	static DocumentBuilderFactory newFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// If the parser rejects the first feature, the other two keep the factory defaults.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features
		}
		return factory;
	}
}
