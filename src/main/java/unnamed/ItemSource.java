package unnamed;

/**
 * Marks a view that can stand as a list row (SMapLinearLayout, SMapRelativeLayout, LoadMoreView);
 * ItemAdapter passes the recycled row to PageWindowManager.getItem as one.
 */
public interface ItemSource {
}
