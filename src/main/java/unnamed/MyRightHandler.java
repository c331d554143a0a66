/*
 * Handles results delivered to the rights entry view on this handler's thread. Message 0 carries
 * rights or card data for the current tab, message 1 carries account-switch info, and the
 * image-loaded id applies a finished bitmap. Messages are ignored until view is assigned. For
 * cached data with a known user type, the account key is written by a task posted 300 ms later.
 * Otherwise the account is cleared at once. Every message 0 also posts TabBarUpdater 300 ms later,
 * even when its data is null.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的权益入口栏Handler
 */
public class MyRightHandler extends Handler {
    public final int TYPE_RIGHTS = 0;
    public final int TYPE_CARDS = 1;
    public final int TYPE_NONE = 2;

    /**
     * Must be set before messages arrive; every message is dropped while it is null.
     */
    public SDkkjMyRightView view;

    ConfirmDialog dialog = null;

    @Override
    public void handleMessage(Message msg) {
        if (view == null)
            return;
        // Called before the message type is checked, so every message, including image loads and
        // unknown codes, resets this state.
        view.showEmptyOrTab(false);
        switch (msg.what) {
            case 0:// 获取权益数据
                // msg.obj must be a HashMap with String keys. Any other type throws
                // ClassCastException here.
                HashMap<String, Object> dataMap = (HashMap<String, Object>) msg.obj;
                if (dataMap != null) {
                    // hidden and idMap are applied before result is read, so they update the view
                    // on failure as well as on success.
                    HashMap<String, String> map = (HashMap<String, String>) dataMap.get("hidden");
                    HashMap<String, String> idMap = (HashMap<String, String>) dataMap.get("idMap");
                    view.applyInfoMaps(map, idMap);
                    // Unboxing throws NullPointerException if result is absent. Only TRUE takes
                    // the data branch.
                    if ((Boolean) dataMap.get("result")) {// 取到数据

                        // Tab 1 holds rights and tab 2 holds cards. Any other tab gets only the
                        // button flags below.
                        if (view.currentTab == 1) {// 赋值权益信息
                            // 赋值缓存id
                            if ("true".equals(dataMap.get("isCache"))
                                    && !StringUtils.isEmpty((String) LocalStorage.getValue("lastCheckUserType"))) {
                                // The key is written 300 ms later, so code that reads
                                // lastActivityAccount right after this message still sees the
                                // previous value.
                                postDelayed(new CacheActivityAccountTask(this), 300);
                            } else
                            {
                                // Example: isCache "false", or no stored user type, sets the
                                // account to null immediately.
                                view.lastActivityAccount = null;
                                AppLog.logError("MyRightHandler-info", " cacheId myRightsView.id1 = "
                                        + view.lastActivityAccount);
                            }

                            // Both values are stored even when null, replacing earlier ones.
                            view.pendingAccount = (String) dataMap.get("switch1");
                            view.fallbackAccount = (String) dataMap.get("switch2");

                            // A missing list keeps the rights items already shown.
                            ArrayList rightsList = (ArrayList) dataMap.get("rights");
                            if (rightsList != null) {
                                view.setRightItems(rightsList);
                            }
                        } else if (view.currentTab == 2) {// 赋值信用卡权益信息
                            // 赋值缓存id
                            if ("true".equals(dataMap.get("isCache"))
                                    && !StringUtils.isEmpty((String) LocalStorage.getValue("lastCheckUserType"))) {
                                AppLog.logError("MyRightHandler-info", " --- cache Id2 ---");
                                postDelayed(new CacheCardAccountTask(this),300);
                            } else
                            {
                                view.lastCardAccount = null;
                                AppLog.logError("MyRightHandler-info", " cacheId : myRightsView.id2 = "
                                        + view.lastCardAccount);
                            }

                            ArrayList cardList = (ArrayList) dataMap.get("cards");
                            // An empty list is treated like a missing one and shows header text
                            // instead of the gallery.
                            if (cardList != null && cardList.size() > 0) {

                                view.galleryItems = cardList;
                                view.setGalleryItems(cardList);
                            } else {// 没有权益数据，使用文本代替
                                HashMap<String, String> textMap = (HashMap<String, String>) dataMap.get("makecard");
                                String btn = null;
                                String text = null;
                                String jump = null;
                                // Each key may be absent, in which case setHeaderTexts receives
                                // null for it.
                                if (textMap != null) {
                                    btn = textMap.get("text");
                                    text = textMap.get("tips");
                                    jump = textMap.get("onclick");
                                    view.setHeaderTexts(text, btn, jump);
                                } else {
                                    // Without a makecard map, the default tip and button label are
                                    // used with an empty jump target.
                                    view.setHeaderTexts("您暂无白金卡权益，点击按钮进入白金卡申请页面。", "我要办卡",
                                            "");
                                }
                            }
                        }
                        // Runs for every successful result, whichever tab is current.
                        view.applyButtonFlag(idMap);
                    } else {// 取数据异常
                        String err = (String) dataMap.get("desc");
                        // On failure only the card tab gets header text. The card tab clears
                        // lastCardAccount; any other tab clears lastActivityAccount.
                        if (view.currentTab == 2) {//对于卡片添加默认文字
                            HashMap<String, String> textMap = (HashMap<String, String>) dataMap.get("makecard");
                            String btn = null;
                            String text = null;
                            String jump = null;
                            if (textMap != null) {
                                btn = textMap.get("text");
                                text = textMap.get("tips");
                                jump = textMap.get("onclick");
                                view.setHeaderTexts(text, btn, jump);
                            } else {
                                view.setHeaderTexts("您暂无白金卡权益，点击按钮进入白金卡申请页面。", "我要办卡",
                                        "");
                            }
                            view.lastCardAccount = null;
                        } else {
                            view.lastActivityAccount = null;
                        }
                    }
                    // The action is dispatched after the view is updated, whether the request
                    // succeeded or failed.
                    String action = (String) dataMap.get("action");
                    if (!StringUtils.isEmpty(action)) {
                        ActionDispatcher.dispatchSilently(action);
                    }
                }
                // 更新tab文字
                postDelayed(new TabBarUpdater(this), 300);
                break;
            case 1:// 获取切换帐户信息
                // Same map shape as message 0 without data lists. A null obj shows the error
                // dialog instead.
                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                if (map != null) {
                    HashMap<String, String> hidden = (HashMap<String, String>) map.get("hidden");
                    HashMap<String, String> idMap = (HashMap<String, String>) map.get("idMap");
                    view.applyInfoMaps(hidden, idMap);
                    String action = (String) map.get("action");
                    if (!StringUtils.isEmpty(action)) {
                        ActionDispatcher.dispatchSilently(action);
                    }
                } else {
                    // The dialog is stored on the handler so AccountInfoErrorFinishListener can check and
                    // dismiss it.
                    dialog = new ConfirmDialog(ClientHolder.getInstance().getClient(), "提示", "获取数据异常", 1,
                            new AccountInfoErrorFinishListener(this), null, new String[]{"确定"});
                    dialog.show();
                }
                break;
            // A resource id serves as the message code for finished image loads.
            case R.id.handler_image_loaded: {
                AppLog.logError("handler-info", "Handler_Image_Loaded");
                try {
                    // The bitmap is applied first. The task is then removed from the view's
                    // loaders by URL and released, so holder.bitmap is read before release runs.
                    ImageLoadTask holder = (ImageLoadTask) msg.obj;
                    if (holder != null) {
                        holder.applyBitmap(holder.bitmap);
                        view.imageLoaders.remove(holder.url);
                        holder.release();
                    }
                } catch (Exception e) {
                    // Exceptions are printed and swallowed, so a failing image does not propagate
                    // out of handleMessage.
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

}
