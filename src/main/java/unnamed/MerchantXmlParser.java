/*
 * Turns XML byte responses about merchants into result maps. Each parse method builds a DOM with a
 * factory that switches off external entities, takes the first data element and walks every
 * datanode in document order, choosing a branch by its id attribute. The returned map always holds
 * a Boolean under result: false until a flag node reports success, with desc holding either the
 * flag's detail or, on a parse error, the raw bytes as text. Merchant records become MerchantInfo
 * objects whose tags are ColorTag lists.
 */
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
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MerchantXmlParser {

	/**
	 * Created on the first getInstance call and reused after; it keeps no state between parses.
	 */
	private static MerchantXmlParser instance = null;

	public static MerchantXmlParser getInstance() {
		if (instance == null) {
			instance = new MerchantXmlParser();
		}
		return instance;
	}

	// 关闭外部实体的解析，解析器不支持时保持默认设置
	private static DocumentBuilderFactory createFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 不支持该特性
		}
		return factory;
	}

	/**
	 * Reads a merchant list response. Keys filled: datalist from shanghu_list, typemap from
	 * type_list, update_time, and count and url from loadMore. A missing data element leaves
	 * result false with no desc.
	 */
	public HashMap<String, Object> parseMerchantList(byte[] bt) {
		HashMap<String, Object> hm = new HashMap<String, Object>();
		// Starts as false so a response without a success flag is reported as failed.
		hm.put("result", false);
		ByteArrayInputStream bais = new ByteArrayInputStream(bt);

		DocumentBuilder db;
		try {
			db = createFactory().newDocumentBuilder();

			// 从XML文档中得到DOM文档树
			Document doc = db.parse(bais);

			// 取得根节点
			Element root = doc.getDocumentElement();

			// 根据根节点得到数据节点<data>
			Element data = (Element) root.getElementsByTagName("data").item(0);

			// getElementsByTagName searches all descendants, so data need not be a direct child of
			// the root; item(0) is null when there is none.
			if (data != null) {
				// 得到<datanode>列表
				NodeList children = data.getElementsByTagName("datanode");

				if (children != null) {
					if (children.getLength() > 0) {
						for (int a = 0, len = children.getLength(); a < len; a++) {
							Element dataNode = (Element) children.item(a);
							// getAttribute returns an empty string for a missing attribute, so
							// these equals checks and the trims below never see null.
							if ("flag".equals(dataNode.getAttribute("id"))) {
								String value = dataNode.getAttribute("result");
								// A fail flag returns at once: nodes after it are skipped, while
								// keys set by earlier nodes stay in the map.
								if (value.equals("fail")) {
									hm.put("result", false);
									hm.put("desc", dataNode.getAttribute("detail"));
									return hm;
								} else if (value.equals("success")) {
									hm.put("result", true);
								}
							} else if ("shanghu_list".equals(dataNode.getAttribute("id"))) {
								// 解析元素的数据内容<listitem>
								NodeList listItems = dataNode.getElementsByTagName("listitem");
								if (listItems != null) {
									int count = listItems.getLength();

									ArrayList<MerchantInfo> infoList = new ArrayList<MerchantInfo>();

									for (int i = 0; i < count; i++) {
										Element methodElement = (Element) listItems.item(i);

										if (methodElement != null) {
											MerchantInfo merchant = new MerchantInfo();

											merchant.id = methodElement.getAttribute("shanghu_id").trim();
											AppLog.logDebug("sxy", "encode前：" + methodElement.getAttribute("shanghu_image").trim());
											String result = StringUtils.encodeUrl(methodElement.getAttribute("shanghu_image").trim());
											if (!StringUtils.isEmpty(result)) {
												result = result.replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
											}
											AppLog.logDebug("sxy", "encode后：" + result);
											merchant.imageUrl = result;
											merchant.name = methodElement.getAttribute("shanghu_name").trim();
											merchant.address = methodElement.getAttribute("shanghu_address").trim();
											// Star is parsed only when present; text that is not a
											// number throws NumberFormatException, which none of
											// the catch clauses here handle, so it reaches the
											// caller.
											if (!StringUtils.isEmpty(methodElement.getAttribute("shanghu_star").trim())) {
												merchant.star = Float.parseFloat(methodElement.getAttribute("shanghu_star").trim());
											}
											merchant.distance = methodElement.getAttribute("shanghu_distance").trim();
											merchant.action = methodElement.getAttribute("shanghu_action").trim();
											merchant.location = methodElement.getAttribute("shanghu_loc").trim();
											ColorTag ct = null;
											ArrayList<ColorTag> tagList = new ArrayList<ColorTag>();
											String tagName = methodElement.getAttribute("shanghu_type").trim();
											// shanghu_type may hold several names joined by ###,
											// and only blue and red become tags. For
											// 'blue###green' the list gets one blue tag; an empty
											// type gives an empty list.
											if (tagName.contains("###")) {
												String[] tagNames = tagName.split("###");
												for (int j = 0; j < tagNames.length; j++) {
													// Reset on each pass; without it a name that matches
													// nothing would add the previous tag again.
													ct = null;
													if (tagNames[j].equals("blue")) {
														ct = new ColorTag("9分享兑商户", "");
														ct.color = "blue";
													} else if (tagNames[j].equals("red")) {
														ct = new ColorTag("经常365商户", "");
														ct.color = "red";
													}
													if (ct != null) {
														tagList.add(ct);
													}
												}
											} else {
												if (tagName.equals("blue")) {
													ct = new ColorTag("9分享兑商户", "");
													ct.color = "blue";
												} else if (tagName.equals("red")) {
													ct = new ColorTag("经常365商户", "");
													ct.color = "red";
												}
												if (ct != null) {
													tagList.add(ct);
												}
											}
											merchant.tags = tagList;
											infoList.add(merchant);
										}
									}

									// The list is stored even when it holds no items.
									hm.put("datalist", infoList);
								}
							} else if ("type_list".equals(dataNode
									.getAttribute("id"))) {
								//解析商户类型的data
								NodeList listItems = dataNode
										.getElementsByTagName("listitem");
								// With no listitem children, typemap is left out of the result.
								if (listItems != null
										&& listItems.getLength() > 0) {

									// The type and code lists are filled in step, so index i in
									// one matches index i in the other.
									HashMap<String, Object> typeMap = new HashMap<String, Object>();
									ArrayList<String> typeList = new ArrayList<String>();
									ArrayList<String> codeList = new ArrayList<String>();
									int count = listItems.getLength();

									for (int i = 0; i < count; i++) {
										Element methodElement = (Element) listItems
												.item(i);
										if (methodElement != null) {
											typeList.add(methodElement
													.getAttribute("name")
													.trim());
											codeList.add(methodElement
													.getAttribute("id")
													.trim());
										}
									}

									typeMap.put("type", typeList);
									typeMap.put("code", codeList);
									hm.put("typemap", typeMap);
								}
								
							} else if ("update_time".equals(dataNode.getAttribute("id"))){
								//解析数据更新时间的data
								hm
								.put("update_time", dataNode.getAttribute("update_time").trim());
							} else if ("loadMore".equals(dataNode
									.getAttribute("id"))) {
								// pageSize is parsed only when non-empty; a non-numeric value
								// throws NumberFormatException out of this method.
								if (!StringUtils.isEmpty(dataNode
										.getAttribute("pageSize"))) {
									hm.put("count", Integer.parseInt(dataNode
											.getAttribute("pageSize")));
								}
								// url is stored even when empty, since getAttribute gives an empty
								// string for a missing attribute.
								hm.put("url", dataNode.getAttribute("url"));
							}
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			// On any parse failure the raw response is decoded with the platform default charset
			// and returned as desc, with result still false.
			e.printStackTrace();
			hm.put("desc", new String(bt));
		} catch (SAXException e) {
			e.printStackTrace();
			hm.put("desc", new String(bt));
		} catch (IOException e) {
			e.printStackTrace();
			hm.put("desc", new String(bt));
		}

		return hm;
	}

	/**
	 * Reads a single-merchant response into one MerchantInfo under store, plus count and url from
	 * loadMore; flag nodes follow the same rules as in parseMerchantList.
	 */
	public HashMap<String, Object> parseMerchantDetail(byte[] bt) {
		HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put("result", false);

		ByteArrayInputStream bais = new ByteArrayInputStream(bt);

		DocumentBuilder db;
		try {
			db = createFactory().newDocumentBuilder();

			// 从XML文档中得到DOM文档树
			Document doc = db.parse(bais);

			// 取得根节点
			Element root = doc.getDocumentElement();

			// 根据根节点得到数据节点<data>
			Element data = (Element) root.getElementsByTagName("data").item(0);

			if (data != null) {
				// 得到<datanode>列表
				NodeList children = data.getElementsByTagName("datanode");

				if (children != null) {
					if (children.getLength() > 0) {
						// Declared outside the loop so a later shanghu_type_list node can attach
						// tags to the record built here.
						MerchantInfo info = null;
						for (int a = 0, len = children.getLength(); a < len; a++) {
							Element dataNode = (Element) children.item(a);
							if ("flag".equals(dataNode.getAttribute("id"))) {
								String value = dataNode.getAttribute("result");
								if (value.equals("fail")) {
									hm.put("result", false);
									hm.put("desc", dataNode.getAttribute("detail"));
									return hm;
								} else if (value.equals("success")) {
									hm.put("result", true);
								}
							} else if ("shanghu_detail".equals(dataNode
									.getAttribute("id"))) {
								// A second shanghu_detail node replaces the record built by the
								// first.
								info = new MerchantInfo();
								info.id = dataNode
										.getAttribute("shanghu_id").trim();
								AppLog.logDebug("sxy", "encode前：" + dataNode.getAttribute("shanghu_image").trim());
								String result = StringUtils.encodeUrl(dataNode.getAttribute("shanghu_image").trim());
								if (!StringUtils.isEmpty(result)) {
									result = result.replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
								}
								AppLog.logDebug("sxy", "encode后：" + result);
								info.imageUrl = result;
								info.name = dataNode.getAttribute(
										"shanghu_name").trim();
								info.phone = dataNode.getAttribute("shanghu_phone").trim();
								// Like the list parser, a non-numeric star throws
								// NumberFormatException to the caller.
								if (!StringUtils.isEmpty(dataNode.getAttribute("shanghu_star").trim()))
									info.star = Float.parseFloat(dataNode.getAttribute("shanghu_star").trim());
								info.location = dataNode.getAttribute("shanghu_location").trim();
								info.distance = dataNode.getAttribute("shanghu_distance").trim();
								info.address = dataNode.getAttribute(
										"shanghu_address").trim();
								info.action = dataNode.getAttribute("shanghu_action").trim();
								info.actionDate = dataNode.getAttribute("shanghu_action_date").trim();
							} else if ("shanghu_type_list".equals(dataNode
									.getAttribute("id"))) {
								NodeList listItems = dataNode
										.getElementsByTagName("listitem");
								int typeNum = listItems.getLength();
								ArrayList<ColorTag> ctList = new ArrayList<ColorTag>();
								if (listItems != null) {
									for (int i = 0; i < typeNum; i++) {
										Element item = (Element) listItems.item(i);
										if (item != null) {
											ColorTag ct = new ColorTag(item.getAttribute("name").trim(), item.getAttribute("detail").trim());
											ct.color = item.getAttribute("color").trim();
											ctList.add(ct);
										}
									}
									// Tags attach only if a shanghu_detail node came earlier in
									// the document; otherwise they are dropped.
									if (info != null)  {
										info.tags = ctList;
									}
								}
							} else if ("loadMore".equals(dataNode
									.getAttribute("id"))) {
								// A blank or non-numeric pageSize throws NumberFormatException,
								// which is caught here and "count" is left out.
								try {
									hm.put("count", Integer.parseInt(dataNode.getAttribute("pageSize")));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								hm.put("url", dataNode.getAttribute("url"));
							}
							// Runs after every datanode, so store ends up holding the last record
							// built, or null when no shanghu_detail was seen; a fail flag returns
							// before this runs for that node.
							hm.put("store", info);
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			hm.put("desc", new String(bt));
		} catch (SAXException e) {
			e.printStackTrace();
			hm.put("desc", new String(bt));
		} catch (IOException e) {
			e.printStackTrace();
			hm.put("desc", new String(bt));
		}

		return hm;
	}

}
