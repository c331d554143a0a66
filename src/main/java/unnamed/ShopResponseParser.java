package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parses the XML responses of the shop requests into HashMaps. Every parse method expects a root
 * element that contains a "data" element. The "datanode" elements below it carry an "id"
 * attribute, and that id chooses how each node is read. Every returned map holds a Boolean under
 * "result". "desc" carries either the server's detail text or, when parsing throws, the raw
 * response.
 */
public class ShopResponseParser {

	private static ShopResponseParser instance = null;

	/**
	 * Lazily creates the shared parser. The class has no instance fields, so everything a parse
	 * produces lives in the map built by that call.
	 */
	public static ShopResponseParser getInstance() {
		if (instance == null) {
			instance = new ShopResponseParser();
		}
		return instance;
	}

	/**
	 * Reads the product_group, zhuanshu_group, show_flag and idenNum nodes. Keys come out in
	 * document order, and a later node with the same id overwrites the keys of an earlier one.
	 */
	public HashMap<String, Object> parseProductGroups(byte[] responseBytes) {
		HashMap<String, Object> root_map = new HashMap<String, Object>();
		// Default for a response with no flag node, or with a flag whose result is neither "fail"
		// nor "success". Any other result value leaves "result" unchanged.
		root_map.put("result", false);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
		Document document = null;

		try {
			// newDocumentBuilder and parse can both throw. All three checked exceptions end in the
			// catch blocks below, which put the raw bytes into "desc".
			document = XmlFactoryHolder.newFactory().newDocumentBuilder().parse(byteArrayInputStream);
			Element data_Element = document.getDocumentElement();
			// getElementsByTagName searches all descendants, so the first "data" element in
			// document order is taken at any depth. If there is none, the map keeps only "result"
			// set to false.
			Element element = (Element) data_Element.getElementsByTagName("data").item(0);
			if (element != null) {
				// Also matches datanodes nested inside other datanodes; each one is visited as its
				// own entry, in document order.
				NodeList nodelist_datanode = element.getElementsByTagName("datanode");
				if (nodelist_datanode != null && nodelist_datanode.getLength() > 0) {
					int len = nodelist_datanode.getLength();
					Element element_datanode;
					for (int i = 0; i < len; i++) {
						// A list from getElementsByTagName holds only elements, so this cast
						// cannot fail.
						element_datanode = (Element) nodelist_datanode.item(i);
						// getAttribute returns an empty string for a missing attribute. A datanode
						// without "id" therefore matches no branch and is skipped.
						if ("flag".equals(element_datanode.getAttribute("id"))) {
							String result = element_datanode.getAttribute("result");
							// A "fail" flag ends the method at once. Keys written by earlier
							// datanodes stay in the map, and later datanodes are never read.
							if (result.equals("fail")) {
								root_map.put("result", false);
								root_map.put("desc", element_datanode.getAttribute("detail"));
								return root_map;
							} else if (result.equals("success")) {
								root_map.put("result", true);
							}
						} else if ("product_group".equals(element_datanode.getAttribute("id"))) {
							// "product_group_name" and "actName" both come from the same "name"
							// attribute.
							root_map.put("product_group_name", element_datanode.getAttribute("name"));
							root_map.put("actType", element_datanode.getAttribute("actType"));
							root_map.put("actName", element_datanode.getAttribute("name"));

							// Descendant search, so listitems nested deeper inside this datanode
							// are collected as well.
							NodeList nodelist_product_group_listitem = element_datanode.getElementsByTagName("listitem");
							if (nodelist_product_group_listitem != null) {
								int len_listitem = nodelist_product_group_listitem.getLength();
								// A new list is made for each node, so only the items of the last
								// product_group node remain under "productlist".
								ArrayList<GoodsInfo> product_group_list = new ArrayList<GoodsInfo>();
								Element element_listitem;
								for (int j = 0; j < len_listitem; j++) {
									element_listitem = (Element) nodelist_product_group_listitem.item(j);
									if (element_listitem != null) {
										GoodsInfo goods = new GoodsInfo();
										// A missing attribute yields an empty string, never null,
										// in every GoodsInfo field.
										goods.id = element_listitem.getAttribute("product_id");
										goods.imageUrl = element_listitem.getAttribute("product_image");
										goods.productName = element_listitem.getAttribute("product_name");
										goods.amount = element_listitem.getAttribute("product_total_count");
										goods.actionPrice = element_listitem.getAttribute("product_action_price");
										goods.marketPrice = element_listitem.getAttribute("product_market_price");
										goods.percent = element_listitem.getAttribute("product_had_buy_percent");
										goods.state = element_listitem.getAttribute("product_state");
										goods.remainStartTime = element_listitem.getAttribute("product_remain_start_time");
										goods.remainEndTime = element_listitem.getAttribute("product_remain_end_time");
										goods.soldCount = element_listitem.getAttribute("product_sold_count");

										product_group_list.add(goods);
									}
								}
								root_map.put("productlist", product_group_list);
							}
						} else if ("zhuanshu_group".equals(element_datanode.getAttribute("id"))) {
							// Same pattern as product_group: the last zhuanshu_group node decides
							// both "zhuanshu_group_name" and "zhuanshulist".
							root_map.put("zhuanshu_group_name", element_datanode.getAttribute("name"));

							NodeList nodelist_zhuanshu_group_listitem = element_datanode.getElementsByTagName("listitem");
							if (nodelist_zhuanshu_group_listitem != null) {
								int len_zhuanshu = nodelist_zhuanshu_group_listitem.getLength();
								ArrayList<RecordInfo> zhuanshu_group_list = new ArrayList<RecordInfo>();
								Element element_listitem;
								for (int j = 0; j < len_zhuanshu; j++) {
									element_listitem = (Element) nodelist_zhuanshu_group_listitem.item(j);
									if (element_listitem != null) {
										RecordInfo record = new RecordInfo();
										record.id = element_listitem.getAttribute("action_id");
										record.title = element_listitem.getAttribute("action_title");
										record.subtitle = element_listitem.getAttribute("action_title_2");
										record.url = element_listitem.getAttribute("action_url");
										record.benefitFlag = element_listitem.getAttribute("benefit_flag");
										record.benefitNum = element_listitem.getAttribute("benefit_num");
										zhuanshu_group_list.add(record);
									}
								}
								root_map.put("zhuanshulist", zhuanshu_group_list);
							}
						} else if ("show_flag".equals(element_datanode.getAttribute("id"))) {
							root_map.put("show_flag", element_datanode.getAttribute("visible"));
						} else if ("idenNum".equals(element_datanode.getAttribute("id"))) {
							root_map.put("idenNum", element_datanode.getAttribute("value"));
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			// Parse failures leave "result" false. The whole response goes into "desc", decoded
			// with the platform default charset.
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (IOException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		}
		return root_map;
	}

	/**
	 * Same document layout as parseProductGroups. The items go under "datalist", and a loadMore
	 * node supplies "count" and "url" for the next page.
	 */
	public HashMap<String, Object> parseProductList(byte[] responseBytes) {
		HashMap<String, Object> root_map = new HashMap<String, Object>();
		root_map.put("result", false);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
		Document document = null;

		try {
			document = XmlFactoryHolder.newFactory().newDocumentBuilder().parse(byteArrayInputStream);
			Element data_Element = document.getDocumentElement();
			Element element = (Element) data_Element.getElementsByTagName("data").item(0);
			if (element != null) {
				NodeList nodelist_datanode = element.getElementsByTagName("datanode");
				if (nodelist_datanode != null && nodelist_datanode.getLength() > 0) {
					int len = nodelist_datanode.getLength();
					Element element_datanode;
					for (int i = 0; i < len; i++) {
						element_datanode = (Element) nodelist_datanode.item(i);
						if ("flag".equals(element_datanode.getAttribute("id"))) {
							String result = element_datanode.getAttribute("result");
							if (result.equals("fail")) {
								root_map.put("result", false);
								root_map.put("desc", element_datanode.getAttribute("detail"));
								return root_map;
							} else if (result.equals("success")) {
								root_map.put("result", true);
							}
						} else if ("product_group".equals(element_datanode.getAttribute("id"))) {
							root_map.put("actType", element_datanode.getAttribute("actType"));
							root_map.put("actName", element_datanode.getAttribute("name"));

							NodeList nodelist_product_group_listitem = element_datanode.getElementsByTagName("listitem");
							if (nodelist_product_group_listitem != null) {
								int len_listitem = nodelist_product_group_listitem.getLength();
								ArrayList<GoodsInfo> product_group_list = new ArrayList<GoodsInfo>();
								Element element_listitem;
								for (int j = 0; j < len_listitem; j++) {
									element_listitem = (Element) nodelist_product_group_listitem.item(j);
									if (element_listitem != null) {
										GoodsInfo goods = new GoodsInfo();
										goods.id = element_listitem.getAttribute("product_id");
										goods.imageUrl = element_listitem.getAttribute("product_image");
										goods.productName = element_listitem.getAttribute("product_name");
										goods.amount = element_listitem.getAttribute("product_total_count");
										goods.actionPrice = element_listitem.getAttribute("product_action_price");
										goods.marketPrice = element_listitem.getAttribute("product_market_price");
										goods.percent = element_listitem.getAttribute("product_had_buy_percent");
										goods.state = element_listitem.getAttribute("product_state");
										goods.remainStartTime = element_listitem.getAttribute("product_remain_start_time");
										goods.remainEndTime = element_listitem.getAttribute("product_remain_end_time");
										goods.soldCount = element_listitem.getAttribute("product_sold_count");

										product_group_list.add(goods);
									}
								}
								root_map.put("datalist", product_group_list);
							}
						} else if ("loadMore".equals(element_datanode.getAttribute("id"))) {
							// Integer.parseInt throws NumberFormatException for an empty or
							// non-numeric pageSize. It is caught here and "count" is left out of
							// the map. A pageSize of "10" gives a count of 10.
							try {
								root_map.put("count", Integer.parseInt(element_datanode.getAttribute("pageSize")));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							root_map.put("url", element_datanode.getAttribute("url"));
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (IOException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		}
		return root_map;
	}

	/**
	 * Reads order_list items into "datalist" and the paging data from loadMore, in the same way as
	 * parseProductList.
	 */
	public HashMap<String, Object> parseOrderList(byte[] responseBytes) {
		HashMap<String, Object> root_map = new HashMap<String, Object>();
		root_map.put("result", false);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
		Document document = null;

		try {
			document = XmlFactoryHolder.newFactory().newDocumentBuilder().parse(byteArrayInputStream);
			Element data_Element = document.getDocumentElement();
			Element element = (Element) data_Element.getElementsByTagName("data").item(0);
			if (element != null) {
				NodeList nodelist_datanode = element.getElementsByTagName("datanode");
				if (nodelist_datanode != null && nodelist_datanode.getLength() > 0) {
					int len = nodelist_datanode.getLength();
					Element element_datanode;
					for (int i = 0; i < len; i++) {
						element_datanode = (Element) nodelist_datanode.item(i);
						if ("flag".equals(element_datanode.getAttribute("id"))) {
							String result = element_datanode.getAttribute("result");
							if (result.equals("fail")) {
								root_map.put("result", false);
								root_map.put("desc", element_datanode.getAttribute("detail"));
								return root_map;
							} else if (result.equals("success")) {
								root_map.put("result", true);
							}
						} else if ("order_list".equals(element_datanode.getAttribute("id"))) {
							NodeList nodelist_order_list_listitem = element_datanode.getElementsByTagName("listitem");
							if (nodelist_order_list_listitem != null) {
								int len_listitem = nodelist_order_list_listitem.getLength();
								ArrayList<OrderItem> order_list = new ArrayList<OrderItem>();
								Element element_listitem;
								for (int j = 0; j < len_listitem; j++) {
									element_listitem = (Element) nodelist_order_list_listitem.item(j);
									if (element_listitem != null) {
										OrderItem orderItem = new OrderItem();
										// Each value is trimmed, so " 12 " is stored as "12".
										// getAttribute gives "" rather than null for a missing
										// attribute, so trim always has a string to work on.
										orderItem.orderNo = element_listitem.getAttribute("order_id").trim();
										orderItem.orderTime = element_listitem.getAttribute("order_time").trim();
										orderItem.imageUrl = element_listitem.getAttribute("product_image").trim();
										orderItem.productName = element_listitem.getAttribute("product_name").trim();
										orderItem.productCount = element_listitem.getAttribute("product_count").trim();
										orderItem.productPrice = element_listitem.getAttribute("product_price").trim();
										orderItem.orderState = element_listitem.getAttribute("order_state").trim();

										order_list.add(orderItem);
									}
								}
								root_map.put("datalist", order_list);
							}
						} else if ("loadMore".equals(element_datanode.getAttribute("id"))) {
							// Same NumberFormatException handling as in parseProductList for an
							// empty or non-numeric pageSize.
							try {
								root_map.put("count", Integer.parseInt(element_datanode.getAttribute("pageSize")));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							root_map.put("url", element_datanode.getAttribute("url"));
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (IOException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		}
		return root_map;
	}

	/**
	 * Reads a single order_detail node. Its own attributes are the order fields; it has no
	 * listitems.
	 */
	public HashMap<String, Object> parseOrderDetail(byte[] responseBytes) {
		HashMap<String, Object> root_map = new HashMap<String, Object>();
		root_map.put("result", false);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
		Document document = null;

		try {
			document = XmlFactoryHolder.newFactory().newDocumentBuilder().parse(byteArrayInputStream);
			Element data_Element = document.getDocumentElement();
			Element element = (Element) data_Element.getElementsByTagName("data").item(0);
			if (element != null) {
				NodeList nodelist_datanode = element.getElementsByTagName("datanode");
				if (nodelist_datanode != null && nodelist_datanode.getLength() > 0) {
					int len = nodelist_datanode.getLength();
					Element element_datanode;
					for (int i = 0; i < len; i++) {
						element_datanode = (Element) nodelist_datanode.item(i);
						if ("flag".equals(element_datanode.getAttribute("id"))) {
							String result = element_datanode.getAttribute("result");
							if (result.equals("fail")) {
								root_map.put("result", false);
								root_map.put("desc", element_datanode.getAttribute("detail"));
								return root_map;
							} else if (result.equals("success")) {
								root_map.put("result", true);
							}
						} else if ("order_detail".equals(element_datanode.getAttribute("id"))) {
							OrderItem orderItem = new OrderItem();
							orderItem.orderNo = element_datanode.getAttribute("order_id").trim();
							orderItem.orderTime = element_datanode.getAttribute("order_time").trim();
							orderItem.imageUrl = element_datanode.getAttribute("product_image").trim();
							orderItem.productName = element_datanode.getAttribute("product_name").trim();
							orderItem.productCount = element_datanode.getAttribute("product_count").trim();
							orderItem.productPrice = element_datanode.getAttribute("product_price").trim();
							orderItem.orderAddress = element_datanode.getAttribute("order_address").trim();
							// Checked after the trim, so a value of only spaces also gets the
							// placeholder text. Logistics name and id get the same treatment. The
							// card number does not and may stay empty.
							if (StringUtils.isEmpty(orderItem.orderAddress)) {
								orderItem.orderAddress = "暂无数据";
							}
							orderItem.cardNumber = element_datanode.getAttribute("order_card_number").trim();
							orderItem.logisticsName = element_datanode.getAttribute("order_logistics_name").trim();
							if (StringUtils.isEmpty(orderItem.logisticsName)) {
								orderItem.logisticsName = "暂无数据";
							}
							orderItem.logisticsId = element_datanode.getAttribute("order_logistics_id").trim();
							if (StringUtils.isEmpty(orderItem.logisticsId)) {
								orderItem.logisticsId = "暂无数据";
							}
							orderItem.orderState = element_datanode.getAttribute("order_state").trim();
							// Logs the whole item as text at verbose level.
							AppLog.logVerbose("xml-info", "" + orderItem.toString());

							// A later order_detail node replaces this entry.
							root_map.put("order", orderItem);
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (IOException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		}
		return root_map;
	}

	/**
	 * Reads only the flag node. Every other datanode is ignored, so the map holds "result" and, on
	 * fail or a parse error, "desc".
	 */
	public HashMap<String, Object> parseResultFlag(byte[] responseBytes) {
		HashMap<String, Object> root_map = new HashMap<String, Object>();
		root_map.put("result", false);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
		Document document = null;

		try {
			document = XmlFactoryHolder.newFactory().newDocumentBuilder().parse(byteArrayInputStream);
			Element data_Element = document.getDocumentElement();
			Element element = (Element) data_Element.getElementsByTagName("data").item(0);
			if (element != null) {
				NodeList nodelist_datanode = element.getElementsByTagName("datanode");
				if (nodelist_datanode != null && nodelist_datanode.getLength() > 0) {
					int len = nodelist_datanode.getLength();
					Element element_datanode;
					for (int i = 0; i < len; i++) {
						element_datanode = (Element) nodelist_datanode.item(i);
						if ("flag".equals(element_datanode.getAttribute("id"))) {
							String result = element_datanode.getAttribute("result");
							if (result.equals("fail")) {
								root_map.put("result", false);
								root_map.put("desc", element_datanode.getAttribute("detail"));
								return root_map;
							} else if (result.equals("success")) {
								root_map.put("result", true);
							}
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (IOException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		}
		return root_map;
	}

	public HashMap<String, Object> parseProductImagesAndDetail(byte[] responseBytes) {
		HashMap<String, Object> root_map = new HashMap<String, Object>();
		// Created once per call and shared by all nodes. Several product_images nodes therefore
		// append to one list instead of replacing it.
		ArrayList<String> product_image_list = new ArrayList<String>();
		root_map.put("result", false);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
		Document document = null;

		try {
			document = XmlFactoryHolder.newFactory().newDocumentBuilder().parse(byteArrayInputStream);
			Element data_Element = document.getDocumentElement();
			Element element = (Element) data_Element.getElementsByTagName("data").item(0);
			if (element != null) {
				NodeList nodelist_datanode = element.getElementsByTagName("datanode");
				if (nodelist_datanode != null && nodelist_datanode.getLength() > 0) {
					int len = nodelist_datanode.getLength();
					Element element_datanode;
					for (int i = 0; i < len; i++) {
						element_datanode = (Element) nodelist_datanode.item(i);
						if ("flag".equals(element_datanode.getAttribute("id"))) {
							String result = element_datanode.getAttribute("result");
							if (result.equals("fail")) {
								root_map.put("result", false);
								root_map.put("desc", element_datanode.getAttribute("detail"));
								return root_map;
							} else if (result.equals("success")) {
								root_map.put("result", true);
							}
						} else if ("product_images".equals(element_datanode.getAttribute("id"))) {
							// No null check on the items is needed: an index below getLength
							// always returns a node. An image item without the attribute adds "".
							NodeList listitem = element_datanode.getElementsByTagName("listitem");
							int listitem_len = listitem.getLength();
							Element element_listitem;
							for (int j = 0; j < listitem_len; j++) {
								element_listitem = (Element) listitem.item(j);
								product_image_list.add(element_listitem.getAttribute("product_image"));
							}
							root_map.put("product_images", product_image_list);
						} else if ("product_detail".equals(element_datanode.getAttribute("id"))) {
							// Every detail value is stored as the raw attribute string, "" when
							// absent. A second product_detail node overwrites them all.
							root_map.put("product_name", element_datanode.getAttribute("product_name"));
							root_map.put("product_describe", element_datanode.getAttribute("product_describe"));
							root_map.put("product_detail_url", element_datanode.getAttribute("product_detail_url"));
							root_map.put("product_standard", element_datanode.getAttribute("product_standard"));
							root_map.put("product_action_price", element_datanode.getAttribute("product_action_price"));
							root_map.put("product_market_price", element_datanode.getAttribute("product_market_price"));
							root_map.put("product_state", element_datanode.getAttribute("product_state"));
							root_map.put("product_remain_start_time", element_datanode.getAttribute("product_remain_start_time"));
							root_map.put("product_remain_end_time", element_datanode.getAttribute("product_remain_end_time"));
							root_map.put("product_code", element_datanode.getAttribute("product_code"));
							root_map.put("product_vendor", element_datanode.getAttribute("product_vendor"));
							root_map.put("product_helpPhone", element_datanode.getAttribute("product_helpPhone"));
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (IOException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		}
		return root_map;
	}

	public HashMap<String, Object> parseProductInfo(byte[] responseBytes) {
		HashMap<String, Object> root_map = new HashMap<String, Object>();
		// These three lists live for the whole call. Repeated product_attribute_list or
		// product_stages nodes keep adding to the same lists.
		ArrayList<DefaultTextHolder> product_attribute_list = new ArrayList<DefaultTextHolder>();
		ArrayList<String> product_stagePrice = new ArrayList<String>();
		ArrayList<String> product_stageCount = new ArrayList<String>();
		root_map.put("result", false);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
		Document document = null;

		try {
			document = XmlFactoryHolder.newFactory().newDocumentBuilder().parse(byteArrayInputStream);
			Element data_Element = document.getDocumentElement();
			Element element = (Element) data_Element.getElementsByTagName("data").item(0);
			if (element != null) {
				NodeList nodelist_datanode = element.getElementsByTagName("datanode");
				if (nodelist_datanode != null && nodelist_datanode.getLength() > 0) {
					int len = nodelist_datanode.getLength();
					Element element_datanode;
					for (int i = 0; i < len; i++) {
						element_datanode = (Element) nodelist_datanode.item(i);
						if ("flag".equals(element_datanode.getAttribute("id"))) {
							String result = element_datanode.getAttribute("result");
							if (result.equals("fail")) {
								root_map.put("result", false);
								root_map.put("desc", element_datanode.getAttribute("detail"));
								return root_map;
							} else if (result.equals("success")) {
								root_map.put("result", true);
							}
						} else if ("product_info".equals(element_datanode.getAttribute("id"))) {
							root_map.put("product_id", element_datanode.getAttribute("product_id"));
							root_map.put("product_name", element_datanode.getAttribute("product_name"));
							root_map.put("product_action_price", element_datanode.getAttribute("product_action_price"));
							root_map.put("product_market_price", element_datanode.getAttribute("product_market_price"));
							root_map.put("product_image", element_datanode.getAttribute("product_image"));
							root_map.put("product_number_limit", element_datanode.getAttribute("product_number_limit"));
						} else if ("product_attribute_list".equals(element_datanode.getAttribute("id"))) {
							NodeList nodelist_attribute_listitem = element_datanode.getElementsByTagName("listitem");
							int len_listitem_attribute = nodelist_attribute_listitem.getLength();
							Element element_listitem;
							for (int j = 0; j < len_listitem_attribute; j++) {
								DefaultTextHolder attribute = new DefaultTextHolder();
								element_listitem = (Element) nodelist_attribute_listitem.item(j);
								attribute.first = element_listitem.getAttribute("id");
								attribute.second = element_listitem.getAttribute("name");
								attribute.third = element_listitem.getAttribute("value");
								product_attribute_list.add(attribute);
							}
							root_map.put("product_attribute_list", product_attribute_list);
						} else if ("product_stages".equals(element_datanode.getAttribute("id"))) {
							NodeList nodelist_stages_listitem = element_datanode.getElementsByTagName("listitem");
							int len_listitem_stages = nodelist_stages_listitem.getLength();
							Element element_listitem;
							for (int j = 0; j < len_listitem_stages; j++) {
								element_listitem = (Element) nodelist_stages_listitem.item(j);
								// The two lists stay index-aligned: entry j in each comes from the
								// same listitem, with "" where an attribute is absent. For
								// example, listitems with price/count pairs 100/3 and 60/6 give
								// prices ["100","60"] and counts ["3","6"].
								product_stagePrice.add(element_listitem.getAttribute("stage_price"));
								product_stageCount.add(element_listitem.getAttribute("stage_count"));
							}
							root_map.put("product_stagePrice", product_stagePrice);
							root_map.put("product_stageCount", product_stageCount);
						}

					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (IOException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		}
		return root_map;
	}

	/**
	 * Reads the recipient, payment, tel and card-number nodes. All values are stored as raw
	 * attribute strings.
	 */
	public HashMap<String, Object> parseOrderInfo(byte[] responseBytes) {
		HashMap<String, Object> root_map = new HashMap<String, Object>();
		// Shared by the whole call, so several user_card_numbers nodes append into this one list.
		ArrayList<String> user_card_numbers = new ArrayList<String>();
		root_map.put("result", false);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
		Document document = null;

		try {
			document = XmlFactoryHolder.newFactory().newDocumentBuilder().parse(byteArrayInputStream);
			Element data_Element = document.getDocumentElement();
			Element element = (Element) data_Element.getElementsByTagName("data").item(0);
			if (element != null) {
				NodeList nodelist_datanode = element.getElementsByTagName("datanode");
				if (nodelist_datanode != null && nodelist_datanode.getLength() > 0) {
					int len = nodelist_datanode.getLength();
					Element element_datanode;
					for (int i = 0; i < len; i++) {
						element_datanode = (Element) nodelist_datanode.item(i);
						if ("flag".equals(element_datanode.getAttribute("id"))) {
							String result = element_datanode.getAttribute("result");
							if (result.equals("fail")) {
								root_map.put("result", false);
								root_map.put("desc", element_datanode.getAttribute("detail"));
								return root_map;
							} else if (result.equals("success")) {
								root_map.put("result", true);
							}
						} else if ("order_info".equals(element_datanode.getAttribute("id"))) {
							root_map.put("name", element_datanode.getAttribute("name"));
							root_map.put("telephone", element_datanode.getAttribute("telephone"));
							root_map.put("address", element_datanode.getAttribute("address"));
						} else if ("order_payment".equals(element_datanode.getAttribute("id"))) {
							root_map.put("title", element_datanode.getAttribute("title"));
							// "stages" and "product_price" are both read from the same
							// "product_price" attribute.
							root_map.put("stages", element_datanode.getAttribute("product_price"));
							root_map.put("product_price", element_datanode.getAttribute("product_price"));
							root_map.put("product_amount", element_datanode.getAttribute("product_amount"));
							root_map.put("product_total_price", element_datanode.getAttribute("product_total_price"));
							root_map.put("product_total_amout", element_datanode.getAttribute("product_total_amout"));
							root_map.put("product_current_period_amount", element_datanode.getAttribute("product_current_period_amount"));
						} else if ("tel".equals(element_datanode.getAttribute("id"))) {
							root_map.put("tel", element_datanode.getAttribute("value"));
						} else if ("user_card_numbers".equals(element_datanode.getAttribute("id"))) {
							NodeList nodelist_listitem_user_card_number = element_datanode.getElementsByTagName("listitem");
							int len_user_card_numbers = nodelist_listitem_user_card_number.getLength();
							Element element_listitem;
							for (int j = 0; j < len_user_card_numbers; j++) {
								element_listitem = (Element) nodelist_listitem_user_card_number.item(j);
								user_card_numbers.add(element_listitem.getAttribute("card_number"));
							}
							root_map.put("user_card_numbers", user_card_numbers);
						}

					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (IOException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		}
		return root_map;
	}

	/**
	 * Unlike the other methods, a "success" flag here also copies its detail text into "desc".
	 */
	public HashMap<String, Object> parseTelAndRetainTime(byte[] responseBytes) {
		HashMap<String, Object> root_map = new HashMap<String, Object>();
		root_map.put("result", false);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
		Document document = null;

		try {
			document = XmlFactoryHolder.newFactory().newDocumentBuilder().parse(byteArrayInputStream);
			Element data_Element = document.getDocumentElement();
			Element element = (Element) data_Element.getElementsByTagName("data").item(0);
			if (element != null) {
				NodeList nodelist_datanode = element.getElementsByTagName("datanode");
				if (nodelist_datanode != null && nodelist_datanode.getLength() > 0) {
					int len = nodelist_datanode.getLength();
					Element element_datanode;
					for (int i = 0; i < len; i++) {
						element_datanode = (Element) nodelist_datanode.item(i);
						if ("flag".equals(element_datanode.getAttribute("id"))) {
							String result = element_datanode.getAttribute("result");
							if (result.equals("fail")) {
								root_map.put("result", false);
								root_map.put("desc", element_datanode.getAttribute("detail"));
								return root_map;
							} else if (result.equals("success")) {
								root_map.put("result", true);
								root_map.put("desc", element_datanode.getAttribute("detail"));
							}
						} else if ("tel".equals(element_datanode.getAttribute("id"))) {
							root_map.put("tel", element_datanode.getAttribute("value"));
						} else if ("retain_time".equals(element_datanode.getAttribute("id"))) {
							root_map.put("retain_time", element_datanode.getAttribute("value"));
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (IOException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		}
		return root_map;
	}

	/**
	 * A "fail" flag here does not end the loop. The order_success and order_fail nodes are still
	 * read after it, and "result" can later be set to true by a second flag node.
	 */
	public HashMap<String, Object> parseOrderResult(byte[] responseBytes) {
		HashMap<String, Object> root_map = new HashMap<String, Object>();
		root_map.put("result", false);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
		Document document = null;

		try {
			document = XmlFactoryHolder.newFactory().newDocumentBuilder().parse(byteArrayInputStream);
			Element data_Element = document.getDocumentElement();
			Element element = (Element) data_Element.getElementsByTagName("data").item(0);
			if (element != null) {
				NodeList nodelist_datanode = element.getElementsByTagName("datanode");
				if (nodelist_datanode != null && nodelist_datanode.getLength() > 0) {
					int len = nodelist_datanode.getLength();
					Element element_datanode;
					for (int i = 0; i < len; i++) {
						element_datanode = (Element) nodelist_datanode.item(i);
						if ("flag".equals(element_datanode.getAttribute("id"))) {
							String result = element_datanode.getAttribute("result");
							if (result.equals("fail")) {
								root_map.put("result", false);
								root_map.put("desc", element_datanode.getAttribute("detail"));
								// With getAttribute returning "" for a missing attribute,
								// "smsvalidation" is written whenever the flag is "fail", holding
								// "" if the server sent none.
								try {
									if (element_datanode.getAttribute("smsvalidation") != null) {
										root_map.put("smsvalidation", element_datanode.getAttribute("smsvalidation"));
									}
								} catch (Exception e) {
								}
							} else if (result.equals("success")) {
								root_map.put("result", true);
							}
						} else if ("order_success".equals(element_datanode.getAttribute("id"))) {
							// "order_result" is kept apart from "result". It is absent unless an
							// order_success or order_fail node appears, and the last of those
							// decides its value and the three describe keys.
							root_map.put("order_result", true);
							root_map.put("describe_1", element_datanode.getAttribute("describe_1"));
							root_map.put("describe_2", element_datanode.getAttribute("describe_2"));
							root_map.put("describe_3", element_datanode.getAttribute("describe_3"));
						} else if ("order_fail".equals(element_datanode.getAttribute("id"))) {
							root_map.put("order_result", false);
							root_map.put("describe_1", element_datanode.getAttribute("describe_1"));
							root_map.put("describe_2", element_datanode.getAttribute("describe_2"));
							root_map.put("describe_3", element_datanode.getAttribute("describe_3"));
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (IOException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		}
		return root_map;
	}

	/**
	 * Fills "product_total_amout" and the stage lists. The stage lists are shared across the call,
	 * as in parseProductInfo.
	 */
	public HashMap<String, Object> parseProductStages(byte[] responseBytes) {
		HashMap<String, Object> root_map = new HashMap<String, Object>();
		ArrayList<String> product_stagePrice = new ArrayList<String>();
		ArrayList<String> product_stageCount = new ArrayList<String>();
		root_map.put("result", false);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
		Document document = null;

		try {
			document = XmlFactoryHolder.newFactory().newDocumentBuilder().parse(byteArrayInputStream);
			Element data_Element = document.getDocumentElement();
			Element element = (Element) data_Element.getElementsByTagName("data").item(0);
			if (element != null) {
				NodeList nodelist_datanode = element.getElementsByTagName("datanode");
				if (nodelist_datanode != null && nodelist_datanode.getLength() > 0) {
					int len = nodelist_datanode.getLength();
					Element element_datanode;
					for (int i = 0; i < len; i++) {
						element_datanode = (Element) nodelist_datanode.item(i);
						if ("flag".equals(element_datanode.getAttribute("id"))) {
							String result = element_datanode.getAttribute("result");
							if (result.equals("fail")) {
								root_map.put("result", false);
								root_map.put("desc", element_datanode.getAttribute("detail"));
								return root_map;
							} else if (result.equals("success")) {
								root_map.put("result", true);
							}
						} else if ("product_total_amout".equals(element_datanode.getAttribute("id"))) {
							root_map.put("product_total_amout", element_datanode.getAttribute("value"));
						} else if ("product_stages".equals(element_datanode.getAttribute("id"))) {
							NodeList nodelist_stages_listitem = element_datanode.getElementsByTagName("listitem");
							int len_listitem_stages = nodelist_stages_listitem.getLength();
							Element element_listitem;
							for (int j = 0; j < len_listitem_stages; j++) {
								element_listitem = (Element) nodelist_stages_listitem.item(j);
								// Price and count lists stay index-aligned per listitem, "" where
								// an attribute is missing.
								product_stagePrice.add(element_listitem.getAttribute("stage_price"));
								product_stageCount.add(element_listitem.getAttribute("stage_count"));
							}
							root_map.put("product_stagePrice", product_stagePrice);
							root_map.put("product_stageCount", product_stageCount);
						}

					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (IOException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		}
		return root_map;
	}
	
	/**
	 * Reads the order_other_address_list items into "datalist" as Consigner entries. The
	 * province is split off the address text when it contains a comma.
	 */
	public HashMap<String, Object> parseOtherAddressList(byte[] responseBytes) {
		HashMap<String, Object> root_map = new HashMap<String, Object>();
		root_map.put("result", false);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
		Document document = null;

		try {
			document = XmlFactoryHolder.newFactory().newDocumentBuilder().parse(byteArrayInputStream);
			Element data_Element = document.getDocumentElement();
			Element element = (Element) data_Element.getElementsByTagName("data").item(0);
			if (element != null) {
				NodeList nodelist_datanode = element.getElementsByTagName("datanode");
				if (nodelist_datanode != null && nodelist_datanode.getLength() > 0) {
					int len = nodelist_datanode.getLength();
					Element element_datanode;
					for (int i = 0; i < len; i++) {
						element_datanode = (Element) nodelist_datanode.item(i);
						if ("flag".equals(element_datanode.getAttribute("id"))) {
							String result = element_datanode.getAttribute("result");
							if (result.equals("fail")) {
								root_map.put("result", false);
								root_map.put("desc", element_datanode.getAttribute("detail"));
								return root_map;
							} else if (result.equals("success")) {
								root_map.put("result", true);
							}
						} else if ("order_other_address_list".equals(element_datanode.getAttribute("id"))) {
							NodeList nodelist_order_other_address_list = element_datanode.getElementsByTagName("listitem");
							if (nodelist_order_other_address_list != null) {
								int len_other_address = nodelist_order_other_address_list.getLength();
								// A new list is made for each node, so only the last
								// order_other_address_list node's entries remain.
								ArrayList<Consigner> other_address_list = new ArrayList<Consigner>();
								Element element_listitem;
								for (int j = 0; j < len_other_address; j++) {
									element_listitem = (Element) nodelist_order_other_address_list.item(j);
									if (element_listitem != null) {
										Consigner address = new Consigner();
										address.csgId = element_listitem.getAttribute("id");
										address.name = element_listitem.getAttribute("name");
										address.phone = element_listitem.getAttribute("telephone");
										// Examples: "P,Street 5" gives province "P" and address
										// "Street 5". "P,Street,5" gives address "Street,5".
										// ",Street" gives an empty province.
										String addressText = element_listitem.getAttribute("address");
										// "province,address" when a comma is present
										if (addressText.contains(",")) {
											// For "P," the province is "P" and the address is
											// empty, and the entry is still added below.
											try {
												address.region = addressText.split(",")[0];
												address.detailAddress = addressText.split(",", 2)[1];
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											// Without a comma the whole text becomes the address,
											// and the province is never assigned.
											address.detailAddress = addressText;
										}
										
										other_address_list.add(address);
									}
								}
								root_map.put("datalist", other_address_list);
							}
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (SAXException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		} catch (IOException e) {
			e.printStackTrace();
			root_map.put("desc", new String(responseBytes));
		}
		return root_map;
	}
}
