/*
 * Component that holds children. It lays itself out as wrap-content and reports its height as the
 * sum of its children's measured heights. It can also fetch a child page from a URL and hand the
 * result to a UI task run through the listener context's execute: AdditionalLoadTask,
 * RefreshChildrenTask, ApplyFetchedPageTask or RenderTask.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

public class ContainerComponent extends Component {
   protected String ownerName;

   public void setOwnerName(String ownerName) {
      this.ownerName = ownerName;
   }

   public String getOwnerName() {
      return this.ownerName;
   }

   /**
    * Fetches url resolved against the server URL and queues a task on the activity executor. An
    * empty ElementGroup for a PagedSearchView counts as an additional load with no items. A
    * non-empty page refreshes or appends by type. Returns true only when a task was queued.
    * Otherwise the loading dialog is dismissed, and a TabPanelComponent is still refreshed.
    */
   public boolean loadChildPage(String url, String type, String pageTitle, boolean is404) {
      boolean isSuccess = false;

      try {
         String pUrl = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url);
         // The fetcher is bound to the current page and released in the finally block even when
         // fetching throws.
         CachingPageFetcher fetcher = new CachingPageFetcher(PageNavigator.getInstance().getCurrentPage(), false);
         Component page;
         try {
            page = fetcher.fetchPage(pageTitle, is404, pUrl, PageNavigator.getInstance().getCurrentPage().getUserAgent());
         } finally {
            fetcher.release();
         }
         // Checked before the general branch: only an empty ElementGroup inside a PagedSearchView
         // counts as success, and any other empty or null result falls to the last branch.
         if (page != null && page.getChildren().size() == 0 && page instanceof ElementGroup && this instanceof PagedSearchView) {
            AdditionalLoadTask loadTask = new AdditionalLoadTask(this, this, page);
            ((Client) ClientHolder.getInstance().getListener().getContext()).execute(loadTask);
            isSuccess = true;
         } else if (page != null && page.getChildren().size() >= 1) {
            try {
               // Paged views go through updateChildren by type; other containers pass the whole
               // fetched page to ApplyFetchedPageTask.
               if (this instanceof PagedSearchView) {
                  RefreshChildrenTask refreshTask = new RefreshChildrenTask(this, type, this, page);
                  ((Client) ClientHolder.getInstance().getListener().getContext()).execute(refreshTask);
                  isSuccess = true;
               } else {
                  ApplyFetchedPageTask applyTask = new ApplyFetchedPageTask(this, page, this, type);
                  ((Client) ClientHolder.getInstance().getListener().getContext()).execute(applyTask);
                  isSuccess = true;
               }
            } catch (Exception e) {
               LoadingDialogManager.getInstance().dismissLoadingDelayed(0);
               isSuccess = false;
            }
         } else {
            LoadingDialogManager.getInstance().dismissLoadingDelayed(0);
            if (this instanceof TabPanelComponent) {
               RenderTask renderTask = new RenderTask(this, this);
               ((Client) ClientHolder.getInstance().getListener().getContext()).execute(renderTask);
            }
            isSuccess = false;
         }
      } catch (Exception e) {
         e.printStackTrace();
         isSuccess = false;
      }

      return isSuccess;
   }

   @Override
   public void layoutView() {
      // Goes through setSize, so the full applyLayout attribute parsing runs.
      this.setWrapContent();
   }

   @Override
   public int getMeasuredHeight() {
      // Recursive sum: leaves report 0 by default, so only subclasses that measure themselves add
      // height, and an empty container gives 0.
      int height = 0;
      if (this.children != null && this.children.size() > 0) {
         for(int i = 0; i < this.getChildren().size(); ++i) {
            height += this.getChildren().get(i).getMeasuredHeight();
         }
      }

      return height;
   }
}
