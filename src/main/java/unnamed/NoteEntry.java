package unnamed;

public class NoteEntry
{
	public String label;
	public String value;
	private String note;
	
	/**
	 * Never returns null; an empty or null note comes back as "".
	 */
	public String getNote()
	{
		return StringUtils.isEmpty( note ) ? "" : note;
	}
	
	public void setNote ( String note )
	{
		this.note = note;
	}

	/**
	 * @return the value
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue ( String value )
	{
		this.value = value;
	}
}
