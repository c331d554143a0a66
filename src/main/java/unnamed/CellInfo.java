/*
 * Plain holder for one cell tower's identifiers and radio type, filled by CellInfoCollector.
 */
package unnamed;

public class CellInfo {
	
	public  int cellId;
	
	public int locationAreaCode;
	
	public String mobileNetworkCode;
	
	public String mobileCountryCode;
	
	public String radioType;

}
