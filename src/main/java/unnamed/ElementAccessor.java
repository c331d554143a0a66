/*
 * Lets script code read and change a RequestData element by method name. Names are lowercased
 * first, so matching ignores case. Get-style calls wrap the element's value, text or a named
 * attribute in a ScriptValue; set-style calls write into the element and return null. The item
 * calls apply only when the element is a PageMap and look up or add child entries keyed by name.
 */
package unnamed;

public class ElementAccessor
{
	private RequestData element;

	public ElementAccessor(RequestData element)
	{
		this.element=element;
	}

	public Object invoke(String name, Object[] args)
	{
		Object value = null;
		name=name.toLowerCase();
		if (name.equals("getvalue"))
		{
			value = new ScriptValue(this.element.getParam(AttributeNames.attrValue));
		}
		else if (name.equals("setvalue"))
		{
			this.element.put(AttributeNames.attrValue, args[0].toString());
		}
		else if (name.equals("settext"))
		{
			this.element.put(AttributeNames.attrText, args[0].toString());
		}
		else if (name.equals("gettext"))
		{
			value = new ScriptValue(this.element.getParam(AttributeNames.attrText));
		}
		else if (name.equals("changeattribute"))
		{
			this.element.put(args[0].toString(),args[1].toString());
		}
		else if (name.equals("getattribute"))
		{
			value = new ScriptValue(this.element.getParam(args[0].toString()));
		}
		else if (name.equals("getitem"))
		{
			if (this.element instanceof PageMap)
			{
				RequestData item = ((PageMap) this.element).children.get(args[0].toString());

				if (item != null)
				{
					// An unknown item name, or an element that is not a PageMap, leaves the result
					// null.
					value = new ScriptValue((byte) 9, item);
				}
			}
		}
		else if (name.equals("additem"))
		{
			if ((this.element instanceof PageMap) && (args.length >= 2))
			{
				RequestData item = new RequestData(args[0].toString());
				item.put(AttributeNames.attrValue,args[1].toString());
				((PageMap) this.element).children.put(args[0].toString(), item);
			}
		}
		return value;
	}
}
