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

public class TradeCaravanResponseParser {

	private static TradeCaravanResponseParser instance = null;

	public static TradeCaravanResponseParser getInstance() {
		if (instance == null)
			instance = new TradeCaravanResponseParser();
		return instance;
	}

	private static DocumentBuilder newSafeDocumentBuilder()
			throws ParserConfigurationException {
		DocumentBuilderFactory dbf = XmlFactoryHolder.newFactory();
		dbf.setExpandEntityReferences(false);
		return dbf.newDocumentBuilder();
	}

	public HashMap<String, Object> parseFuncList(byte[] data) {

		HashMap<String, Object> result = new HashMap<String, Object>();
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		try {
			DocumentBuilder db = newSafeDocumentBuilder();
			Document doc = db.parse(bais);
			Element root = doc.getDocumentElement();
			Element dataElement = (Element) root
					.getElementsByTagName("data").item(0);

			if (dataElement != null) {

				NodeList nodes = dataElement.getElementsByTagName("datanode");
				if (nodes != null && nodes.getLength() > 0) {
					for (int i = 0; i < nodes.getLength(); i++) {
						Element eve = (Element) nodes.item(i);
						String id = eve.getAttribute("id");
						if ("flag".equals(id)) {
							String flagValue = eve.getAttribute("result");
							if ("success".equals(flagValue)) {
								result.put("result", true);
							}
							if ("fail".equals(flagValue)) {
								result.put("result", false);
								result.put("desc",eve.getAttribute("detail"));
								return result;
							}
						} else if ("funcList".equals(id)) {
							NodeList itemList = eve
									.getElementsByTagName("item");
							List<FuncItem> list = new ArrayList<FuncItem>();
							for (int k = 0; k < itemList.getLength(); k++) {
								Element node = (Element) itemList.item(k);
								FuncItem tempItem = new FuncItem();
								tempItem.setContent(node
										.getAttribute("content"));
								tempItem.setIcon(node.getAttribute("icon"));
								tempItem.setTitle(node.getAttribute("title"));
								tempItem
										.setWebUrl(node.getAttribute("webUrl"));
								list.add(tempItem);
							}
							result.put(DataKeys.funcListKey, list);
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			result.put("desc", new String(data));
		} catch (SAXException e) {
			e.printStackTrace();
			result.put("desc", new String(data));
		} catch (IOException e) {
			e.printStackTrace();
			result.put("desc", new String(data));
		}
		return result;
	}
	
	public HashMap<String, Object> parseHomeData(byte[] data) {
		
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("result", false);
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		try {
			DocumentBuilder db = newSafeDocumentBuilder();
			Document doc = db.parse(bais);
			Element root = doc.getDocumentElement();
			Element dataElement = (Element) root
					.getElementsByTagName("data").item(0);

			if (dataElement != null) {

				NodeList nodes = dataElement.getElementsByTagName("datanode");
				if (nodes != null && nodes.getLength() > 0) {
					int len = nodes.getLength();
					for (int i = 0; i < len; i++) {
						Element eve = (Element) nodes.item(i);
						String id = eve.getAttribute("id");
						if ("flag".equals(id)) {
							String flagValue = eve.getAttribute("result");
							if(flagValue.equals("fail")){
								result.put("result", false);
								result.put("desc",eve.getAttribute("detail"));
								return result;
							}else if(flagValue.equals("success")){
								result.put("result", true);
							}
							
						} else if (DataKeys.loopListKey.equals(id)) {
							List<NoteEntry> list = new ArrayList<NoteEntry>();
							NodeList itemList = eve
									.getElementsByTagName("item");
							if(itemList != null && itemList.getLength() > 0){
								for(int k=0; k<itemList.getLength(); k++) {
									Element node = (Element)itemList.item(k);
									NoteEntry entry = new NoteEntry();
									entry.setNote(node.getAttribute(DataKeys.webUrlKey));
									entry.setValue(node.getAttribute(DataKeys.srcKey));
									list.add(entry);
								}
								
							}
							result.put(DataKeys.loopListKey, list);
						} else if (DataKeys.ninePatchKey.equals(id)) {
							List<BannerItem> list = new ArrayList<BannerItem>();
							NodeList itemList = eve
									.getElementsByTagName("item");
							if(itemList != null && itemList.getLength() > 0){
								for(int k=0; k<itemList.getLength(); k++) {
									Element node = (Element)itemList.item(k);
									BannerItem entry = new BannerItem();
									entry.setBg(node.getAttribute(DataKeys.bgKey));
									entry.setContent(node.getAttribute(DataKeys.contentKey));
									entry.setLinkType(node.getAttribute(DataKeys.linkTypeKey));
									entry.setIcon(node.getAttribute(DataKeys.iconKey));
									entry.setTitle(node.getAttribute(DataKeys.titleKey));
									entry.setSize(node.getAttribute(DataKeys.sizeKey));
									entry.setUrl(node.getAttribute(DataKeys.urlKey));
									list.add(entry);
								}
								
							}
							result.put(DataKeys.ninePatchKey, list);
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			result.put("desc", new String(data));
		} catch (SAXException e) {
			e.printStackTrace();
			result.put("desc", new String(data));
		} catch (IOException e) {
			e.printStackTrace();
			result.put("desc", new String(data));
		}
		return result;
	}
}
