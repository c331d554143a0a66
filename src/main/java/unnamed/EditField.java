/*
 * Binds a text input component either to its own TextFieldInputView or, in delegate mode, to an
 * EditItem that receives most calls. layoutView reads the attributes, including the
 * disorderkeyboard switch, so it must run before applyFullWidth, which picks the mode once,
 * creates the view and calls onReady. The typed text is cached in label: getDefaultText refreshes
 * it from the view, while getExtraText and getScriptLabel return the cached copy.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Edit field that either owns a TextFieldInputView or, when disorderkeyboard is "true",
 * forwards most calls to an EditItem delegate.
 */
public class EditField extends BaseLeafItem {

	protected String maxLength;
	protected String leftIcon;
	protected String rightDelete;
	protected String inputType;
	protected String placeholder = null;
	protected String format = null;
	protected String disorderKeyboard ="false";// 自定义乱序键盘
	
	/**
	 * Non-null only in delegate mode. Then view is the delegate's view, so every
	 * TextFieldInputView or EditText cast below is guarded by this check.
	 */
	EditItem delegate = null;

	@Override
	public void onStart()
	{
		// Sets the soft keyboard's action key to Done on the component's own view.
		if (delegate == null && view != null){
			((TextFieldInputView) view).setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
	}

	@Override
	public void onStop(){
		if (delegate == null){
			((TextFieldInputView) view).performClick();
		}
	}

	@Override 
	public void setExtraText(String text)
	{
		if (delegate != null){
			delegate.setExtraText(text);
		}
		else{
			onBindText(text);
		}
	}

	@Override
	public void destroy(boolean dummy)
	{
		if (delegate != null){
			delegate.destroy(dummy);
		}
		else{
			super.destroy(dummy);
		}
	}

	@Override
	public void onEnter(){

	}


	public String getMaxLength() {
		return maxLength;
	}

	public String getLeftIcon() {
		return leftIcon;
	}

	public String getRightDelete() {
		return rightDelete;
	}

	public String getInputType() {
		return inputType;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public String getFormat() {
		return format;
	}

	@Override
	public void applyFullWidth()
	{
		// Runs only while no view exists, so the mode is chosen once. In delegate mode the
		// EditItem shares this component's properties map and page, then lays out and builds
		// itself, and its view becomes this component's view.
		if (view == null){
			if ("true".equalsIgnoreCase(disorderKeyboard)){
				delegate = new EditItem();
				delegate.properties = properties;
				delegate.page = page;
				delegate.layoutView();
				delegate.applyFullWidth();
				view = delegate.getView();
			}
			else {
				view = new TextFieldInputView(page.getHost().getContext(), this);
			}
			onReady();
		}
	}


	@Override
	public void onReady(){
		// Style is applied only to the component's own view; visibility is applied in both modes,
		// and a failure there is printed rather than thrown.
		if (view != null && delegate == null){
			((TextFieldInputView) view).applyStyle();
		}

		try {
			applyVisibility();
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void focusView(Object[] args) {

		// With exactly one argument and a non-empty target, "300" is added as the second argument,
		// so ["a"] becomes ["a","300"]; null arguments are ignored.
		if (args != null){
			Object[] argz = new Object[2];
			if (args.length == 1 && !StringUtils.isEmpty(getTarget())){
				argz[0] = args[0];
				argz[1] = "300";
				super.focusView(argz);
			} else {
				super.focusView(args);
			}
		}
	}

	@Override
	public void layoutView() {

		styleAttributes.setAttribute("font-color", "black");
		styleAttributes.setAttribute("padding","0,0,0,0");
		setSize(-1,-2);
		label = properties.get(AttributeNames.attrValue);
		placeholder = properties.get(AttributeNames.attrAutoCompleteType);
		format = properties.get(AttributeNames.attrAutoCompleteDataSource);
		inputType =  properties.get(AttributeNames.attrHint);

		rightDelete = getAttributeOrEmpty("right-delete");
		leftIcon = getAttributeOrEmpty("left-icon");
		// maxlength defaults to "0" and disorderkeyboard to "false" when absent.
		maxLength = getAttribute("maxlength","0");

		setLabel(stripWhitespace(label));
		disorderKeyboard = getAttribute("disorderkeyboard","false");
	}

	@Override
	public void setLabel(String text)
	{
		// Only stores the text; onBindText is what also writes it into the view.
		label = text;
	}
	
	  @Override
	  public void toggleKeyboard(Object[] args)
	    {
		  	// A single argument gets "600" appended as the second argument, with no target check,
		  	// unlike focusView; null arguments are ignored.
		  	if(args!=null) {
				Object[] argz = new Object[2];
				if (args.length == 1) {
					argz[0] = args[0];
					argz[1] = "600";
					super.toggleKeyboard(argz);
				} else {
					super.toggleKeyboard(args);
				}
			}
	    }

	@Override
	public String getExtraText() {
		
		if (delegate != null){
			return delegate.getExtraText();
		}

		return label;
	}

	@Override
	public String getDefaultText() {

		String ret = "";

		if (delegate != null){
			ret = delegate.getDefaultText();
		}
		else {
			// Refreshes the cached label from the view; if reading fails, the previous label is
			// used. A null label makes the result the text "null".
			try {
				label = ((EditText) view).getText().toString();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			ret = ret + label;
		}

		return ret;
	}

	@Override
	public void release() {
		if (delegate != null){
			delegate.release();
		}
		else {
			super.release();
		}
	}

	@Override
	public int getMeasuredHeight()
	{
		if (delegate != null){
			return delegate.getMeasuredHeight();
		}

		// Returns a success flag rather than a height: the current text is stored in the page
		// under elementId, giving 1 when addParam succeeds and 0 otherwise. If the text cannot be
		// read, null is stored.
		String text = null;

		try {
			text = ((EditText) view).getText().toString();
		}
		catch (Exception ex){
			ex.printStackTrace();
		}

		boolean ret = page.addParam(elementId, text);
		if(ret == true){
			return 1;
		} else {
			AppLog.logDebug("head-hidden", "setvalue error:" + elementId);
			return 0;
		}
	}

	@Override
	public void onBindText(String text) {

		if (delegate != null){
			delegate.onBindText(text);
		}
		else {
			// Keeps label in step with the view and puts the cursor after the last character.
			label = text;
			((EditText) view).setText(label);
			((EditText) view).setSelection(label.length());
		}
	}

	@Override
	public void onNameSet(String value) {
	}

	@Override
	public String getScriptLabel() {
		return label;
	}


}
