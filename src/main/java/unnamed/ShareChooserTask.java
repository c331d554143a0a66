/*
 * Builds and shows a share dialog anchored to the bottom of the screen, offering a chat share, a
 * timeline share and a cancel button. WeChatShare.showShareChooser creates the task with a share
 * kind and arguments and hands it to an activity or the client to run. Each target button is
 * tagged with shareKind and gets a listener holding this task and the dialog. That listener
 * dismisses the dialog and passes task.shareKind and task.args to WeChatShare.dispatch.
 * ShareDismissListener detaches the content view once the dialog closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;
import com.lanvelix.creditspace.Client;

import project.common.activity.DkkjBaseNewActivity;

final class ShareChooserTask implements ExecutableStep
{
    final Object shareKind;
    final Object[] args;

    ShareChooserTask(Object shareKind, Object[] args)
    {
        this.shareKind = shareKind;
        this.args = args;
    }

    @Override
    public void run() {
        Client c = ClientHolder.getInstance().getClient();
        Context context = null;
        // The context stored in WeChatShare is used only when there is no client and it is a
        // DkkjBaseNewActivity. It is cleared right after, so each stored context serves one
        // chooser; in every other case the client itself becomes the dialog's context.
        if (c == null && WeChatShare.getContext() != null && WeChatShare.getContext() instanceof DkkjBaseNewActivity)
        {
            context = WeChatShare.getContext();
            WeChatShare.setContext(null);
        } else
        {
            context = c;
        }

        final Dialog builder = new Dialog(context, R.style.dialogoutWindowAnim);
        final DkkjLinearDiv lineDiv = new DkkjLinearDiv(context);
        lineDiv.setOrientation(LinearLayout.VERTICAL);
        lineDiv.setStyle(null, null, "pageWidth*1,*", null, "pageWidth*0.03,pageWidth*0.03,pageWidth*0.03,0", null);
        lineDiv.setBackgroundColor(Color.WHITE);

        DkkjButton cancel = new DkkjButton(context);
        // Sizes and margins in these style strings are written in terms of pageWidth and
        // pageHeight; e.g. this size string makes the cancel button 0.94 of the page width by
        // 0.078 of the page height.
        cancel.setAppearanceWithPressed("取消", 18, "#333333", "#0078b6",
        "res://dkkj3.0/resolution/btn-blue2.png",
        "res://dkkj3.0/resolution/btn-blue2-press.png",
        "pageWidth*0.94,pageHeight*0.078",
        "0,pageWidth*.02,0,pageWidth*0.04", "");

        // middleDiv holds both target columns and is given 0.3 of the page height.
        DkkjLinearDiv middleDiv = new DkkjLinearDiv(context);
        middleDiv.setStyle(null, null, "fill,pageHeight*0.3", null, null, null);
        middleDiv.setGravity(Gravity.TOP);

        DkkjLinearDiv innerDiv = new DkkjLinearDiv(context);
        innerDiv.setOrientation(LinearLayout.VERTICAL);
        innerDiv.setStyle(null, null, "pageWidth*0.3,*", "0,0,pageWidth*0.02,pageWidth*0.02", null, null);
        innerDiv.setGravity(Gravity.CENTER);
        middleDiv.addView(innerDiv);
        DkkjButton shareFriend = new DkkjButton(context);
        shareFriend.setTag(this.shareKind);
        // The session listener dispatches with "false", which the share methods map to the
        // chat-session scene.
        shareFriend.setOnClickListener(new ShareSessionClickListener(this, builder));
        shareFriend.setAppearance(null, 14, "#333333",
        "res://dkkj3.0/public/share_wechat.png",
        "res://dkkj3.0/public/share_wechat_press.png",
        "pageWidth*0.15,pageWidth*0.15", null, null);
        innerDiv.addView(shareFriend);
        DkkjLabel shareFriendTitle = new DkkjLabel(context);
        shareFriendTitle.setStyle("微信给朋友", 14, "black", "fill,*", "0,pageWidth*0.01,0,pageWidth*0.01", null);
        shareFriendTitle.setGravity(Gravity.CENTER);
        innerDiv.addView(shareFriendTitle);

        DkkjLinearDiv innerDiv2 = new DkkjLinearDiv(context);
        innerDiv2.setOrientation(LinearLayout.VERTICAL);
        innerDiv2.setStyle(null, null, "pageWidth*0.3,*", "0,0,pageWidth*0.01,pageWidth*0.02", null, null);
        innerDiv2.setGravity(Gravity.CENTER);
        middleDiv.addView(innerDiv2);
        DkkjButton shareCircleFriend = new DkkjButton(context);
        shareCircleFriend.setTag(this.shareKind);
        // The timeline listener dispatches with "true", which the share methods map to the
        // timeline scene.
        shareCircleFriend.setOnClickListener(new ShareTimelineClickListener(this, builder));
        shareCircleFriend.setAppearance(null, 14, "#333333",
        "res://dkkj3.0/public/share_wechat1.png",
        "res://dkkj3.0/public/share_wechat1_press.png",
        "pageWidth*0.15,pageWidth*0.15", null, null);
        innerDiv2.addView(shareCircleFriend);
        DkkjLabel shareCircleFriendTitle = new DkkjLabel(context);
        shareCircleFriendTitle.setStyle("分享到朋友圈", 14, "black", "fill,*", "0,pageWidth*0.01,0,pageWidth*0.01", null);
        shareCircleFriendTitle.setGravity(Gravity.CENTER);
        innerDiv2.addView(shareCircleFriendTitle);

        lineDiv.addView(middleDiv);
        lineDiv.addView(cancel);
        cancel.setOnClickListener(new ShareCancelClickListener(this, builder));
        // Touching outside the dialog does not close it, so the on-screen buttons are the way to
        // dismiss it.
        builder.setCanceledOnTouchOutside(false);
        builder.setContentView(lineDiv);
        builder.setOnDismissListener(new ShareDismissListener(this, lineDiv));
        // BOTTOM gravity with zero offsets pins the window to the bottom edge, and the transparent
        // window background leaves only lineDiv's white panel visible.
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        builder.getWindow().setGravity(Gravity.BOTTOM);
        lp.x = 0x0;//实例化布局的位置
        lp.y = 0x0;
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.getWindow().setAttributes(lp);
        // The same style is given to the Dialog constructor and used here as the window animation.
        builder.getWindow().setWindowAnimations(R.style.dialogoutWindowAnim);
        builder.show();
    }
}
