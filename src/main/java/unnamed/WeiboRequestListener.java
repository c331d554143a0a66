package unnamed;

/**
 * Callback offering an error message or a WeiboException.
 */
public abstract interface WeiboRequestListener {
	public abstract void onError(String error);

	public abstract void onSelected(WeiboException e);
}
