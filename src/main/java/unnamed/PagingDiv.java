/*
 * Drives page-by-page loading of a bound list container. Paging state is read from the component's
 * attributes when it becomes ready or when properties are pushed, with PageIndex kept one past the
 * pageindex attribute so that it names the next page to fetch. LoadUrl and onLoadMore first ask
 * isPagingDone: when paging is finished they call setLoading(true) on the view and dispatch the
 * onendedit action, and otherwise requestData appends the paging query to the URL and queues an
 * asynchronous list task on the page's session. The component's view is a LoadMoreView that calls
 * back into onLoadMore.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 分页的DIV组件
 * 根据UI配置信息和后台返回数据，进行列表的分页请求
 * 
 */
public class PagingDiv extends Component implements OnLoadMoreListener
{
	/**
	 * 当前页索引
	 */
	public int				PageIndex	= 0;
	/**
	 * 总页数
	 */
	public int				PageCount	= 0;
	/**
	 * 总数据量
	 */
	public int				RecordCount	= 0;
	
	/**
	 * 每页数据量
	 */
	public int				PageSize	= 0;
	/**
	 * 当前绑定的DIV组件
	 */
	public Component		BindingDiv	= null;
	
	/**
	 * Runs when a refresh URL is pushed. Unlike onLoadMore, an empty URL dispatches a fixed
	 * message and no onclick action is tried.
	 */
	public synchronized void LoadUrl(String url)
	{
		String eDispatch = getAttributeOrEmpty("onendedit");
		if (this.isPagingDone())
		{
			this.setLoading(true);
			if (!StringUtils.isEmpty(eDispatch))
			{
				ActionDispatcher.dispatchSilently(eDispatch);
			}
			return;
		}
		if ((BindingDiv != null) && (BindingDiv instanceof ListContainer))
		{
			if (!StringUtils.isEmpty(url))
				requestData(url, (ListContainer) BindingDiv, eDispatch);// 请求数据
			else
			{
				
				ActionDispatcher.dispatchSilently("can not start!");
			}
			
			return;
		}
		
		ActionDispatcher.dispatchSilently("binding div not find!");
	}
	
	/**
	 * 返回追加在url后面的分页参数
	 */
	public String buildQuery(String url, ListContainer listDiv)
	{
		// The separator depends on whether the URL already has a query. For "list" with itemCount
		// 12, PageCount 3, PageIndex 2 and PageSize 10, the result is
		// "?recordcount=12&pagecount=3&pageindex=2&pagesize=10". The recordcount sent is the
		// number of items already in the list, not RecordCount.
		String separator;
		if (url.indexOf("?", 0) < 0)
		{
			separator = "?";
		}
		else
		{
			separator = "&";
		}
		return separator + "recordcount=" + listDiv.itemCount + "&pagecount=" + this.PageCount + "&pageindex="
				+ this.PageIndex + "&pagesize=" + this.PageSize;
	}
	
	@Override
	public synchronized void onLoadMore()
	{
		String eDispatch = getAttributeOrEmpty("onendedit");
		if (this.isPagingDone())
		{
			this.setLoading(true);
			if (!StringUtils.isEmpty(eDispatch))
			{
				ActionDispatcher.dispatchSilently(eDispatch);
			}
			
		}
		else
		{
			// The URL comes from the url attribute; when it is empty, the onclick action is
			// dispatched instead, so a page can load more through its own action.
			String url = getAttributeOrEmpty(AttributeNames.attrUrl);
			if ((BindingDiv != null) && (BindingDiv instanceof ListContainer))
			{
				if (!StringUtils.isEmpty(url))
					requestData(url, ((ListContainer) BindingDiv), eDispatch);
				else
				{
					String eclicks = getAttributeOrEmpty(AttributeNames.attrOnClick);
					if (!StringUtils.isEmpty(eclicks))
					{
						ActionDispatcher.dispatchSilently(eclicks);
					}
					else
						ActionDispatcher.dispatchSilently("can not start!");
				}
			}
			else
				ActionDispatcher.dispatchSilently(" binding div not find!");
		}
	}
	
	@Override
	public void setExtraText(String text)
	{
		extraText = text;
		if (view != null)
		{
			// Treats the view as a StyledButton; its layout params are resized to the component's
			// layout size and handled as LinearLayout params whenever they are not RelativeLayout
			// ones.
			StyledButton pBtn = (StyledButton) view;
			pBtn.setText(text);
			ViewGroup.LayoutParams param = view.getLayoutParams();
			if (param != null)
			{
				if (param instanceof RelativeLayout.LayoutParams)
				{
					((RelativeLayout.LayoutParams) param).width = getLayoutWidth();
					((RelativeLayout.LayoutParams) param).height = getLayoutHeight();
					view.setLayoutParams(param);
				}
				else
				{
					((LinearLayout.LayoutParams) param).width = getLayoutWidth();
					((LinearLayout.LayoutParams) param).height = getLayoutHeight();
					view.setLayoutParams(param);
				}
			}
		}
	}
	
	@Override
	public void putPropertyIfAllowed(String key, String value)
	{
		// A refresh URL is resolved against the server URL and loaded at once. The method returns
		// before the superclass sees this key.
		if (AttributeNames.attrRefreshUrl.equalsIgnoreCase(key))
		{
			String url = PathResolver.getInstance().resolveRelative(
					AppConfig.getServerUrl(), value);
			LoadUrl(url);
			return;
		}
		
		super.putPropertyIfAllowed(key, value);
		if (AttributeNames.attrPageIndex.equalsIgnoreCase(key))
		{
			// Stored plus one so that PageIndex names the next page to request; parseInt throws
			// NumberFormatException on a non-numeric value, here and for the other counts.
			this.PageIndex = Integer.parseInt(value);
			this.PageIndex++;// 下一页
		}
		else if ("pagecount".equalsIgnoreCase(key))
			this.PageCount = Integer.parseInt(value);
		else if ("recordcount".equalsIgnoreCase(key))
			this.RecordCount = Integer.parseInt(value);
		else if ("pagesize".equalsIgnoreCase(key))
			this.PageSize = Integer.parseInt(value);
		else if ("binding-div".equalsIgnoreCase(key))
			this.BindingDiv = page.getControl(value);
	}
	
	public synchronized void requestData(String url, ListContainer lc, String doneDispatch)
	{
		// The task carries the messages and actions named by attributes, the bound list to fill
		// and this component. It is added to the page session, and the session is flushed right
		// away.
		url = url.trim() + this.buildQuery(url, lc);
		ListDataTask task = new ListDataTask(page, true, url);
		task.loadingMessage = this.getAttributeOrEmpty(AttributeNames.attrTitle);
		task.successMessage = this.getAttributeOrEmpty("ondataloaded");
		task.failMessage = this.getAttributeOrEmpty("getdatafailed");
		task.pageUrl = this.getAttributeOrEmpty("ondataarrive");
		task.emptyMessage = this.getAttributeOrEmpty("getnodata");
		task.useAsync = true;
		task.listComponent = (ListContainer) this.BindingDiv;
		task.formComponent = this;
		task.loadingHint = doneDispatch;
		task.requestId = this.getAttributeOrEmpty("postid");
		page.getSession().addSingleAction(task);
		page.getSession().flush();
	}
	
	@Override
	public void destroy(boolean bRecursive)
	{
		BindingDiv = null;
		super.destroy(bRecursive);
	}
	
	/**
	 * pagesize和recordcount同时存在时可以使用pagesize来判断是否翻页结束
	 */
	public boolean isPagingDone()
	{
		// Paging is done when PageIndex passes PageCount (PageCount 5, PageIndex 6), or, with
		// RecordCount set, when the pages requested exceed it or the list already holds that many
		// items: RecordCount 45, PageSize 10 and PageIndex 5 give 50 > 45, so paging is done. With
		// all counts zero it returns false.
		boolean pageFlag = false;
		if ((PageCount > 0) && (PageIndex > PageCount))
			pageFlag = true;
		else if (RecordCount > 0)
		{
			if (PageSize > 0)
			{
				pageFlag = ((PageIndex * PageSize) > RecordCount)
						|| ((BindingDiv != null) && (BindingDiv instanceof ListContainer) && (((ListContainer) BindingDiv).itemCount >= RecordCount));
			}
			else
			{
				pageFlag = (BindingDiv != null) && (BindingDiv instanceof ListContainer)
						&& (((ListContainer) BindingDiv).itemCount >= RecordCount);
			}
		}
		return pageFlag;
	}
	
	public synchronized void nextPage()
	{
		this.PageIndex++;
	}
	
	public void readPagingState()
	{
		// Re-reads the same paging values as onReady, without rebinding or relabeling, then calls
		// setLoading(false) on the view.
		this.PageIndex = Integer.parseInt(this.getAttribute(AttributeNames.attrPageIndex, "0"));
		this.PageIndex++;
		this.PageCount = Integer.parseInt(this.getAttribute("pagecount", "0"));
		this.RecordCount = Integer.parseInt(this.getAttribute("recordcount", "0"));
		this.PageSize = Integer.parseInt(this.getAttribute("pagesize", "0"));
		if (view != null)
			((LoadMoreView) view).setLoading(false);
	}
	
	@Override
	public void applyFullWidth()
	{
		if (view == null)
		{
			// The LoadMoreView is created only once; onReady then fills in the paging state, the
			// bound list and the labels.
			view = new LoadMoreView(page.getHost().getContext(), this);
			((LoadMoreView) view).setListener(this);
			this.onReady();
		}
	}
	
	@Override
	public void onReady()
	{
		if (view != null)
		{
			this.applyVisibility();
			((LoadMoreView) view).refresh();
			// Missing attributes default to "0", which makes PageIndex 1 and leaves the other
			// counts at zero.
			this.PageIndex = Integer.parseInt(this.getAttribute(AttributeNames.attrPageIndex, "0"));
			this.PageIndex++;
			this.PageCount = Integer.parseInt(this.getAttribute("pagecount", "0"));
			this.RecordCount = Integer.parseInt(this.getAttribute("recordcount", "0"));
			this.PageSize = Integer.parseInt(this.getAttribute("pagesize", "0"));
			String bvName = this.getAttributeOrEmpty("binding-div");
			// The bound component is looked up by name on each call; if it is not a ListContainer,
			// later loads dispatch the binding-not-found message.
			BindingDiv = this.page.getControl(bvName);
			String loadText = this.getAttributeOrEmpty("load-text");
			if (!StringUtils.isEmpty(loadText))
				((LoadMoreView) view).moreLabel = loadText;
			loadText = this.getAttributeOrEmpty("loading-text");
			if (!StringUtils.isEmpty(loadText))
				((LoadMoreView) view).loadingLabel = loadText;
			loadText = this.getAttributeOrEmpty("loaded-text");
			if (!StringUtils.isEmpty(loadText))
				((LoadMoreView) view).loadedLabel = loadText;
		}
	}
	
	public void setLoading(boolean loading)
	{
		if (view != null)
			((LoadMoreView) view).setLoading(loading);
	}
	
	@Override
	public void layoutView()
	{
		this.setWrapContent();
	}
	
	@Override
	public void notifyChanged()
	{
		if (view != null)
			((LoadMoreView) view).trackExposure();
	}
	
	@Override
	public void onDetach()
	{
		// Detaching reruns onReady, which resets the paging state from the attributes.
		this.onReady();
	}
}
