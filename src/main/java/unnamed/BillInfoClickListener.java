/*
 * Routes a click on the card-kind button to BillInfoView.toggleMode, passing the clicked button's
 * extraTextJ string as the image-style selector.
 */
package unnamed;

import android.view.View;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;

class BillInfoClickListener implements View.OnClickListener {
   final BillInfoView billInfoView;

   BillInfoClickListener(BillInfoView billInfoView) {
      this.billInfoView = billInfoView;
   }

   @Override
   public void onClick(View view) {
      String charSequence = ((DkkjButton) view).extraTextJ;
      this.billInfoView.toggleMode(charSequence);
   }
}
