/*
 * Turns an XML response body into a result map for callers. parseResponse starts with result set
 * to false, walks every datanode element under the first data element and copies selected
 * attribute values into the map, keyed by each node's id. A flag node decides success: fail
 * returns at once with its detail as desc, and success sets result to true. Any parse failure
 * leaves result false and puts the whole body, as text, into desc.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlResultParser {

    /**
     * A lazily created shared instance. The parser keeps no per-call state, so each call builds a
     * fresh map.
     */
    private static XmlResultParser instance = null;

    public static XmlResultParser getInstance() {

        if (instance == null) {
            instance = new XmlResultParser();
        }

        return instance;
    }

    /**
     * 解析返回的xml
     */
    public HashMap<String, Object> parseResponse(byte[] responseBody) {

        // Starting with false means that a response with no flag node, or with a flag other than
        // fail or success, reports failure.
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("result", false);

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                responseBody);
        DocumentBuilderFactory docBuilderFactory;
        DocumentBuilder docBuilder;
        Document document;
        try {
            docBuilderFactory = DocumentBuilderFactory.newInstance();
            // reject DOCTYPE declarations so no external entity is resolved; skipped where the parser lacks the feature
            try {
                docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            docBuilder = docBuilderFactory.newDocumentBuilder();
            document = docBuilder.parse(byteArrayInputStream);
            Element root = document.getDocumentElement();
            // Only the first data element counts; if there is none, item(0) is null and the map
            // holds only result false.
            Element data = (Element) root.getElementsByTagName("data").item(0);
            if (data != null) {
                // getElementsByTagName matches descendants at any depth, not only direct children.
                NodeList datanodes = data.getElementsByTagName("datanode");
                if (datanodes != null && datanodes.getLength() > 0) {
                    for (int i = 0, num = datanodes.getLength(); i < num; i++) {
                        Element datanode = (Element) datanodes.item(i);
                        if ("flag".equals(datanode.getAttribute("id"))) {
                            String value = datanode.getAttribute("result");
                            // A fail flag ends the loop at once, so nodes after it are not copied,
                            // while nodes before it already are. For example, a fail flag placed
                            // before webUrl yields a map with only result and desc.
                            if (value.equals("fail")) {
                                result.put("result", false);
                                result.put("desc", datanode.getAttribute("detail"));
                                return result;
                            } else if (value.equals("success")) {
                                // Success does not stop the loop, so a later fail flag can still
                                // override it.
                                result.put("result", true);
                            }
                        } else if ("cookieName".equals(datanode.getAttribute("id"))) {
                            // A later node with the same id overwrites the earlier value, so the
                            // last one wins.
                            result.put("cookieName", datanode
                                    .getAttribute("value"));
                        } else if ("cookieValue"
                                .equals(datanode.getAttribute("id"))) {
                            result.put("cookieValue", datanode
                                    .getAttribute("value"));
                        } else if ("webUrl".equals(datanode.getAttribute("id"))) {
                            result.put("webUrl", datanode.getAttribute("value"));
                        } else if ("title".equals(datanode.getAttribute("id"))) {
                            result.put("title", datanode.getAttribute("value"));
                        } else if ("foot".equals(datanode.getAttribute("id"))) {
                            result.put("foot", datanode.getAttribute("value"));
                        } else if ("rightBtn".equals(datanode.getAttribute("id"))) {
                            result.put("rightBtn", datanode
                                    .getAttribute("value"));
                        } else if ("rightBtnUrl".equals(datanode
                                .getAttribute("id"))) {
                            result.put("rightBtnUrl", datanode
                                    .getAttribute("value"));
                        }
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            // On failure, desc carries the whole body decoded with the platform default charset,
            // and result stays false.
            result.put("desc", new String(responseBody));
        } catch (SAXException e) {
            e.printStackTrace();
            result.put("desc", new String(responseBody));
        } catch (IOException e) {
            e.printStackTrace();
            result.put("desc", new String(responseBody));
        }
        return result;
    }
}
