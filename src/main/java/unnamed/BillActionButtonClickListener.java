package unnamed;

import android.view.View;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;

class BillActionButtonClickListener implements View.OnClickListener {
   final BillInfoView billInfoView;

   BillActionButtonClickListener(BillInfoView billInfoView) {
      this.billInfoView = billInfoView;
   }

   @Override
   public void onClick(View view) {
      if (view instanceof DkkjButton) {
         String extraText = ((DkkjButton) view).extraTextJ;
         // Null or empty action strings are ignored. Otherwise the action is dispatched against
         // the current page.
         if (!StringUtils.isEmpty(extraText)) {
            ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), ((DkkjButton) view).extraTextJ, "", (byte) 1);
         }
      }

   }
}
