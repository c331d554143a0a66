/*
 * Holds what one card list row shows: value, image and address strings, plus an optional list of
 * CardDetail entries; the strings start as placeholder text.
 */
package unnamed;

import java.util.List;

public class CardInfo{
    String value = "value";
    String image = "image";
    String address = "address";
    String platinumCardWorkday = "PlatinumCardWorkday";
    String platinumCardHoliday = "PlatinumCardHoliday";
    String diamondCardWorkday = "DiamondCardWorkday";
    String diamondCardHoliday = "DiamondCardHoliday";
    String callNumber = "callnumber";
    
    /**
     * Stays null until setItems is called; CardListAdapter.getView treats a null list like an
     * empty one and hides every extra detail row.
     */
    List<CardDetail> items;
    
    public List<CardDetail> getItems() {
		return items;
	}

	public void setValue(String value) {
        this.value = value;
    }
    
    public void setItems(List<CardDetail> items) {
		this.items = items;
	}
    
	public String getValue() {
        return value;
    }
	
	public void setImage(String image) {
        this.image = image;
    }
    
	public String getImage() {
        return image;
    }

	public void setAddress(String address) {
        this.address = address;
    }
	public String getAddress() {
        return address;
    }

}
