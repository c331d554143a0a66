/*
 * When a sale countdown finishes, turns the buy button into a disabled "抢购结束" label in place of
 * the hint button. It then applies the color value -4473925 to the timer and to the price and
 * count text.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;

import project.MyAction.activity.DKActionPage;
import project.common.view.Countdown;

public class SaleEndCallback implements OnFinishListener {
   final DKActionPage actPage;
   final DkkjButton buyButton;
   final Button hintButton;
   final Countdown timer;
   final TextView priceView;
   final TextView countView;

   public SaleEndCallback(DKActionPage page, DkkjButton buy, Button hint, Countdown timer, TextView price, TextView count) {
      actPage = page;
      buyButton = buy;
      hintButton = hint;
      this.timer = timer;
      priceView = price;
      countView = count;
   }

   @Override
   public void onFinish() {
      // The button is disabled but kept visible, so the ended state shows where the hint button
      // was.
      buyButton.setEnabled(false);
      buyButton.setVisibility(View.VISIBLE);
      hintButton.setVisibility(View.GONE);
      buyButton.setText("抢购结束");
      timer.setColor(-4473925);
      priceView.setTextColor(-4473925);
      countView.setTextColor(-4473925);
   }
}
