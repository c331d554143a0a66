/*
 * Parses a page's script once, in the constructor. Each 'function ' block found is cut out of the
 * source into a ScriptFunction stored by name, and recognised event names such as onLoad or
 * onShake are also kept in their own fields. The remaining text is then scanned for 'var '
 * declarations, which putVariable stores as typed ScriptValue entries. callFunction runs page,
 * local or freshly compiled functions by name, and release resets every function, clears both
 * tables and detaches the host.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

// 脚本页面：解析其中的function和var，并保存onLoad、onUnload、onReturn等事件回调
public class ScriptPage implements ScriptTokenNames {

	/**
	 * Untyped table of variable name to ScriptValue, filled by putVariable and cleared by release.
	 */
	public Hashtable variables = new Hashtable();
	
	/**
	 * Keyed by the name each ScriptFunction reports, so a later function with the same name
	 * replaces the earlier one; callFunction looks names up lower-cased.
	 */
	public Hashtable<String, ScriptFunction> functions = new Hashtable<String, ScriptFunction>(); 
	
	protected ScriptFunction onLoad = null;
	
	protected ScriptFunction onUnload = null;
	
	protected ScriptFunction onReturn = null;

	protected ScriptFunction onFlingLeft = null;

	protected ScriptFunction onFlingRight = null;

	protected ScriptFunction onShake = null;

	protected ScriptFunction onCancel = null;

	protected ScriptFunction onLogin = null;

	protected ScriptFunction onWebRequestFailed = null;
	
	protected ScriptFunction onPopupWindowDismiss = null;
	
	
	private String source;
	
	public WebPage host;
	
	
	
	public ScriptPage(String src, WebPage host) {

		this.source = src;
		this.host = host;

		parseScript();

		// The source is needed only during parsing.
		source = null;
	}
	
	
	/**
	 * Returns the index of the end token that closes the first start token, counting nesting: for
	 * each end found, it checks whether another start occurs before it and, if so, moves to the
	 * next end. For "{a{b}c}" it finds } at 4, sees { at 2 before it, moves to } at 6, finds no
	 * further { and returns 6. It returns -1 when ends run out.
	 */
	public static int findMatchingEnd(String source, String start, String end) {
        
        int index = source.indexOf(start);
        int last = source.indexOf(end);
        
        while (true) {
            // [解释]检查当前end之前是否还有其他start出现过
            index = source.indexOf(start, index + start.length());
            if (index == -1 || index > last) {
                return last;
            }
            last = source.indexOf(end, last + end.length());
        }
    }

	
	// [解释]解析脚本中的函数（含onLoad、onFlingLeft等事件）和变量
	private void parseScript() {

		int index = -1;
		try {
			while (true) {// [解释]先处理函数
				// Each pass searches from the start again, which works because the parsed function
				// is cut out of source, leaving a space, before the next pass.
				index = source.indexOf("function ");
				if (index == -1) {
					break;
				}
	
				// A function with no opening token after it ends parsing entirely, so later
				// functions and all vars are skipped.
				if (source.indexOf(n[33], index) == -1) {
					return;
				}

				// Matching is counted from index, the start of this function.
				int end = findMatchingEnd(source.substring(index), n[33], n[34]);
				// The index is added back: a close at 15 within a function starting at 10 lies at
				// 25. If no close is found, the substring below throws and the catch logs the
				// error.
				if (end != -1) end += index;

				String body = source.substring(index, end + n[34].length());

				// [解释]以body为完整函数内容初始化一个ScriptFunction
				ScriptFunction f = new ScriptFunction(this, body,
						ScriptFunction.MODE_BODY);

				// [解释]把functionName和其对应的function封装到Hashtable中
				functions.put(f.getFunctionName(), f);
				
				// [解释]设置页面返回时触发的回调函数
				if (f.getFunctionName().equalsIgnoreCase("onReturn")) {
					onReturn = f;
				} else
				// [解释]设置onLoad
				if (f.getFunctionName().equalsIgnoreCase("onLoad")) {
					onLoad = f;
				} else
				// [解释]设置onUnload
				if (f.getFunctionName().equalsIgnoreCase("onUnload")) {
					onUnload = f;
				} else
				// [解释]设置摇晃手机的回调函数
				if (f.getFunctionName().equalsIgnoreCase("onShake")) {
					onShake = f;
				} else
				// [解释]取消当前页面
				if (f.getFunctionName().equalsIgnoreCase("onCancel")) {
					onCancel = f;
				} else
				// [解释]远程调用失败时处理的回调函数
				if (f.getFunctionName().equalsIgnoreCase("onWebRequestFailed")) {
					onWebRequestFailed = f;
				} else
				// [解释]左划事件
				if (f.getFunctionName().equalsIgnoreCase("OnFlingLeft")) {
					onFlingLeft = f;
				} else
				// [解释]右划事件
				if (f.getFunctionName().equalsIgnoreCase("OnFlingRight")) {
					onFlingRight = f;
				} else if(f.getFunctionName().equalsIgnoreCase("onlogin")) {
					onLogin=f;
				} else if (f.getFunctionName().equalsIgnoreCase("OnPopupWindowDismiss")) {
					onPopupWindowDismiss=f;
				} 
				
				
				// [解释]删除掉已解析过的函数
				source = source.substring(0, index) + " "
						+ source.substring(end + n[34].length(), source.length());

			}// end while

			
			while (true) {
				// [解释]逐个解析var变量，varIndex为var的位置
				int varIndex = source.indexOf("var ");

				if (varIndex == -1) {
					return;
				}

				// A declaration ends at the next n[37] token; without one, var parsing stops.
				int end = source.indexOf(n[37], varIndex);

				if (end == -1) {
					return;
				}

				String var = source.substring(varIndex + "var ".length(), end).trim();
				// Only the text after this declaration is kept, so the next search moves forward.
				source = source.substring(end + n[37].length(), source.length());
				
				// Splits at the first '=', so "s = a=b" gives key s and value a=b.
				int split = var.indexOf("=");

				if (split == -1) {
					// [解释]没有初始值的变量
					putVariable(var, "");
					continue;
				}

				String key = var.substring(0, split).trim();
				String value = var.substring(split + "=".length(),
						var.length()).trim();
				// [解释]在[脚本变量集]中添加变量
				putVariable(key, value);
			}

		} catch (Exception e) {
			// Logs the text from the last function start, or the whole remaining source, with the
			// cause; whatever was parsed before the failure is kept.
			String str;
			if (index != -1) {
				str = "\u25b3\n An lex-error occurred at :  \n" + source.substring(index);
			} else {
				str = "\u25b3\n An lex-error occurred at :  \n" + source;
			}
			str += "\u25b3\n the cause is : " + e.toString();
			AppLog.logVerbose("test", str);
		}

	}
	
	public ScriptFunction getOnShake() {
		return onShake;
	}
	
	
	/**
	 * Lower-cases both names, then tries a page function of that name, then a LocalFunctions
	 * function. Otherwise the full call text is compiled as a new ScriptFunction and run, and null
	 * is returned whatever it produces.
	 */
	public Object callFunction(final String func_name, Object[] paraValues,final String func_name_full) {
		
		Object result = null;
		// [解释]小写化
		String originArgs = func_name_full.toLowerCase();
		String originFi = func_name.toLowerCase();

		// [解释]如果函数集里存在该函数，直接调用并返回其结果
		if (this.functions.containsKey(originFi)) {
			ScriptFunction f = this.functions.get(originFi);
			result = f.call(paraValues);
		}
		// [解释]如果是本地函数，则调用本地函数
		else if (LocalFunctions.isFunctionName(originFi)) {
			result = LocalFunctions.invoke(originFi, paraValues);
		}
		// [解释]否则按完整调用语句创建ScriptFunction并执行
		else {
			ScriptFunction f = new ScriptFunction(this, originArgs,ScriptFunction.MODE_FULL);
			f.callWithArgs(null, ScriptFunction.MODE_FULL);
		}
		return result;
	}
	
	
	/**
	 * Types a value by trying int, float, a single- or double-quoted string, a boolean word, and
	 * finally plain text. For example, "12" gives Integer 12, "1.5" gives Float 1.5, "'hi'" gives
	 * hi, "TRUE" stays the string TRUE with tag 6, and x+1 is stored as the text x+1.
	 */
	protected void putVariable(String key, String value) {

		// [解释]判定是不是整数
		try {
			
			int valueInt = Integer.valueOf(value).intValue();

			// [解释]存数字类型
			variables.put(key, new ScriptValue((byte) 1, new Integer(
					valueInt)));

		}
		// [解释]判定是不是小数
		catch (NumberFormatException ne) {

			try {
				float valueFloat = Float.valueOf(value).floatValue();

				// [解释]存小数类型
				variables.put(key, new ScriptValue((byte) 1,
						new Float(valueFloat)));
			}
			catch (NumberFormatException nfe) {
				
				// [解释]用双引号包裹，为字符串
				if (value.startsWith("\"") && value.endsWith("\"")) {
					// [解释]去掉引号后存为字符串
					variables.put(key, new ScriptValue((byte) 2,
							value.substring(1, value.length() - 1)));
				}
				// [解释]用单引号包裹，为字符串
				else if (value.startsWith("'") && value.endsWith("'")) {
					// [解释]去掉引号后存为字符串
					variables.put(key, new ScriptValue((byte) 2,
							value.substring(1, value.length() - 1)));
				}
				// [解释]或者是boolean类型
				else if (value.equalsIgnoreCase("true")
						|| value.equalsIgnoreCase("false")) {
					// [解释]存布尔类型
					variables.put(key, new ScriptValue((byte) 6,
							value));
				}
				// [解释]其余按字符串存储
				else {
					variables.put(key, new ScriptValue((byte) 2,
							value));
				}
			}
		}
	}

	public ScriptFunction getOnCancel() {
		return onCancel;
	}
	
	
	public ScriptFunction getOnLogin() {
		return onLogin;
	}

	/**
	 * Resets every stored function before clearing the table, then resets and clears each event
	 * field and drops the host.
	 */
	public void release() {
		// [解释]清空脚本变量集
		variables.clear();

		// [解释]重置并清空函数集
		if (null != functions && functions.size() > 0) {
			Iterator iterator = functions.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, ScriptFunction> funcPair = (Map.Entry<String, ScriptFunction>) iterator.next();
				funcPair.getValue().reset();
			}
		}
		functions.clear();

		// [解释]释放掉以下方法
		if (null != onLoad) {
			onLoad.reset();
			onLoad = null;
		}
		if (null != onLogin) {
			onLogin.reset();
			onLogin = null;
		}

		if (null != onShake) {
			onShake.reset();
			onShake = null;
		}
		if (null != onCancel) {
			onCancel.reset();
			onCancel = null;
		}
		if (null != onUnload) {
			onUnload.reset();
			onUnload = null;
		}

		if (null != onWebRequestFailed) {
			onWebRequestFailed.reset();
			onWebRequestFailed = null;
		}
		
		if (null != onReturn) {
			onReturn.reset();
			onReturn = null;
		}		
		if (null != onFlingLeft) {
			onFlingLeft.reset();
			onFlingLeft = null;
		}		
		if (null != onFlingRight) {
			onFlingRight.reset();
			onFlingRight = null;
		}
		if (null != onPopupWindowDismiss) {
			onPopupWindowDismiss.reset();
			onPopupWindowDismiss = null;
		}
		
		// [解释]清空Host
		host = null;
	}

	public ScriptFunction getOnLoad() {
		return onLoad;
	}
	
	public ScriptFunction getOnReturn() {
		return onReturn;
	}


	public ScriptFunction getOnPopupWindowDismiss() {
		return onPopupWindowDismiss;
	}

}
