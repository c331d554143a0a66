/*
 * Maps script method calls on one Component to Java calls. invokeGetter serves queries and content
 * loads and returns a ScriptValue, or null for branches that only act; invokeSetter applies
 * changes and returns nothing. Both lower-case the name and compare case-insensitively, so scripts
 * may write names in any case. A getter name with no branch of its own goes to invokeAsync, which
 * starts a ClientCallThread and waits on a DialogResult for at most 100 ms. Branches that read
 * params entries expect the caller to pass enough of them.
 */
package unnamed;

import android.view.View;

import com.ixnelix.input.KeyboardEditTextBase;

public class ComponentScriptHandler {

	/**
	 * The component every branch acts on, set by the constructor.
	 */
	private Component component;
	
	public ComponentScriptHandler(Component comp) {
		this.component = comp;
	}

	
	//[解释]即消息调用-在java中的体现
	
	public Object invokeGetter(String param, Object[] params) {

		// Left null by branches that only act, such as clearText, the inner-xml loads and the
		// forwarded async call.
		ScriptValue returnValue = null;
		// [解释]这里的方法参数全部小写化了
		String method = param.toLowerCase();

		// [解释]获取组件值
		if (method.equalsIgnoreCase("getValue")) {

			returnValue = new ScriptValue(component.getDefaultText());
		}
		
		//获取子节点
		else if (method.equalsIgnoreCase("getChild")) {

			// Script numbers may arrive as decimals, so the index is parsed as a float and
			// truncated: "2" and "2.9" both select child 2.
			int index = (int) Float.parseFloat(params[0].toString());
			Component child = component.getChildAt(index);
			returnValue = new ScriptValue((byte) 4, child);

		}
		// 获取文字
		else if (method.equalsIgnoreCase("getText")) {
			returnValue = new ScriptValue(component.getExtraText());
		}
		
		//清除文字
		 else if (method.equalsIgnoreCase("clearText")) {

			 View view = component.getView();

			 // Only keyboard edit views are cleared; for any other view nothing happens and null
			 // is returned.
			 if (view instanceof KeyboardEditTextBase) {
				 ((KeyboardEditTextBase) view).clearText();
	           }
			 
		 }
		
		// 有没有选中
		else if (method.equalsIgnoreCase("isChecked")) {

			// Reads the same clickable string that setChecked writes, interpreted by
			// StringUtils.isTrue.
			boolean clickable = StringUtils.isTrue(component.getClickable());
			returnValue = new ScriptValue((byte) 6, Boolean.valueOf(clickable));
		}
		// 子节点数量
		else if (method.equalsIgnoreCase("size")
				|| method.equalsIgnoreCase("getChildLength")
				||"getitemcount".equalsIgnoreCase(method)) {

			// The three aliases return the same child count, wrapped as an Integer with tag 1.
			returnValue = new ScriptValue((byte) 1,
					new Integer(component.getChildCount()));
		}
		
		else if (method.equalsIgnoreCase("getIndex")) {

			returnValue = new ScriptValue((byte) 1,
					new Integer(component.getOffset()));
		}
		
		

		// 是否可以返回上一页
		else if (method.equalsIgnoreCase("cangoback")) {

			// cangoback reports isInteractive; cangoforward below reports isScrollable.
			boolean backable = component.isInteractive();

			returnValue = new ScriptValue((byte) 6, backable);

		}
		else if (method.equalsIgnoreCase("getPressState")) {

			// Reads the public pressed field directly.
			boolean backable = component.pressed;

			returnValue = new ScriptValue((byte) 6, backable);

		}
		// 是否可以前进到下一页
		else if (method.equalsIgnoreCase("cangoforward")) {

			boolean forwardable = component.isScrollable();

			returnValue = new ScriptValue((byte) 6, forwardable);
		}
		
		////判断是否显示
		else if (method.equalsIgnoreCase("getvisible")) {

			// Only "true" in any letter case counts as visible; the visibility string must not be
			// null.
			boolean visible = component.getVisibility().equalsIgnoreCase("true");
			if (visible) {
				returnValue = new ScriptValue((byte) 6, true);

			} else {
				returnValue = new ScriptValue((byte) 6, false);

			}
		}
		else if (method.equalsIgnoreCase("getattribute")) {

			// Requires exactly one argument, the attribute key; any other count leaves the result
			// null.
			if (params != null && params.length == 1) {
				String key = params[0].toString();
				String attr = component.getAttributeOrEmpty(key);
				returnValue = new ScriptValue((byte) 2, attr);
			}
		}
		else if (method.equalsIgnoreCase("getenable")) {
			String enabledStr = component.getEnabledState();
			returnValue = new ScriptValue((byte) 2, enabledStr);
		}
		
		else if (method.equalsIgnoreCase("appendinnerxmlbyxml")) {

			String htmlStr = params[0].toString();

			ComponentUpdater operator = new ComponentUpdater();

			// The mode travels through refreshInnerXml to InnerXmlUpdateTask, which passes
			// 'allrefresh' on as is and any other value as 'additional'. The xml variants parse
			// params[0] directly.
			operator.updateInnerXml(component, htmlStr, "additional",
					"GET", false);
		} else if (method.equalsIgnoreCase("replaceinnerxmlbyxml")) {

			String htmlStr = params[0].toString();

			ComponentUpdater operator = new ComponentUpdater();

			operator.updateInnerXml(component, htmlStr, "allrefresh",
					"GET", false);
		} else if (method.equalsIgnoreCase("appendinnerxmlbyurl")) {

			String url = params[0].toString();

			ComponentUpdater operator = new ComponentUpdater();

			// The url variants treat params[0] as a path resolved against the server URL. It is
			// fetched before the same mode handling applies.
			operator.updateInnerXmlFromUrl(component, url, "additional",
					"GET", false);
		} else if (method.equalsIgnoreCase("replaceinnerxmlbyurl")) {

			String url = params[0].toString();

			ComponentUpdater operator = new ComponentUpdater();

			operator.updateInnerXmlFromUrl(component, url, "allrefresh",
					"GET", false);
		}

		// widget select component
		else if (method.equalsIgnoreCase("setselectedvalue")) {

			// Only dropdown widgets react; for other components the call does nothing.
			if (component instanceof DropdownListWidget) {

				String spinnerValue = params[0].toString();
				((DropdownListWidget) component).selectItemByValue(spinnerValue);

			}
		} else if (method.equalsIgnoreCase("getbilldata")) {

			if (component instanceof BillComponent) {

				BillComponent billCom = (BillComponent) component;
				billCom.loadBillData();
			}
		}
		else if (method.equalsIgnoreCase("setenable")) {

			String enable = params[0].toString();
			component.setEnabledFlag(enable);

		}
		
		else if (method.equalsIgnoreCase("loaddata")) {

			if (component instanceof MyRightPanel) 
			{
				MyRightPanel b=(MyRightPanel)component;
				b.refreshRights();
			}

		}
		// invoke asynchronous method
		else 
		{

			// Unmatched names run through the client on a separate thread; this getter still
			// returns null.
			this.invokeAsync(method, params);
		}

		return returnValue;
	}

	/**
	 * Applies a script assignment or command to the component; a name with no branch is ignored
	 * without error.
	 */
	protected void invokeSetter(String param, Object[] params) {

		String method = param.toLowerCase();
		// [解释]设置组件是否被选中
		if (method.equalsIgnoreCase("setChecked")) {

			// Stores the raw first argument as the clickable string that isChecked reads.
			component.setClickable(params[0].toString());
		} 
		// [解释]设置组件文字
		else if (method.equalsIgnoreCase("setText")) {

			// 目前设置的text是字符串类型
			component.setExtraText(params[0].toString());

		}
		// [解释]设置组件值
		else if (method.equalsIgnoreCase("setValue")) {

			// 目前设置的text是字符串类型
			component.onBindText(params[0].toString());

		}
		//setSrc
		else if (method.equalsIgnoreCase("setSrc")) {
			//empty now
		}
		else if (method.equalsIgnoreCase("setIndex")
				||method.equalsIgnoreCase("selectedIndex")
				) {
			
			try{
				// Unlike getChild, this uses Integer.parseInt, so "2.0" throws; the exception is
				// printed and the order stays as it was.
				int index=Integer.parseInt(params[0].toString());
				component.setOrder(index);
			}catch(Exception ed){
				ed.printStackTrace();
			}
			
			
		}
		else if (method.equalsIgnoreCase("setVisibility")) {

			String visible = params[0].toString();

			// setVisibility turns the view on only for "true" in any case, while setvisible below
			// passes the raw string to setVisibilityFlag.
			if (visible.equalsIgnoreCase("true")) {
				component.setViewVisible(true);

			} else {
				component.setViewVisible(false);

			}
		} else if (method.equalsIgnoreCase("setvisible")) {

			String visible = params[0].toString();

			component.setVisibilityFlag(visible);
		}
		//add
		else if (method.equalsIgnoreCase("add")
				||"additem".equalsIgnoreCase(method)) {
			component.onCommand(params);
		} else if (method.equalsIgnoreCase("addchild")) {
			component.onExecute(params);

		}

		else if (method.equalsIgnoreCase("goback")) {

			component.onShow();
		}
		else if (method.equalsIgnoreCase("goforward")) {

			component.onTouchEnd();
		} else if (method.equalsIgnoreCase("webpagestop")) {

			component.onHide();
		}

		// reload web page;
		else if (method.equalsIgnoreCase("webpagereload")) {

			component.onResume();
		}

		else if (method.equalsIgnoreCase("changeattribute")) {

			// With three arguments, the call goes to applyProperty with the third parsed as a
			// boolean ("TRUE" gives true, "yes" gives false) and an empty third string, and any
			// failure there is swallowed. Otherwise the first two arguments go to
			// putPropertyIfAllowed.
			if (params != null && params.length == 3) {
				try {
					boolean flag = Boolean.parseBoolean(params[2].toString());
					component.applyProperty(params[0].toString(), params[1].toString(), "", flag);
				} catch (Exception e) {
				}
			} else {
				String key = params[0].toString();
				String value = params[1].toString();
				component.putPropertyIfAllowed(key, value);
			}

		} else if (method.equalsIgnoreCase("cleancookie")) {

			component.clearWebCache();
		} else if (method.equalsIgnoreCase("setfocus")) {

			component.focusView(params);
		} else if (method.equalsIgnoreCase("setactiondone")) {

			component.onStart();
		} else if (method.equalsIgnoreCase("setinputtype")) {

			component.onNameSet(params[0].toString());
		} else if (method.equalsIgnoreCase("setkeyboardstate")) {

			// Only called when at least one argument is given.
			if (params != null && params.length > 0) {
				component.toggleKeyboard(params);
			}
		} else if (method.equalsIgnoreCase("reflect")) {

			component.onEvent(params);
		} else if (method.equalsIgnoreCase("perform")) {

			component.onStop();
		}

		else if (method.equalsIgnoreCase("playrotation")) {

			component.moveView(params);
		}

		else if (method.equalsIgnoreCase("deleteandreplacecomponenthandle")) {

			// params[0] is encoded with the platform default charset and parsed as markup for this
			// component's page. The resulting component is widened and takes this component's
			// place in both the component tree and the view hierarchy.
			CachingPageFetcher ld = new CachingPageFetcher(component.getPage(),false);
			Component comp=ld.parseResponse(component.getPage(), params[0].toString().getBytes(),"","");
	
			comp.applyFullWidth();
		
			ComponentUpdater op=new ComponentUpdater();
			
			op.replaceComponent(component, comp);

		} 
		else if (method.equalsIgnoreCase("setlayoutanimation")) {
			component.playLayoutAnimation();

		}
		else if (method.equalsIgnoreCase("deletetaggeopoint")) {

			String stringData = params[0].toString();
			String timeUri = params[1].toString();
			component.onAttributeSet(stringData, timeUri);

		} else if (method.equalsIgnoreCase("startcountdown")) {

			String id = params[0].toString();
			String display = params[1].toString();
			String timeUrl = params[2].toString();
			component.onPropertyChanged(id, display, timeUrl);

		}
		else if (method.equalsIgnoreCase("stopcountdown")) {

			component.onUnload();
		}
		
		else if (method.equalsIgnoreCase("saveaddposition")) {
			String data = params[0].toString();
			component.onSetWidth(data);
		} 
		else if (method.equalsIgnoreCase("setdistance")) {
			String data = params[0].toString();
			component.onSetPosition(data);
		} 
		else if (method.equalsIgnoreCase("getaddposition")) {
			String data = params[0].toString();
			component.onSetHeight(data);
		}
		else if (method.equalsIgnoreCase("startaddpoint")) {
		
			component.onExit();
		}
		else if (method.equalsIgnoreCase("selectwithtag")) {
			// Needs five arguments; with fewer, the array access throws out of this method.
			String name=params[0].toString();
			String first=params[1].toString();
			String second=params[2].toString();
			String third=params[3].toString();
			String fourth=params[4].toString();
			
			component.onPropertyGroup(name, first, second, third, fourth);
		}
		else if (method.equalsIgnoreCase("searchkeywords")) {
			
			
			String type=params[0].toString();
			
			String time=params[1].toString();
			
			component.onAttributeChanged(type, time);
		}
		else if (method.equalsIgnoreCase("showhiddenbutton")) {
			
			component.onScroll();
		}
		else if (method.equalsIgnoreCase("setpress")) {
			
			component.setPressed(params[0].toString());
		}
		else if (method.equalsIgnoreCase("seturl")) {
			
			component.onEditTextSet(params[0].toString());
		}
		else if (method.equalsIgnoreCase("loadscript")) {
			
			component.onSetStyle(params[0].toString());
		}
		else if (method.equalsIgnoreCase("toggle")) {
			
			component.onMeasure();
		}
		else if (method.equalsIgnoreCase("showpopupwindow")) {
			
			component.onTick();
		}
		else if (method.equalsIgnoreCase("hidepopupwindow")) {
			
			component.onRefresh();
		}
	}

	protected void invokeAsync(String method, Object[] params) {

		// A new holder per call, so concurrent calls do not share a wait object.
		DialogResult dialogResult = new DialogResult();

		ClientCallThread cct = new ClientCallThread(this);
		cct.setup(dialogResult, method, params);

		// The thread starts before the lock is taken. The confirmed check then skips the wait when
		// the holder is already marked; otherwise the wait returns on notify or after 100 ms,
		// whichever comes first.
		cct.start();

		synchronized (dialogResult) {

			try {
				if (!dialogResult.confirmed) {
					dialogResult.wait(100);
				}
			} catch (InterruptedException e) {
				// An interrupt ends the wait early; it is printed and the method returns normally.
				e.printStackTrace();
			}
		}
	}

}
