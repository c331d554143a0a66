/*
 * Applies results delivered as Messages to a DKActionPage on the handler's thread. For what 0, obj
 * is a result HashMap whose "result" Boolean chooses the path. True fills the action and exclusive
 * lists, the identity number and the footer. False shows the "desc" text as an error. what 3 hides
 * the header and what 4 shows it. Other what values do nothing. The finally block dismisses the
 * page's loading dialog after every message, including early returns and caught exceptions.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import project.MyAction.activity.DKActionPage;

public class DKActionPageHandler extends Handler {
   final DKActionPage page;

   public DKActionPageHandler(DKActionPage actPage) {
      page = actPage;
   }

   @Override
   public void handleMessage(Message msg) {
      try {
         switch (msg.what) {
            case 0:
               HashMap resultMap = (HashMap)msg.obj;
               if (resultMap == null) {
                  break;
               }

               // A missing "result" key or a non-Boolean value throws here; the catch logs it and
               // finally still dismisses the loading dialog.
               boolean success = ((Boolean)resultMap.get("result")).booleanValue();
               if (success) {
                  // When queryOnlyFlag is set, as PageResultCallback does before a reload, the
                  // action group stays as it is. Only the exclusive list, identity number and
                  // footer are refreshed.
                  if (!page.queryOnlyFlag) {
                     String groupName = (String)MapUtil.getValueOrDefault(resultMap, "product_group_name", "");
                     String actType = (String)MapUtil.getValueOrDefault(resultMap, "actType", "");
                     DKActionPage.setActType(page, actType);
                     String actName = (String)MapUtil.getValueOrDefault(resultMap, "actName", "");
                     DKActionPage.setActName(page, actName);
                     ArrayList productList = (ArrayList)MapUtil.getValueOrDefault(resultMap, "productlist", null);
                     page.showActionGroup(groupName, DKActionPage.getActType(page), productList);
                  }

                  String zhuanshuGroupName = (String)MapUtil.getValueOrDefault(resultMap, "zhuanshu_group_name", "");
                  ArrayList zhuanshuList = (ArrayList)MapUtil.getValueOrDefault(resultMap, "zhuanshulist", null);
                  page.showZhuanshuList(zhuanshuGroupName, zhuanshuList);

                  String idenNum = (String)MapUtil.getValueOrDefault(resultMap, "idenNum", "");
                  AppLog.logVerbose("DKActionPage", "idenNum=" + idenNum);
                  if (!StringUtils.isEmpty(idenNum)) {
                     page.saveIdentityNum(idenNum);
                  }

                  // show_flag defaults to "true", so only the literal "false" hides the footer
                  // outright. Otherwise the footer appears only when a shielded identity number is
                  // available.
                  String showFlag = (String)MapUtil.getValueOrDefault(resultMap, "show_flag", "true");
                  AppLog.logVerbose("DKActionPage", "bottomLayoutVisible=" + showFlag);
                  if ("false".equals(showFlag)) {
                     page.footLayout.setVisibility(View.GONE);
                     return;
                  }

                  if (!StringUtils.isEmpty(page.getShieldedIdentityNum())) {
                     page.footLayout.setFooterText(page.getShieldedIdentityNum());
                     page.footLayout.setVisibility(View.VISIBLE);
                     return;
                  }
                  page.footLayout.setVisibility(View.GONE);
                  return;
               }

               String errorMessage = (String)resultMap.get("desc");
               // In query-only mode the error appears as a dialog, unless the empty layout is
               // showing; then it goes to the inline fail tip instead.
               if (page.queryOnlyFlag) {
                  if (page.emptyLayout.getVisibility() != View.VISIBLE) {
                     page.showDialogByType(errorMessage, 1, "确定");
                     return;
                  }
                  page.failTipLayout.showTip(errorMessage);
                  return;
               }
               page.showErrorDialog(1, errorMessage);
               return;

            case 3:
               if (page.headLayout != null) {
                  page.headLayout.setLayoutVisibility(View.GONE);
               }

               page.dismissLoadingDialog(page.loadingDialog);
               return;

            case 4:
               if (page.headLayout != null) {
                  page.headLayout.setLayoutVisibility(View.VISIBLE);
               }

               return;
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         page.dismissLoadingDialog(page.loadingDialog);
      }

   }
}
