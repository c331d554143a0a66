/*
 * When a sale begins, shows and enables the buy button labelled "立即抢购" and hides the hint button.
 * It then switches the countdown to status "1" with the product's remaining start and end times.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;

import project.MyAction.activity.DKActionPage;
import project.common.view.Countdown;

public class SaleStartCallback implements OnStartListener {
   final DKActionPage actPage;
   final DkkjButton buyButton;
   final Button hintButton;
   final Countdown timer;
   final GoodsInfo product;

   public SaleStartCallback(DKActionPage page, DkkjButton buy, Button hint, Countdown timer, GoodsInfo product) {
      actPage = page;
      buyButton = buy;
      hintButton = hint;
      this.timer = timer;
      this.product = product;
   }

   @Override
   public void onStart() {
      buyButton.setText("立即抢购");
      buyButton.setEnabled(true);
      buyButton.setVisibility(View.VISIBLE);
      hintButton.setVisibility(View.GONE);
      // The times are read from the stored GoodsInfo reference when the sale starts, so changes
      // made to that object after construction are used.
      timer.applyStatus("1", product.remainStartTime, product.remainEndTime);
   }
}
