/*
 * Turns action strings from pages into work on background threads. A public dispatch method picks
 * the current page and starts a thread, and the thread calls dispatchAction. dispatchAction runs a
 * few "cmd:" actions directly and sends "function:" and plain actions to dispatchFunction.
 * dispatchFunction parses the argument list in parentheses into values and calls either the page's
 * animator or LocalFunctions. When a URL is given, dispatchAction then submits the page by POST or
 * GET.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.lanvelix.creditspace.Client;

import java.util.Vector;

/**
 * 事件
 */
public class ActionDispatcher {

	/**
	 * Cuts the action at whichever of "?" or "(" comes first, so only the name part is left. For
	 * example, "show?a=1(2)" gives "show", "go(3)" gives "go", and "plain" is returned unchanged.
	 */
	static String stripParams(String action) {
		int questionMarkIndex = action.indexOf("?");
		int payloadIndex = action.indexOf("(");
		String result;
		
		if ((questionMarkIndex != -1) || (payloadIndex != -1)) {
			// 有参数
			// xxxxxx? 有问号，没有左括号
			// xxxxxx(xxx) 有左括号，没有问号
			
			// 只保留uri
			if (questionMarkIndex == -1) {
				result = action.substring(0, payloadIndex);
			} else if (payloadIndex == -1) {
				result = action.substring(0, questionMarkIndex);
			} else {
				result = action.substring(0, questionMarkIndex < payloadIndex ? questionMarkIndex : payloadIndex);
			}
		} else {
			result = action;
		}
		
		return result;
	}

	/**
	 * Uses method 0, so a non-empty url is submitted by GET.
	 */
	public static void dispatch(String action, String url) {
		dispatch(action, url, (byte)0);
	}
	
	/**
	 * The current page is read on the caller's thread, before the new thread starts.
	 */
	public static void dispatch(String action, String url, byte method) {
		WebPage page = PageNavigator.getInstance().getCurrentPage();
		dispatchAsync(page, action, url, method);
	}
	
	/**
	 * Passes delay straight to Thread.sleep, so it is in milliseconds.
	 */
	public static void dispatchDelayed(String action, String url, int delay) {
		WebPage page = PageNavigator.getInstance().getCurrentPage();
		dispatchAsyncDelayed(page, action, url, (byte)0, delay);
	}

	/**
	 * Runs only when both "(" and ")" are present with "(" before ")". For example, "Go(3)" gives
	 * name "go" and expression "3,". "f()" still runs, with an empty expression. "f" or "f(" does
	 * nothing.
	 */
	static void dispatchFunction(WebPage form, String action) {
		int beginIndex = action.indexOf("(");
		int endIndex = action.lastIndexOf(")");
		String functionName;
		
		if (beginIndex == -1 || endIndex == -1) {
			functionName = action;
		} else {
			functionName = action.substring(0, beginIndex);
			// The name is trimmed and lowercased only in the branch that uses it later.
			functionName = functionName.trim().toLowerCase();
		}
		
		// 括号内有参数表达式
		if (beginIndex <= (endIndex - 1)) {
			// 表达式
			String exprString = action.substring(beginIndex + 1, endIndex);
			// Appends a trailing comma, so the last argument ends with the same separator as the
			// others before it reaches ArgumentParser.
			exprString+=",";
			// 解析
			LinkedNodeList args = ArgumentParser.parse(exprString);
			Vector<Object> v = new Vector<Object>();
			
			// 计算表达式
			for (LinkedNode node = args.getHead(); node != null; node = node.next) {
				ScriptToken currentValue = (ScriptToken)node.getValue();
				
				// Token type 30 becomes an Integer and type 29 is passed as is. Tokens of any
				// other type are dropped, so argv can be shorter than the written argument list.
				if ((currentValue).getType() == 30) {
					//对整数类型的检测
					v.addElement(Integer.valueOf((currentValue).getValue().toString()));
				} else if ((currentValue).getType() == 29) {
					//对String类型的检测
					v.addElement((currentValue).getValue());
				}
			}
			
			//事件集合得到结果写入数组
			Object[] argv = new Object[v.size()];
			v.copyInto(argv);
			final boolean isLeftClick = functionName.equals("leftclick");
			
			if (isLeftClick){
				AppLog.logVerbose("******", "MUILServerUrl = " + AppConfig.getServerUrl());
			}
			
			// If the client was opened from a URL whose startUrl equals the configured server URL,
			// a "leftclick" action finishes the client and nothing else runs.
			if (isLeftClick 
					&& ClientHolder.getInstance().getClient()!=null 
							&& ClientHolder.getInstance().getClient().jumpedFromUrl 
							&& ClientHolder.getInstance().getClient().startUrl.equals(AppConfig.getServerUrl())) {
				//由URL唤起本地应用，且访问的URL与本地应用访问的URL相同，则直接返回首页
				ClientHolder.getInstance().getClient().finish();
				AppLog.logDebug("******", "跳转直接返回主页");
				return;
			}			
			AppLog.logVerbose("************", "functionName = " + functionName);
			//如果有自定义事件，则调用它
			if (null != form.animator) {
				AppLog.logDebug("test", "form.program.callFunction");
				form.animator.callFunction(functionName, argv, action);
			} else {
				LocalFunctions.invoke(functionName, argv);
			}
		}	
	}
	
	/**
	 * Each dispatch gets its own thread, so two actions can run at the same time and in no fixed
	 * order.
	 */
	public static void dispatchAsync(WebPage page, String action, String url, byte method) {
		DispatchThread thread = new DispatchThread(page, action, url, method);
		thread.start();
	}
	
	public static void dispatchAsyncDelayed(WebPage page, String action, String url, byte method, int delay) {
		DelayedDispatchThread thread = new DelayedDispatchThread(delay, page, action, url, method);
		thread.start();
	}

	/**
	 * Adds ";" to the action and uses an empty url with method 1, so no form is submitted.
	 */
	public static void dispatchSilently(String action) {
		WebPage page = PageNavigator.getInstance().getCurrentPage();
		dispatchAsync(page, action+";", "", (byte)1);
	}
	
	/**
	 * Runs on a dispatch thread. It logs any Exception or OutOfMemoryError and does not rethrow
	 * it, so callers never see a failure.
	 */
	public static void dispatchAction(WebPage page,String action,String url,byte method){
		try{
			if (!StringUtils.isEmpty(action)) {
				String uri = stripParams(action).toLowerCase();
				String revisedAction;
				
				// The prefix is matched on the lowercased name but cut from the original action,
				// so argument text keeps its case.
				if (uri.startsWith("function:")) {
					// 自定义事件
					uri = uri.substring("function:".length(), uri.length());
					//  原始action文本
					revisedAction = action.substring("function:".length(), action.length());
				} else if (uri.startsWith("cmd:")) {
					// 系统事件
					if (uri.equals("cmd:exit_app")) {
						((Client)ClientHolder.getInstance().getListener().getContext()).sendEmptyMessage();
						((Client)ClientHolder.getInstance().getListener().getContext()).finishWithAction(1);
					} else if(action.equals("cmd:open_web?url=http://wap.sz.gov.cn")){
						Uri parse=Uri.parse("http://wap.sz.gov.cn");
						Intent openbrowser = new Intent(Intent.ACTION_VIEW, parse);
						ClientHolder.getInstance().getListener().getContext().startActivity(openbrowser);
						return;
					}else{
						return;
					}
					
					return;
				} else {
					// 标准事件
					revisedAction = action;
				}
				
				// The check passes whenever revisedAction is non-empty, so in practice any
				// non-"cmd:" action is handed to dispatchFunction.
				String functionName = "";
				
				// 自定义事件
				if (LocalFunctions.isFunctionName(uri) || 
						((null != page.animator && page.animator.functions.containsKey(uri.toLowerCase()))) || 
						!StringUtils.isEmpty(revisedAction)) {
					functionName = revisedAction;
				}
				
				if (!StringUtils.isEmpty(functionName)) {
					ActionDispatcher.dispatchFunction(page, functionName);
				}
			}

			
			// 提交表单
			if (!StringUtils.isEmpty(url)) {
				// Method 1 means POST, and any other value means GET.
				if (method == 1) {
					page.submitPost(url);
				} else {
					page.submitGet(url);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	}
}
