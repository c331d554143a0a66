package unnamed;

import java.util.HashMap;

public class RequestData {
	
	/**
	 * 为本次更新付出的父容器。
	 */
	public WebPage client;
	/**
	 * 为本次更新提供的所有参数。
	 */
	public HashMap<String, String> params = new HashMap<String, String>();
	
	public RequestData() { }
	
	/**
	 * 构造参数对象。
	 * @param nameId name参数值
	 */
	public RequestData(final String nameId) {
		// verify() reads this key as the name to update.
		params.put("nameid", nameId);
	}
	
	/**
	 * 获取指定参数。
	 * @param key 参数键
	 * @return 不存在时为空。
	 */
	public String getParam(String key) {
		String tmp = params.get(key);
		// Missing keys read as an empty string, never null.
		return tmp == null ? "" : tmp;
	}
	
	/**
	 * 释放资源。
	 */
	public void release() {
		if (params != null) {
			params.clear();
		}
		// After release, put and getParam throw because params is null.
		params = null;
		this.client = null;
	}
	
	/**
	 * 设置指定键的值。
	 * @param key 参数键
	 * @param value 参数值
	 */
	public void put(String key, String value) {
		params.put(key, value);
	}
	
	/**
	 * 使用父容器更新本次请求的数据。
	 * @return 成功返回1，否则为0.
	 */
	public int verify() {
		// client must be set. An absent name or value is passed as an empty string.
		return client.addParam(getParam("nameid"), getParam(AttributeNames.attrValue)) ? 1 : 0;
	}
	
	/**
	 * 获取本次更新请求中提供的文本内容。
	 * @return 为空时为空串。
	 */
	public String getLabel() {
		String tmp = params.get(AttributeNames.attrText);
		return tmp == null ? "" : tmp;
	}
	
	/**
	 * 获取本次更新中提供的隐藏值。
	 * @return 为空时为空串。
	 */
	public String getValue() {
		String tmp = params.get(AttributeNames.attrValue);
		return tmp == null ? "" : tmp;
	}
}
