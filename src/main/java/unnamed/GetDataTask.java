/*
 * Loads list data for a ListDataTask on a worker thread. run optionally shows a loading message,
 * then fetchData sends a POST through NetworkSession and hands a 200 body to the manager's
 * parseXmlData. Afterwards run posts DataReadyAction through the manager's client, advances the
 * form's page on success and dispatches a result message. The manager's parseCancelled flag is
 * shared state: a map-token relogin sets it, which suppresses both parsing and every message.
 * setParams must be called before run because fetchData reads url and pageName.
 */
package unnamed;

class GetDataTask implements Runnable {
    String tag;
    int statusCode;
    /**
     * The owning manager supplies the page, requestId, parser, form and list components and the
     * message strings.
     */
    final ListDataTask pageManager;
    String url;
    String pageName;
    boolean useCache;
    boolean forceLoad;
    boolean loaded;
    /**
     * The live request. fetchData's finally releases it; cancel releases it and sets it to null,
     * so that finally skips it.
     */
    NetworkSession request;
    long startTime;
    /**
     * Written by run and read by DataReadyAction whenever the client executes it.
     */
    boolean updated;
    
    GetDataTask(ListDataTask manager) {
        this.pageManager = manager;
        this.url = null;
        this.pageName = null;
        this.useCache = false;
        this.forceLoad = false;
        this.loaded = false;
        this.request = null;
        this.startTime = 0L;
        this.updated = false;
    }
    
    public void cancel() {
        try {
            if (this.request != null) {
                this.request.release();
                this.request = null;
                AppLog.logInfo("cache", "getdata is canceled");
            }
        }
        catch (Exception ex) {
            AppLog.logInfo("cache", "getdata is canceled occur error");
        }
    }
    
    public void setParams(final String url, final String pageName, final String tag, final boolean useCache, final boolean forceLoad) {
        this.url = url;
        this.pageName = pageName;
        this.tag = tag;
        this.useCache = useCache;
        this.forceLoad = forceLoad;
    }
    
    /**
     * True only when a 200 reply with a non-empty body was parsed by parseXmlData and parseCancelled
     * was not set. Every failure, including exceptions, yields false.
     */
    public boolean fetchData() {
        String errMsg = null;
        byte[] data = null;
        boolean loaded = false;
        try {
            this.statusCode = -1;
            try {
                AppLog.logInfo("GetListItemTask", this.pageName);
                this.request = new NetworkSession(this.pageManager.page, this.url, this.pageName, "POST");
                this.request.setupHeaders();
                this.request.addCookies();
                // With useCache and a non-empty requestId, the request is submitted for that post
                // id. When the id is "0", neither submit method is called and the body is sent
                // without either one. In every other case submitBody(useCache) is used.
                if (this.useCache && this.pageManager.requestId != null && !this.pageManager.requestId.equals("")) {
                    if (!this.pageManager.requestId.equals("0")) {
                        this.request.submitForPostId(this.pageManager.requestId);
                    }
                }
                else {
                    this.request.submitBody(this.useCache);
                }
                this.request.sendBody();
                switch (this.request.getResponseCode()) {
                    case 200: {
                        this.request.saveCookies("Set-Cookie");
                        // A map token forces a re-login. Setting parseCancelled first skips parsing
                        // here and suppresses the result message in run().
                        if (this.request.hasMapToken) {
                            this.pageManager.parseCancelled = true;
                            this.request.relogin(this.pageManager.page);
                        }
                        else {
                            data = this.request.readBody();
                            // A missing or empty body counts as a failure and gets a network error
                            // message.
                            if (data == null || data.length == 0) {
                                errMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
                            }
                        }
                        break;
                    }
                    default: {
                        // Any status other than 200 sets an error message, so parsing is skipped.
                        errMsg = "\u5f53\u524d\u7f51\u7edc\u4e0d\u7ed9\u529b,\u8bf7\u68c0\u67e5\u7f51\u7edc\u914d\u7f6e";
                        break;
                    }
                }
                if (!this.pageManager.parseCancelled && StringUtils.isEmpty(errMsg)) {
                    // The parse result goes into the field first and is copied to the local
                    // variable after the finally block.
                    this.loaded = this.pageManager.parseXmlData(data);
                }
                else {
                    this.loaded = false;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if (this.request != null) {
                    this.request.release();
                }
            }
            loaded = this.loaded;
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return loaded;
    }
    
    @Override
    public void run() {
        // The loading message is shown only when it is non-empty, and dispatchRefresh after the
        // fetch is paired with it.
        boolean hasLoadingMessage = !StringUtils.isEmpty(this.pageManager.loadingMessage);
        if (hasLoadingMessage) {
            this.pageManager.sendRequest(this.pageManager.loadingMessage, true);
        }
        final boolean fetchData = this.fetchData();
        if (hasLoadingMessage) {
            this.pageManager.dispatchRefresh();
        }
        if (this.pageManager.formComponent != null) {
            final DataReadyAction dataReadyAction = new DataReadyAction(this);
            // The step is handed to the manager's client to execute rather than being run on this
            // thread.
            this.pageManager.client.execute(dataReadyAction);
        }
        if (!this.pageManager.parseCancelled) {
            String failMessage = null;
            // Captured before nextPage below moves the form to the next page.
            this.updated = (this.pageManager.formComponent != null && this.pageManager.formComponent.isPagingDone());
            if (!fetchData) {
                // On failure the manager's failMessage is used; if it is empty, nothing is
                // dispatched.
                failMessage = this.pageManager.failMessage;
            }
            else {
                if (this.pageManager.formComponent != null) {
                    this.pageManager.formComponent.nextPage();
                }
                // On success, finished paging selects loadingHint; otherwise successMessage.
                failMessage = ((!this.updated) ? this.pageManager.successMessage : this.pageManager.loadingHint);
                try {
                    // Waits 300 ms before dispatching. An interrupt is only printed, and the
                    // message is still sent.
                    Thread.sleep(300L);
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            // parseCancelled is checked again since it may change while this thread sleeps.
            if (!StringUtils.isEmpty(failMessage) && !this.pageManager.parseCancelled) {
                ActionDispatcher.dispatchSilently(failMessage);
            }
        }
    }
}
