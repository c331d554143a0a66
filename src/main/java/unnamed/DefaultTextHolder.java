/*
 * Holds three text values, each starting as an empty string rather than null.
 */
package unnamed;

public class DefaultTextHolder{	
	
	public String first = "";

	public String second = "";
	
	public String third = "";
	 
}
