package unnamed;

/**
 * 搜索状态回调接口
 */
public interface SearchCallback {

	/**
	 * 搜索将要开始
	 */
    public void onSearchStart();
    
    /**
     * 搜索的结果
     */
    public void onSearchResult(String result);
    
    /**
     * 用户清空搜索条件, 初始化UI
     */
    public void onSearchReset();
}
