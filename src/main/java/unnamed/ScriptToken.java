package unnamed;

import java.util.Vector;

public class ScriptToken implements ScriptTokenNames
{
	static final Vector typeList = new Vector();
	protected Object value;

	static
	{
		StringUtils.addAll(typeList, TYPE_NAMES);
	}

	private int type;

	public ScriptToken()
	{}

	/**
	 * An index within the type list stores that type's name as the value; any other index stores
	 * its decimal text, for example 42 gives "42".
	 */
	public ScriptToken(int t)
	{
		type = t;
		if (t < typeList.size())
		{
			setValue(typeList.elementAt(t));
		}
		else
		{
			setValue(String.valueOf(t));
		}
	}

	public ScriptToken(String str)
	{
		// A name not in the list gives type -1.
		type = typeList.indexOf(str);
		setValue(str);
	}

	public void setValue(Object newValue)
	{
		value = newValue;
	}

	public int getType()
	{
		return type;
	}

	public Object getValue()
	{
		return value;
	}

	private String typeName()
	{
		return type < 0 ? String.valueOf(type) : TYPE_NAMES[type];
	}

	@Override
	public String toString()
	{
		if (getValue() != null)
		{
			return "type = [ "+typeName()+" ] ,  value = [ "+getValue().toString()+"  ]";
		}
		else
		{
			return "type = [ "+typeName()+" ]";
		}
	}
}
