/*
 * Callback told which banner item a user picked.
 */
package unnamed;

public interface ItemCallback {
	
	void onSelected(BannerItem item);
}
