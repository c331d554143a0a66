/*
 * Decodes server responses of two kinds: JSON whose card and mobile fields hold hex-encoded AES
 * ciphertext, and XML carrying a success or fail flag. Hex text is turned into bytes and decrypted
 * with a key derived from ClientInitializer.prefixedId. The results are gathered into a HashMap
 * keyed by PaymentConstants names plus "result".
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ResponseParser {
	private static ResponseParser instance = null;
	public static ResponseParser getInstance(){
		// Creates one shared instance lazily on the first call.
		if (instance == null){
			instance = new ResponseParser();
		}
		return instance;
	}
	
	/**
	 * AES解密
	 * 
	 * @param key 16字节密钥
	 * @param encryptedBytes 加密的字节流
	 * @return 解密结果，失败时为null
	 */
	public static byte[] decryptAes(byte[] key, byte[] encryptedBytes) {
		// A key that is not exactly 16 bytes returns null before the cipher is touched, and so
		// does any cipher failure.
		if (key == null || key.length != 16) {
			return null;
		}
		byte[] decryptedBytes = null;
		try {
			SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
			Cipher ci = Cipher.getInstance("AES/ECB/PKCS5Padding");
			ci.init(Cipher.DECRYPT_MODE, secretKey);
			decryptedBytes = ci.doFinal(encryptedBytes);
		} catch (Exception e) {
			decryptedBytes = null;
		}
		return decryptedBytes;
	}

	public static String decryptString(String chars){
		String result="";
		try{
			// decryptAes returns null unless this key is 16 bytes long.
			byte[] key = Md5DigestUtil.md5(ClientInitializer.prefixedId);
			byte[] hexBytes = hexToBytes(chars);
			if (hexBytes == null) {
				return result;
			}
			byte[] decryptAesBytes = decryptAes(key, hexBytes);
			// A null decrypt result makes this constructor throw, and the catch below turns that
			// into IllegalStateException. The bytes are decoded with the platform default charset.
			result = new String(decryptAesBytes);
		}catch(Exception e){
			throw new IllegalStateException(e);
		}
		return result;
	}
	
	public static byte[] hexToBytes(String str){
		byte[] res;
		if(str==null || str.length()<=0){
			res = null;
		}else{
			// Two hex digits make one byte, so "1aF0" gives {0x1A, 0xF0}. An odd trailing digit is
			// ignored, and a non-hex digit throws NumberFormatException.
			res = new byte[str.length()/2];
			int[] value = new int[3];
			for(int i=0;i<str.length()/2;i++){
				value[0]=Integer.parseInt(str.substring(i*2, i*2+1),16);
				value[1]=Integer.parseInt(str.substring(i*2+1, i*2+2),16);
				// The high nibble times 16 plus the low nibble gives the byte value. The cast
				// keeps the low eight bits, so 0xF0 is stored as -16.
				value[2]=value[0]*16+value[1];
				res[i] = (byte)value[2];
			}
		}
		return res;
	}
	
	public HashMap<String,Object> parseJson(String content){
		HashMap<String,Object> ret = new HashMap<String,Object>();
		try{
			JSONObject json = new JSONObject(content);
			String retCode = json.getString(PaymentConstants.KEY_RESULT_CODE);
			String retDesc = json.getString(PaymentConstants.KEY_RESULT_MSG);
			ret.put(PaymentConstants.KEY_RESULT_MSG, retDesc);
			// Only code "0" reads data. A missing field or a failed decryption throws into the
			// catch, which sets result to false but keeps entries already added.
			if (retCode.equals("0")) {
				ret.put("result", true);
				JSONObject data = json.getJSONObject("data");
				
				String shieldDefaultCard = data.getString(PaymentConstants.KEY_SHIELD_DEFAULT_CARD_NUM);
				String encodeDefaultCard = data.getString(PaymentConstants.KEY_ENCODE_DEFAULT_CARD_NUM);
				ret.put(PaymentConstants.KEY_SHIELD_DEFAULT_CARD_NUM, shieldDefaultCard);
				ret.put(PaymentConstants.KEY_ENCODE_DEFAULT_CARD_NUM, decryptString(encodeDefaultCard));
				
				String shieldMobile = data.getString(PaymentConstants.KEY_SHIELD_MOBILE);
				String encodeMobile = data.getString(PaymentConstants.KEY_ENCODE_MOBILE);
				ret.put(PaymentConstants.KEY_SHIELD_MOBILE, shieldMobile);
				ret.put(PaymentConstants.KEY_ENCODE_MOBILE, decryptString(encodeMobile));
				
				JSONArray cardArray = data.getJSONArray(PaymentConstants.KEY_CARD_LIST);
				List<StringPair> cards = new ArrayList<StringPair>();
				// Each card becomes a pair with the masked number as key and the decrypted number
				// as value.
				for(int i=0;i<cardArray.length();i++){
					JSONObject jso = (JSONObject)cardArray.get(i);
					StringPair pair = new StringPair();
					pair.setKey(jso.getString(PaymentConstants.KEY_SHIELD_CARD_NUM));
					pair.setValue(decryptString(jso.getString(PaymentConstants.KEY_ENCODE_CARD_NUM)));
					cards.add(pair);
				}
				ret.put(PaymentConstants.KEY_RET_CARD_LIST, cards);
			}else{
				ret.put("result", false);
			}
		}catch(Exception e){
			ret.put("result", false);
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 解析xml响应，从data下的datanode中读取flag结果。
	 */
	public HashMap<String,Object> parseXml(byte[] content){
		HashMap<String,Object> ret = new HashMap<String,Object>();
		// Starts as false, so a document with no success flag reports failure.
		ret.put("result", false);
		ByteArrayInputStream bais = new ByteArrayInputStream(content);
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try {
			// Turns off external entity loading where the parser supports it. If a feature is
			// unsupported the exception is ignored and parsing goes on.
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性
		}
		DocumentBuilder dBuilder;
		Document doc;
		Element datanode;
		try {
			dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(bais);
			Element root = doc.getDocumentElement();
			// Only the first data element is read, and without one the result stays false.
			datanode = (Element)(root.getElementsByTagName("data").item(0));
			if (datanode != null) {
				NodeList datanodes = datanode.getElementsByTagName("datanode");
				if(datanodes!=null && datanodes.getLength()>0){
					int len = datanodes.getLength();
					for(int i=0;i<len;i++){
						Element elem = (Element) datanodes.item(i);
						if ("flag".equals(elem.getAttribute("id"))) {
							String result = elem.getAttribute("result");
							// A fail flag stops the scan and records its detail. A success flag
							// sets true but the scan goes on, so a later fail still wins.
							if(result.equals("fail")){
								ret.put("result", false);
								ret.put("desc", elem.getAttribute("detail"));
								break;
							}else if(result.equals("success")){
								ret.put("result", true);
							}
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			// On any parse error the raw bytes, decoded with the default charset, become desc.
			ret.put("desc", new String(content));
			e.printStackTrace();
		} catch(SAXException e){
			ret.put("desc", new String(content));
			e.printStackTrace();
		} catch(IOException e){
			ret.put("desc", new String(content));
			e.printStackTrace();
		}
		return ret;
	}
}
