package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MyRightsResponseParser {
	private static MyRightsResponseParser instance;

	private MyRightsResponseParser() {
	}

	public static MyRightsResponseParser getInstance() {
		if (instance == null) {
			instance = new MyRightsResponseParser();
		}
		return instance;
	}

	public  HashMap<String,Object> parseRights(byte[] buff) {
		ArrayList<RightsItem> rights = null;
		HashMap<String,Object> idMap = null;
		HashMap<String,Object> resultMap=new HashMap<String, Object>();
		resultMap.put("result",false);
		idMap=new HashMap<String,Object>();
		// 解析XML代码
		ByteArrayInputStream dataInputStream = new ByteArrayInputStream(buff);
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		Document document = null;
		Element root = null;
		try {
			factory = XmlFactoryHolder.newFactory();
			builder = factory.newDocumentBuilder();
			document = builder.parse(dataInputStream);
			root = document.getDocumentElement();
			Element data = (Element) root.getElementsByTagName("data").item(0);
			if (data == null) {
				resultMap.put("rights", rights);
				return resultMap;
			}
			NodeList listNodes = data.getElementsByTagName("datanode");
			if (listNodes != null && listNodes.getLength() > 0) {
				HashMap<String, Object> hiddenMap = null;
				int nodeCount = listNodes.getLength();
				for (int i = 0; i < nodeCount; i++) {
					Element element = (Element) listNodes.item(i);
					if ("flag".equals(element
							.getAttribute("id"))) {
						resultMap.put("action",
								element.getAttribute("action"));
					}else if("rights_state".equals(element.getAttribute("id"))){
						String result=element.getAttribute("result");
						if(result.equals("fail")){
							resultMap.put("result",false);
							resultMap.put("desc",element.getAttribute("detail"));
							return resultMap;
						}else if(result.equals("success")){
							resultMap.put("result",true);
						}
						NodeList rightsNodes=element.getElementsByTagName("listitem");
						if(rightsNodes==null||rightsNodes.getLength()<=0){
							continue;
						}
						rights=new ArrayList<RightsItem>();
						for(int j=0;j<rightsNodes.getLength();j++){
							Element rightsElement=(Element) rightsNodes.item(j);
							if(rightsElement==null){
								continue;
							}
							RightsItem r=new RightsItem();
							r.name=rightsElement.getAttribute("name");
							r.image=rightsElement.getAttribute("image");
							r.tips=rightsElement.getAttribute("tips");
							r.times=rightsElement.getAttribute("times");
							r.text=rightsElement.getAttribute("text");
							r.text1=rightsElement.getAttribute("text1");
							r.date=rightsElement.getAttribute("date");
							r.buttonShowType=rightsElement.getAttribute("button-show-type");
							r.button1Click=rightsElement.getAttribute("button1-click");
							r.button2Click=rightsElement.getAttribute("button2-click");
							r.button3Click=rightsElement.getAttribute("button3-click");
							r.button1Text=rightsElement.getAttribute("button1-text");
							r.button2Text=rightsElement.getAttribute("button2-text");
							r.button3Text=rightsElement.getAttribute("button3-text");
							r.redPoint1Name=rightsElement.getAttribute("red-point1-name");
							r.redPoint2Name=rightsElement.getAttribute("red-point2-name");
							r.redPoint3Name=rightsElement.getAttribute("red-point3-name");
							rights.add(r);
						}
						 resultMap.put("isCache","true");
					}else if ("hidden".equals(element.getAttribute("id"))) {
						NamedNodeMap hiddenNodes = element.getAttributes();
						if (hiddenNodes != null && hiddenNodes.getLength() > 0) {
							if (hiddenMap == null) {
								hiddenMap = new HashMap<String, Object>();
							}
							int hiddenCount = hiddenNodes.getLength();
							for (int h = 0; h < hiddenCount; h++) {
								Node node = hiddenNodes.item(h);
								hiddenMap.put(node.getNodeName(),
										node.getNodeValue());
							}
							hiddenMap.remove("id");
							resultMap.put("hidden", hiddenMap);
						}
					}
					else if("switchBtn".equals(element.getAttribute("id"))){
						resultMap.put("switch1", element.getAttribute("onclick1"));
						resultMap.put("switch2", element.getAttribute("onclick2"));
					}
					else {
						if (idMap == null) {
							idMap = new HashMap<String, Object>();
						}
						if("rightButton".equals(element.getAttribute("id"))){
							idMap.put(element.getAttribute("id"),element.getAttribute("visible"));
						}else{
						
						idMap.put(element.getAttribute("id"),
								element.getAttribute("value"));
						}
					}

				}
				
				resultMap.put("idMap", idMap);

			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			resultMap.put("desc", new String(buff));
			return resultMap;
		} catch (SAXException e) {
			e.printStackTrace();
			resultMap.put("desc", new String(buff));
			return resultMap;
		} catch (IOException e) {
			e.printStackTrace();
			resultMap.put("desc", new String(buff));
			return resultMap;
		}
		resultMap.put("rights", rights);
		
		return resultMap;
	}
	
	public  HashMap<String,Object> parseCards(byte[] buff) {
		ArrayList<ImageInfo> cards=null;
		HashMap<String,Object> fp=new HashMap<String,Object>();
		HashMap<String,Object> idMap=new HashMap<String,Object>();
		fp.put("result", false);
		// 解析XML代码
		ByteArrayInputStream dataInputStream = new ByteArrayInputStream(buff);
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		Document document = null;
		Element root = null;
		try {
			factory = XmlFactoryHolder.newFactory();
			builder = factory.newDocumentBuilder();
			document = builder.parse(dataInputStream);
			root = document.getDocumentElement();
			Element data = (Element) root.getElementsByTagName("data").item(0);
			if (data == null) {
				fp.put("cards", cards);
				return fp;
			}
			NodeList listNodes = data.getElementsByTagName("datanode");
			if (listNodes != null && listNodes.getLength() > 0) {
				HashMap<String, Object> hiddenMap = null;
				int nodeCount = listNodes.getLength();
				for (int i = 0; i < nodeCount; i++) {
					Element element = (Element) listNodes.item(i);
					if ("flag".equals(element
							.getAttribute("id"))) {
						fp.put("action",
								element.getAttribute("action"));
						if ("success".equals(element
								.getAttribute("action"))) {
							fp.put("result", true);
						} else {
							fp.put("result", false);
						}
					}else if("gallerylist".equals(element.getAttribute("id"))){
						String result=element.getAttribute("result");
						if(result.equals("fail")){
							fp.put("result",false);
							fp.put("desc",element.getAttribute("detail"));
						}else if(result.equals("success")){
							fp.put("result",true);
						}
						NodeList rightsNodes=element.getElementsByTagName("listitem");
						if(rightsNodes==null||rightsNodes.getLength()<=0){
							continue;
						}
						cards=new ArrayList<ImageInfo>();
						for(int j=0;j<rightsNodes.getLength();j++){
							Element rightsElement=(Element) rightsNodes.item(j);
							if(rightsElement==null){
								continue;
							}
							ImageInfo img=new ImageInfo();
							img.id=rightsElement.getAttribute("cardname");
							img.imageUrl=rightsElement.getAttribute("image");
							img.link=rightsElement.getAttribute("detail");
							img.name=rightsElement.getAttribute("onclick");
							cards.add(img);
						}
						 fp.put("isCache","true");
					}
					else if ("hidden".equals(element.getAttribute("id"))) {
						NamedNodeMap hiddenNodes = element.getAttributes();
						if (hiddenNodes != null && hiddenNodes.getLength() > 0) {
							if (hiddenMap == null) {
								hiddenMap = new HashMap<String, Object>();
							}
							int hiddenCount = hiddenNodes.getLength();
							for (int h = 0; h < hiddenCount; h++) {
								Node node = hiddenNodes.item(h);
								hiddenMap.put(node.getNodeName(),
										node.getNodeValue());
							}
							hiddenMap.remove("id");
							fp.put("hidden", hiddenMap);
						}
					}else if("makeCard".equals(element.getAttribute("id"))){
						HashMap<String,Object> map=new HashMap<String,Object>();
						map.put("text", element.getAttribute("text"));
						map.put("tips",element.getAttribute("tips"));
						map.put("onclick", element.getAttribute("onclick"));
						fp.put("makecard", map);
					}
					else {
						if (idMap == null) {
							idMap = new HashMap<String, Object>();
						}
						if("rightButton".equals(element.getAttribute("id"))){
							idMap.put(element.getAttribute("id"),element.getAttribute("visible"));
						}else{
						
						idMap.put(element.getAttribute("id"),
								element.getAttribute("value"));
						}
					}

				}
				
				fp.put("idMap", idMap);

			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			fp.put("desc", new String(buff));
			return fp;
		} catch (SAXException e) {
			e.printStackTrace();
			fp.put("desc", new String(buff));
			return fp;
		} catch (IOException e) {
			e.printStackTrace();
			fp.put("desc", new String(buff));
			return fp;
		}
		fp.put("cards", cards);
		
		return fp;
	}

}
