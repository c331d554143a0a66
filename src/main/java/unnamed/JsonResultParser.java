/*
 * Turns a JSON response into a small map for callers. Gson parses the text into a response bean; a
 * result code of "0" gives result=true plus the bean's data, and any other code gives result=false
 * plus its message under "desc". parseIndexResult reads the index bean and prints the input, and
 * the two setting parsers read the setting bean with identical bodies.
 */
package unnamed;

import com.networkbench.com.google.gson.Gson;

import java.util.HashMap;

import project.twoDimensonalCodePay.bean.TDCPIndexInfoWithRes;
import project.twoDimensonalCodePay.bean.TDCPSettingInfoWithRes;

public class JsonResultParser {

	private static JsonResultParser instance = null;
	private static Gson gson = new Gson();
	private static String successCode = "0";

	public static HashMap<String, Object> parseIndexResult(String result) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		System.out.println("jsonString" + result);
		// Gson returns null for empty input, and the map then comes back empty with no "result"
		// key; malformed JSON makes fromJson throw instead.
		TDCPIndexInfoWithRes indexResInfo = gson.fromJson(result, TDCPIndexInfoWithRes.class);
		if (indexResInfo != null) {
			// E.g. resultCode "0" yields {result=true, data=...}, while "1" yields {result=false,
			// desc=<message>}.
			if (successCode.equals(indexResInfo.getResultCode())) {
				data.put("result", true);
				data.put("data", indexResInfo.getData());

			} else {
				data.put("result", false);
				data.put("desc", indexResInfo.getResultMsg());
			}
		}

		System.out.println("jsonString1");
		return data;
	}

	public static HashMap<String, Object> parseSettingResult(String result) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		gson = new Gson();
		TDCPSettingInfoWithRes indexResInfo = gson.fromJson(result, TDCPSettingInfoWithRes.class);
		if (indexResInfo != null) {
			if (successCode.equals(indexResInfo.getResultCode())) {
				data.put("result", true);
				data.put("data", indexResInfo.getData());
			} else {
				data.put("result", false);
				data.put("desc", indexResInfo.getResultMsg());
			}
		}
		return data;
	}
	public static HashMap<String, Object> parseSettingInfo(String result) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		gson = new Gson();
		TDCPSettingInfoWithRes indexResInfo = gson.fromJson(result, TDCPSettingInfoWithRes.class);
		if (indexResInfo != null) {
			if (successCode.equals(indexResInfo.getResultCode())) {
				data.put("result", true);
				data.put("data", indexResInfo.getData());
			} else {
				data.put("result", false);
				data.put("desc", indexResInfo.getResultMsg());
			}
		}
		return data;
	}


}
