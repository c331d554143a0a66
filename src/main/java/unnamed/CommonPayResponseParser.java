package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * xml响应包统一处理类
 * 
 */
public class CommonPayResponseParser {

	private static CommonPayResponseParser instance = null;

	public static CommonPayResponseParser getInstance() {
		if (instance == null) {
			instance = new CommonPayResponseParser();
		}
		return instance;
	}

	public HashMap<String, Object> parsePayResponse(byte[] response) {
		HashMap<String, Object> hResult = new HashMap<String, Object>();
		hResult.put("result", false);
		ByteArrayInputStream bais = new ByteArrayInputStream(response);
		Document document = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止解析外部实体
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// 解析器不支持该特性
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			document = db.parse(bais);

			// 解析xml内容
			Element rootElm = document.getDocumentElement();
			Element dataElm = (Element) rootElm.getElementsByTagName("data")
					.item(0);
			if (dataElm != null) {
				hResult.put("result", true);
				NodeList noteList = dataElm.getElementsByTagName("datanode");
				if (noteList != null && noteList.getLength() > 0) {
					int nodeCount = noteList.getLength();
					Element elementNode;
					for (int i = 0; i < nodeCount; i++) {
						elementNode = (Element) noteList.item(i);
						// webUrl
						if ("webUrl".equals(elementNode.getAttribute("id"))) {
							hResult.put(
									"webUrl",
									StringUtils.normalizeUrl(elementNode
											.getAttribute("value")));
							// postData
						} else if ("postData".equals(elementNode
								.getAttribute("id"))) {
							hResult.put("postData",
									elementNode.getAttribute("value"));
							// retMsg
						} else if ("retMsg".equals(elementNode
								.getAttribute("id"))) {
							hResult.put("retMsg",
									elementNode.getAttribute("value"));
							// ORDER_URL
						} else if ("ORDER_URL".equals(elementNode
								.getAttribute("id"))) {
							hResult.put("ORDER_URL",
									elementNode.getAttribute("value"));
							// ORDER_TEXT
						} else if ("ORDER_TEXT".equals(elementNode
								.getAttribute("id"))) {
							hResult.put("ORDER_TEXT",
									elementNode.getAttribute("value"));
							// TITLE
						} else if ("TITLE".equals(elementNode
								.getAttribute("id"))) {
							hResult.put("TITLE",
									elementNode.getAttribute("value"));
							// DATA_ENCRYTED_KEY
						} else if ("DATA_ENCRYTED_KEY".equals(elementNode
								.getAttribute("id"))) {
							hResult.put("DATA_ENCRYTED_KEY",
									elementNode.getAttribute("value"));
							// MERCHANT_ID
						} else if ("MERCHANT_ID".equals(elementNode
								.getAttribute("id"))) {
							hResult.put("MERCHANT_ID",
									elementNode.getAttribute("value"));
							// FOOT_VISIBLE
						} else if ("FOOT_VISIBLE".equals(elementNode
								.getAttribute("id"))) {
							hResult.put("FOOT_VISIBLE",
									elementNode.getAttribute("value"));
							// HEAD_VISIBLE
						} else if ("HEAD_VISIBLE".equals(elementNode
								.getAttribute("id"))) {
							hResult.put("HEAD_VISIBLE",
									elementNode.getAttribute("value"));
						}
					}
				}
				NodeList hiddenList = dataElm.getElementsByTagName("hidden");
				if (hiddenList != null && hiddenList.getLength() > 0) {
					int nodeCount = hiddenList.getLength();
					Element elementNode;
					for (int i = 0; i < nodeCount; i++) {
						elementNode = (Element) hiddenList.item(i);
						// OpenId
						if ("OpenId".equals(elementNode.getAttribute("id"))) {
							hResult.put("OpenId",
									elementNode.getAttribute("value"));
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			hResult.put("desc", new String(response));
		} catch (SAXException e) {
			e.printStackTrace();
			hResult.put("desc", new String(response));
		} catch (IOException e) {
			e.printStackTrace();
			hResult.put("desc", new String(response));
		}
		return hResult;

	}

	public HashMap<String, Object> parseQueryResponse(byte[] response) {
		HashMap<String, Object> hResult = new HashMap<String, Object>();
		hResult.put("result", false);
		ByteArrayInputStream bais = new ByteArrayInputStream(response);
		Document document = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止解析外部实体
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// 解析器不支持该特性
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			document = db.parse(bais);

			// 解析xml内容
			Element rootElm = document.getDocumentElement();
			Element dataElm = (Element) rootElm.getElementsByTagName("data")
					.item(0);
			if (dataElm != null) {
				hResult.put("result", true);
				NodeList noteList = dataElm.getElementsByTagName("datanode");
				if (noteList != null && noteList.getLength() > 0) {
					Element elementNode;
					int nodeCount = noteList.getLength();
					for (int i = 0; i < nodeCount; i++) {
						elementNode = (Element) noteList.item(i);
						// retMsg
						if ("retMsg".equals(elementNode.getAttribute("id"))) {
							hResult.put("retMsg",
									elementNode.getAttribute("value"));
							// order
						} else if ("order".equals(elementNode
								.getAttribute("id"))) {
							hResult.put("order",
									elementNode.getAttribute("value"));
							// total
						} else if ("total".equals(elementNode
								.getAttribute("id"))) {
							hResult.put("total",
									elementNode.getAttribute("value"));
							// currency
						} else if ("currency".equals(elementNode
								.getAttribute("id"))) {
							hResult.put("currency",
									elementNode.getAttribute("value"));
							// productDesc
						} else if ("productDesc".equals(elementNode
								.getAttribute("id"))) {
							hResult.put("productDesc",
									elementNode.getAttribute("text"));
							// payCard
						} else if ("payCard".equals(elementNode
								.getAttribute("id"))) {
							hResult.put("payCard",
									elementNode.getAttribute("selectedIndex"));
						} 
					}
				}

				// payCardNum下拉列表
				NodeList droplistList = dataElm
						.getElementsByTagName("droplist");
				if (droplistList != null) {
					Element droplistNode = (Element) droplistList.item(0);
					if (droplistNode != null) {
						NodeList noteList2 = droplistNode
								.getElementsByTagName("droplistItem");
						if (noteList2 != null && noteList2.getLength() > 0) {
							Element elementNode2;
							int nodeCount2 = noteList2.getLength();
							List<DropListItem> droplistItems = new ArrayList<DropListItem>(
									2);
							for (int j = 0; j < nodeCount2; j++) {
								elementNode2 = (Element) noteList2.item(j);
								DropListItem item = new DropListItem();
								item.setText(elementNode2.getAttribute("text"));
								item.setValue(elementNode2.getAttribute("value"));
								droplistItems.add(item);
							}
							hResult.put("payCardNum", droplistItems);
						}

					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			hResult.put("desc", new String(response));
		} catch (SAXException e) {
			e.printStackTrace();
			hResult.put("desc", new String(response));
		} catch (IOException e) {
			e.printStackTrace();
			hResult.put("desc", new String(response));
		}
		return hResult;

	}

}
