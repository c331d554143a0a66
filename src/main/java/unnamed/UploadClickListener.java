/*
 * Handles a tap on an AttachmentView's upload control. It shows the view's upload dialog, creating
 * it on the first tap and reusing it afterwards. It then recomputes the remaining upload capacity
 * and shows it in megabytes.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class UploadClickListener implements View.OnClickListener {
    final AttachmentView owner;

    UploadClickListener(AttachmentView attachmentView) {
        this.owner = attachmentView;
    }

    @Override
    public void onClick(View view) {  // 上传
        try {
            if (this.owner.uploadDialog == null) {
                this.owner.uploadDialog = (new AlertDialog.Builder(this.owner.getContext())).create();
            }

            this.owner.uploadDialog.show();
            this.owner.showContent();
            // Recomputed from maxUploadSize on every tap by subtracting the itemIndex of each
            // child after the first, each cast to TitleRowView. A child of another type throws
            // ClassCastException, which is caught and logged. Example: max 10485760 with rows
            // 2097152 and 1048576 leaves 7340032, shown as "剩余上传容量:7.0M".
            this.owner.remainingCapacity = this.owner.maxUploadSize;
            int index;
            if (this.owner.getChildCount() > 1) {
                for(index = 1; index < this.owner.getChildCount(); ++index) {
                    this.owner.remainingCapacity -= (float)((TitleRowView)this.owner.getChildAt(index)).itemIndex;
                }
            }

            TextView capacityText = this.owner.capacityText;
            String prefix = "剩余上传容量:";
            float remaining = this.owner.remainingCapacity;
            float bytesPerMegabyte = 1048576.0F;
            StringBuilder text = new StringBuilder()
              .append(prefix)
              .append(remaining / bytesPerMegabyte)
              .append("M");
            capacityText.setText(text.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
