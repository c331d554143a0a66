/*
 * Builds a rounded credit-card bill card whose texts, images and click actions all come from the
 * host BillInfoList's properties, paints a nine-patch shadow behind it, and releases its views on
 * recycle. The constructor only fixes padding and corner radius from ScreenConfig.screenWidth;
 * nothing appears until refresh() creates cardDiv and its children, picks one of two layouts from
 * hk_jinervisible2, and then calls addActionButtons for the bottom button row. The labels whose
 * text can change later are kept in fields so toggleMode can rewrite them, and refreshMode records
 * which of the two value sets is showing. Images, buttons and cardDiv are collected in childViews
 * so recycle() can release them.
 */
package unnamed;

import android.widget.LinearLayout;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjRelativeDiv;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical linear container: each refresh() call adds one cardDiv to it, and all card content is
 * laid out inside that relative layout.
 */
public class BillInfoView extends DkkjLinearDiv {
   /**
    * 圆角半径
    */
   float cornerRadius;
   /**
    * 底部操作按钮宽度
    */
   int buttonWidth;
   /**
    * 内边距背景图片距离边框距离
    */
   int paddingLeft;
   /**
    * The four padding values become the inset string of cardDiv's background. The left and right
    * values are also subtracted from the screen width in addActionButtons before that width is
    * split into button columns.
    */
   int paddingTop;
   int paddingRight;
   int paddingBottom;
   /**
    * 九宫格切图
    */
   NinePatch shadowPatch;
   /**
    * Set to null by recycle(). refresh() and addActionButtons build every view with it, so they
    * have to run before recycle().
    */
   Context context;
   /**
    * totalCostValue, availableLabel, payableLabel, currentBalanceLabel and alreadyPaidLabel are
    * the labels toggleMode rewrites. Each stays null until refresh() creates it. integralLabel,
    * payableLabel and the two balance labels exist only in the points layout, and the balance
    * labels only when dkkj_current_balance is non-empty.
    */
   DkkjLabel totalCostValue;
   DkkjLabel availableLabel;
   DkkjLabel integralLabel;
   DkkjLabel payableLabel;
   DkkjLabel currentBalanceLabel;
   DkkjLabel alreadyPaidLabel;
   /**
    * Points at the cardDiv built by the latest refresh(). recycle() empties and releases that one.
    */
   DkkjRelativeDiv cardDiv;
   /**
    * Scratch holder for the latest host.properties read. Every read overwrites it, so it carries no
    * state between steps.
    */
   String lastValue;
   /**
    * 外币与人民币切换按钮
    */
   DkkjButton cardKindButton;
   /**
    * Views that recycle() releases in insertion order: cardDiv, the images and the buttons. Plain
    * caption labels are not listed here and are only detached through cardDiv.removeAllViews().
    */
   List<Recyclable> childViews;
   /**
    * Supplies every text, image path and action string through host.properties. Each value is read
    * with UiHelper.getStringOrDefault, with a fallback for each key.
    */
   BillInfoList host;
   int pendingState = 1;
   /**
    * 1 means the "1"-suffixed and base-balance values are showing, so the next toggle loads the
    * "2"/frn set. 2 means the reverse. 0 occurs only while toggleMode is rewriting the labels.
    */
   int refreshMode = 1;

   /**
    * Resets every field to a known value and then derives the padding from the screen width. No
    * child view exists until refresh() is called.
    */
   public BillInfoView(Context context, BillInfoList host) {
      super(context);
      this.totalCostValue = null;
      this.availableLabel = null;
      this.integralLabel = null;
      this.payableLabel = null;
      this.currentBalanceLabel = null;
      this.alreadyPaidLabel = null;
      this.pendingState = 1;
      this.cardDiv = null;
      this.lastValue = null;
      this.refreshMode = 1;
      this.cardKindButton = null;
      this.cornerRadius = 0.0F;
      this.buttonWidth = 0;
      this.paddingLeft = 20;
      this.paddingTop = 20;
      this.paddingRight = 20;
      this.paddingBottom = 19;
      this.childViews = null;
      this.shadowPatch = null;
      this.host = host;
      this.context = context;
      this.setOrientation(LinearLayout.VERTICAL);
      // ViewGroups skip their own drawing by default. Clearing that flag makes the framework call
      // the draw(Canvas) override below, which is where the shadow is painted.
      this.setWillNotDraw(false);
      // This radius is used for all four corners of cardDiv's background array in refresh().
      this.cornerRadius = 25.0F;
      // 5 is only the initial capacity. A full refresh with buttons adds more views than that, and
      // the list grows as needed.
      this.childViews = new ArrayList<>(5);
      // Below 1080 px the padding is fixed at 20,20,20,19. From 1080 up it scales with width, and
      // the int cast truncates. For example, 1440 gives 41 left/right (41.76), 40 top (40.32) and
      // 38 bottom (38.88), and exactly 1080 gives 31, 30 and 29.
      if (ScreenConfig.screenWidth < 1080) {
         this.paddingLeft = 20;
         this.paddingRight = 20;
         this.paddingTop = 20;
         this.paddingBottom = 19;
      } else {
         this.paddingLeft = (int) ((double) ScreenConfig.screenWidth * 0.029D);
         this.paddingRight = (int) ((double) ScreenConfig.screenWidth * 0.029D);
         this.paddingTop = (int) ((double) ScreenConfig.screenWidth * 0.028D);
         this.paddingBottom = (int) ((double) ScreenConfig.screenWidth * 0.027D);
      }

   }

   /**
    * 在外币与人民币金额之间切换显示
    *
    * @param frn 按钮图片样式，"1" 或 "2"
    */
   synchronized void toggleMode(String frn) {
      // Any exception while reading properties or loading drawables is printed and the method
      // returns. Because refreshMode was set to 0 first, it can be left at 0; after that neither
      // branch matches and later toggles change nothing.
      try {
         // From state 1, switches to the second value set: keys ending in 2, plus the _frn balance
         // keys. The second condition adds nothing once refreshMode is 1.
         if (this.refreshMode == 1 && this.refreshMode != 0) {
            this.refreshMode = 0;
            // Each label changes only when its key yields non-empty text and the label exists. In
            // the card-type layout, for example, payableLabel is null, so hk_topay2 is read but
            // nothing is set. An empty or missing key leaves the label's current text in place.
            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_totalcost2", "");
            if (!StringUtils.isEmpty(this.lastValue) && this.totalCostValue != null) {
               this.totalCostValue.setText(this.lastValue);
            }

            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_avacost2", "");
            if (!StringUtils.isEmpty(this.lastValue) && this.availableLabel != null) {
               this.availableLabel.setText(this.lastValue);
            }

            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_topay2", "");
            if (!StringUtils.isEmpty(this.lastValue) && this.payableLabel != null) {
               this.payableLabel.setText(this.lastValue);
            }

            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "dkkj_current_balance_frn", "");
            if (!StringUtils.isEmpty(this.lastValue) && this.currentBalanceLabel != null) {
               this.currentBalanceLabel.setText(this.lastValue);
            }

            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "dkkj_already_balance_frn", "");
            if (!StringUtils.isEmpty(this.lastValue) && this.alreadyPaidLabel != null) {
               this.alreadyPaidLabel.setText(this.lastValue);
            }

            // frn selects one of two image sets. Any other value, such as null when
            // hk_cardkindonclick is missing, leaves the button image unchanged while the labels
            // and the mode still switch. cardKindButton has to exist here; it does when the call
            // comes through its own click listener.
            if ("1".equals(frn)) {
               this.cardKindButton.setBackgroundDrawable(UiHelper.getInstance().loadDrawable(this.context, "res://dkkj3.0/resolution/btn-frn.png"));
            } else if ("2".equals(frn)) {
               this.cardKindButton.setBackgroundDrawable(UiHelper.getInstance().loadDrawable(this.context, "res://dkkj3.0/resolution/btn-frn2.png"));
            }

            // Marks the second set as showing, so the next click takes the branch below.
            this.refreshMode = 2;
         } else if (this.refreshMode == 2) {
            this.refreshMode = 0;
            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_totalcost1", "");
            if (!StringUtils.isEmpty(this.lastValue) && this.totalCostValue != null) {
               this.totalCostValue.setText(this.lastValue);
            }

            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_avacost1", "");
            if (!StringUtils.isEmpty(this.lastValue) && this.availableLabel != null) {
               this.availableLabel.setText(this.lastValue);
            }

            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_topay1", "");
            if (!StringUtils.isEmpty(this.lastValue) && this.payableLabel != null) {
               this.payableLabel.setText(this.lastValue);
            }

            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "dkkj_current_balance", "");
            if (!StringUtils.isEmpty(this.lastValue) && this.currentBalanceLabel != null) {
               this.currentBalanceLabel.setText(this.lastValue);
            }

            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "dkkj_already_balance", "");
            if (!StringUtils.isEmpty(this.lastValue) && this.alreadyPaidLabel != null) {
               this.alreadyPaidLabel.setText(this.lastValue);
            }

            // The rmb images correspond to the default hk_cardkindimage that refresh() sets, so
            // the button looks as it did at first.
            if ("1".equals(frn)) {
               this.cardKindButton.setBackgroundDrawable(UiHelper.getInstance().loadDrawable(this.context, "res://dkkj3.0/resolution/btn-rmb.png"));
            } else if ("2".equals(frn)) {
               this.cardKindButton.setBackgroundDrawable(UiHelper.getInstance().loadDrawable(this.context, "res://dkkj3.0/resolution/btn-rmb2.png"));
            }

            this.refreshMode = 1;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Builds the whole card from host.properties. Each call adds a new cardDiv and appends to childViews
    * without removing earlier ones. It needs childViews non-null, so it cannot run after
    * recycle().
    */
   public void refresh() {
      // Each call creates a new cardDiv and points the field at it. Earlier ones stay attached to
      // this view, and only the latest one is recycled explicitly.
      this.cardDiv = new DkkjRelativeDiv(this.context);
      // The background bitmap is tiled rather than stretched. The float array gives all four
      // corners cornerRadius, which is 25 after construction.
      this.cardDiv.tileMode = "repeat";
      // The inset string is built from the padding fields. Below 1080 px it is "20,20,20,19", and
      // at 1440 px it is "41,40,41,38".
      this.cardDiv.setAttributesWithCorners("res://dkkj3.0/resolution/bg-grid2.png", null, "fill,*", paddingLeft + "," +
         this.paddingTop + "," + this.paddingRight + "," + this.paddingBottom, null, new float[]{this.cornerRadius, this
         .cornerRadius, this.cornerRadius, this.cornerRadius}, null);
      this.addView(this.cardDiv);
      this.childViews.add(this.cardDiv);
      CachedImageView v1monthImage = new CachedImageView(this.context);
      // IDs 1 to 25 identify siblings inside cardDiv, and the RelativeLayout rules below find
      // views by these IDs. A new view needs an ID not used here, or its rules and those of others
      // could attach to the wrong sibling.
      v1monthImage.setId(1);
      RelativeLayout.LayoutParams v1monthImage_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      v1monthImage.setLayoutParams(v1monthImage_params1);
      // If the key is missing, the double-currency card image is shown by default.
      this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_cardkind_image1", "res://dkkj3.0/resolution/btn-curdouble2.png");
      v1monthImage.setData(lastValue, null, "pageWidth*0.128,pageWidth*0.128", "pageWidth*0.03,pageHeight*0.02," +
         "pageWidth*0.02,pageHeight*0.01", null);
      this.cardDiv.addView(v1monthImage);
      this.childViews.add(v1monthImage);
      DkkjLabel cardTypeLabel = new DkkjLabel(this.context);
      cardTypeLabel.setId(2);
      RelativeLayout.LayoutParams cardTypeLabel_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // The card type sits to the right of the card image and is top-aligned with it. The card
      // name below has no ID because no rule refers to it.
      cardTypeLabel_params1.addRule(RelativeLayout.RIGHT_OF, v1monthImage.getId());
      cardTypeLabel_params1.addRule(RelativeLayout.ALIGN_TOP, v1monthImage.getId());
      cardTypeLabel.setLayoutParams(cardTypeLabel_params1);
      this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_cardtype", "加载中...");
      cardTypeLabel.setStyle(this.lastValue, 16, "#333333", "*,*", "0,pageWidth*0.01,0,0", null);
      this.cardDiv.addView(cardTypeLabel);
      DkkjLabel cardNameLabel = new DkkjLabel(this.context);
      RelativeLayout.LayoutParams cardNameLabel_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      cardNameLabel_params1.addRule(RelativeLayout.RIGHT_OF, v1monthImage.getId());
      cardNameLabel_params1.addRule(RelativeLayout.BELOW, cardTypeLabel.getId());
      cardNameLabel.setLayoutParams(cardNameLabel_params1);
      this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_card1", "加载中...");
      cardNameLabel.setStyle(this.lastValue, 14, "#888888", "*,*", null, null);
      this.cardDiv.addView(cardNameLabel);
      // The currency toggle is built unless host.properties sets hk_cardkindvisible to something
      // other than "true" (case-insensitive). When it is skipped on the first call, cardKindButton
      // stays null.
      this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_cardkindvisible", "true");
      if ("true".equalsIgnoreCase(this.lastValue)) {
         this.cardKindButton = new DkkjButton(this.context);
         this.cardKindButton.setId(3);
         // The default rmb image matches refreshMode 1. In that state the "1" values are showing
         // and the button offers the other set.
         this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_cardkindimage", "res://dkkj3.0/resolution/btn-rmb.png");
         RelativeLayout.LayoutParams cardKindButton_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         cardKindButton_params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         cardKindButton_params1.addRule(RelativeLayout.ALIGN_TOP, v1monthImage.getId());
         this.cardKindButton.setLayoutParams(cardKindButton_params1);
         this.cardKindButton.setAppearance(null, 16, null, this.lastValue, null, "pageWidth*0.139,pageWidth*0.075",
            "0,pageWidth*0.025,pageWidth*0.03,0", null);
         this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_cardkindonclick", null);
         // The click listener passes this string to toggleMode as frn, so hk_cardkindonclick
         // chooses between the "1" and "2" button image sets.
         this.cardKindButton.extraTextJ = this.lastValue;
         this.cardDiv.addView(this.cardKindButton);
         this.childViews.add(this.cardKindButton);
         this.cardKindButton.setOnClickListener(new BillInfoClickListener(this));
      }

      // The left column starts here. Each row is a caption with a left margin of 0.17 pageWidth, a
      // thin twill image to its right, and a value placed LEFT_OF that image, so the value's right
      // edge ends where the image begins.
      DkkjLabel totalConsumLabel = new DkkjLabel(this.context);
      totalConsumLabel.setId(4);
      RelativeLayout.LayoutParams totalConsumLabel_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      totalConsumLabel.setLayoutParams(totalConsumLabel_params1);
      // The rule is added after setLayoutParams. This still takes effect because the same params
      // object is mutated before any layout pass.
      totalConsumLabel_params1.addRule(RelativeLayout.BELOW, v1monthImage.getId());
      totalConsumLabel.setStyle("信用卡总额度", 12, "#2965a9", "*,*", "pageWidth*0.17,0,0,0", null);
      this.cardDiv.addView(totalConsumLabel);
      CachedImageView totalCostImage = new CachedImageView(this.context);
      totalCostImage.setId(5);
      RelativeLayout.LayoutParams totalCostImage_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      totalCostImage.setLayoutParams(totalCostImage_params1);
      totalCostImage_params1.addRule(RelativeLayout.RIGHT_OF, totalConsumLabel.getId());
      totalCostImage_params1.addRule(RelativeLayout.ALIGN_TOP, totalConsumLabel.getId());
      totalCostImage.setData("res://dkkj3.0/resolution/bg-twill.png", null, "pageWidth*0.0139,pageWidth*0.089",
         "pageWidth*0.01,pageWidth*0.01,pageWidth*0.07,0", null);
      this.cardDiv.addView(totalCostImage);
      this.childViews.add(totalCostImage);
      this.totalCostValue = new DkkjLabel(this.context);
      this.totalCostValue.setId(6);
      RelativeLayout.LayoutParams totalCostValue_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      this.totalCostValue.setLayoutParams(totalCostValue_params1);
      totalCostValue_params1.addRule(RelativeLayout.LEFT_OF, totalCostImage.getId());
      totalCostValue_params1.addRule(RelativeLayout.BELOW, totalConsumLabel.getId());
      // The value starts from the "1" key, which matches refreshMode's initial 1. Until data
      // arrives it shows the loading placeholder.
      this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_totalcost1", "加载中...");
      this.totalCostValue.setStyle(this.lastValue, 16, "#2965a9", "*,*", null, null);
      this.cardDiv.addView(this.totalCostValue);
      DkkjLabel avacostLabel = new DkkjLabel(this.context);
      avacostLabel.setId(7);
      RelativeLayout.LayoutParams avacostLabel_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // This row hangs below the total value, so taller text in that label pushes it down.
      avacostLabel_params1.addRule(RelativeLayout.BELOW, this.totalCostValue.getId());
      avacostLabel.setLayoutParams(avacostLabel_params1);
      avacostLabel.setStyle("当前可用额度", 12, "#2965a9", "*,*", "pageWidth*0.17,pageHeight*0.015,0,0", null);
      this.cardDiv.addView(avacostLabel);
      CachedImageView avacostImage = new CachedImageView(this.context);
      avacostImage.setId(8);
      RelativeLayout.LayoutParams avacostImage_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      avacostImage_params1.addRule(RelativeLayout.RIGHT_OF, avacostLabel.getId());
      avacostImage_params1.addRule(RelativeLayout.ALIGN_TOP, avacostLabel.getId());
      avacostImage.setLayoutParams(avacostImage_params1);
      avacostImage.setData("res://dkkj3.0/resolution/bg-twill.png", null, "pageWidth*0.0139,pageWidth*0.089",
         "pageWidth*0.01,pageWidth*0.01,pageWidth*0.07,0", null);
      this.cardDiv.addView(avacostImage);
      this.childViews.add(avacostImage);
      this.availableLabel = new DkkjLabel(this.context);
      this.availableLabel.setId(9);
      RelativeLayout.LayoutParams availableLabel_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      this.availableLabel.setLayoutParams(availableLabel_params1);
      availableLabel_params1.addRule(RelativeLayout.LEFT_OF, avacostImage.getId());
      availableLabel_params1.addRule(RelativeLayout.BELOW, avacostLabel.getId());
      // Like the total, this value starts from the "1" key so that it matches refreshMode.
      this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_avacost1", "加载中...");
      this.availableLabel.setStyle(this.lastValue, 16, "#2965a9", "*,*", null, null);
      this.cardDiv.addView(this.availableLabel);
      // Defaults to "false", so the points and payable layout is built unless host.properties turns this
      // on. The other branch shows the card-type image and, only when value2 is "true", the single
      // open-card button.
      this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_jinervisible2", "false");
      if ("true".equalsIgnoreCase(this.lastValue)) {

         // Card-type layout: on the first call the points, payable and balance labels are never
         // created. toggleMode's null checks skip them, and addActionButtons places its divider
         // under availableLabel.
         CachedImageView v2monthImage = new CachedImageView(this.context);
         v2monthImage.setId(10);
         RelativeLayout.LayoutParams v2monthImage_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         v2monthImage.setLayoutParams(v2monthImage_params1);
         v2monthImage_params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         v2monthImage_params1.addRule(RelativeLayout.ALIGN_TOP, totalConsumLabel.getId());
         v2monthImage.setData("res://dkkj3.0/resolution/cardtype2.png", null, "pageWidth*0.23,pageWidth*0.23", "0,0," +
            "pageWidth*0.03,0", null);
         this.cardDiv.addView(v2monthImage);
         this.childViews.add(v2monthImage);
         // The open-card row appears only when value2 is "true". Otherwise this layout has no
         // button row at all.
         this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "value2", "false");
         if ("true".equalsIgnoreCase(this.lastValue)) {
            this.addActionButtons(2);
         }

      } else {
         // Right column: each image is aligned to the parent's right edge and top-aligned with the
         // matching left-column caption, so both columns share row heights. The caption and value
         // are placed LEFT_OF the image.
         CachedImageView currentJinervalImage = new CachedImageView(this.context);
         currentJinervalImage.setId(11);
         RelativeLayout.LayoutParams currentJinervalImage_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         currentJinervalImage_params1.addRule(RelativeLayout.ALIGN_TOP, totalConsumLabel.getId());
         currentJinervalImage_params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         currentJinervalImage.setLayoutParams(currentJinervalImage_params1);
         currentJinervalImage.setData("res://dkkj3.0/resolution/bg-twill.png", null, "pageWidth*0.0139," +
                 "pageWidth*0.089",
            "pageWidth*0.01,pageWidth*0.01,pageWidth*0.07,0", null);
         this.cardDiv.addView(currentJinervalImage);
         this.childViews.add(currentJinervalImage);
         DkkjLabel currentJinvervalTypeLabel = new DkkjLabel(this.context);
         currentJinvervalTypeLabel.setId(12);
         RelativeLayout.LayoutParams currentJinvervalTypeLabel_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         currentJinvervalTypeLabel.setLayoutParams(currentJinvervalTypeLabel_params1);
         currentJinvervalTypeLabel_params1.addRule(RelativeLayout.LEFT_OF, currentJinervalImage.getId());
         currentJinvervalTypeLabel_params1.addRule(RelativeLayout.ALIGN_TOP, totalConsumLabel.getId());
         // The caption text itself is configurable, with a fixed fallback.
         this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_jifentype", "积分");
         currentJinvervalTypeLabel.setStyle(this.lastValue, 12, "#2965a9", "*,*", null, null);
         this.cardDiv.addView(currentJinvervalTypeLabel);
         this.integralLabel = new DkkjLabel(this.context);
         this.integralLabel.setId(13);
         RelativeLayout.LayoutParams integralLabel_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         this.integralLabel.setLayoutParams(integralLabel_params1);
         integralLabel_params1.addRule(RelativeLayout.LEFT_OF, currentJinervalImage.getId());
         integralLabel_params1.addRule(RelativeLayout.BELOW, currentJinvervalTypeLabel.getId());
         this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_jifen", "加载中...");
         this.integralLabel.setStyle(this.lastValue, 16, "#2965a9", "*,*", null, null);
         this.cardDiv.addView(this.integralLabel);
         CachedImageView topayImage = new CachedImageView(this.context);
         topayImage.setId(14);
         RelativeLayout.LayoutParams topayImage_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         // The payable row is top-aligned with the available-amount caption, which puts it on the
         // left column's second row.
         topayImage_params1.addRule(RelativeLayout.ALIGN_TOP, avacostLabel.getId());
         topayImage_params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         topayImage.setLayoutParams(topayImage_params1);
         topayImage.setData("res://dkkj3.0/resolution/bg-twill.png", null, "pageWidth*0.0139,pageWidth*0.089",
            "pageWidth*0.01,pageWidth*0.01,pageWidth*0.07,0", null);
         this.cardDiv.addView(topayImage);
         this.childViews.add(topayImage);
         DkkjLabel topayLabel = new DkkjLabel(this.context);
         topayLabel.setId(15);
         RelativeLayout.LayoutParams topayLabel_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         topayLabel.setLayoutParams(topayLabel_params1);
         topayLabel_params1.addRule(RelativeLayout.LEFT_OF, topayImage.getId());
         topayLabel_params1.addRule(RelativeLayout.ALIGN_TOP, avacostLabel.getId());
         topayLabel.setStyle("本期应还款额", 12, "#2965a9", "*,*", null, null);
         this.cardDiv.addView(topayLabel);
         this.payableLabel = new DkkjLabel(this.context);
         this.payableLabel.setId(16);
         RelativeLayout.LayoutParams payableLabel_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         this.payableLabel.setLayoutParams(payableLabel_params1);
         payableLabel_params1.addRule(RelativeLayout.LEFT_OF, topayImage.getId());
         payableLabel_params1.addRule(RelativeLayout.BELOW, topayLabel.getId());
         this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "hk_topay1", "加载中...");
         this.payableLabel.setStyle(this.lastValue, 16, "#2965a9", "*,*", null, null);
         this.cardDiv.addView(this.payableLabel);
         // The paid and still-due rows are built only when dkkj_current_balance is non-empty.
         // Otherwise currentBalanceLabel stays null (on a first call) and the divider in
         // addActionButtons hangs under availableLabel.
         this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "dkkj_current_balance", "");
         if (!StringUtils.isEmpty(this.lastValue)) {

            DkkjLabel paidMoneyTypeLabel = new DkkjLabel(this.context);
            paidMoneyTypeLabel.setId(23);
            RelativeLayout.LayoutParams paidMoneyTypeLabel_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paidMoneyTypeLabel.setLayoutParams(paidMoneyTypeLabel_params1);
            // This caption sits below the available value and is right-aligned with the left
            // column's caption, not left-margined like the other captions.
            paidMoneyTypeLabel_params1.addRule(RelativeLayout.BELOW, this.availableLabel.getId());
            paidMoneyTypeLabel_params1.addRule(RelativeLayout.ALIGN_RIGHT, avacostLabel.getId());
            paidMoneyTypeLabel.setStyle("本期已还金额", 12, "#2965a9", "*,*", "0,pageHeight*0.015,0,0", null);
            this.cardDiv.addView(paidMoneyTypeLabel);
            CachedImageView paidImage = new CachedImageView(this.context);
            paidImage.setId(24);
            RelativeLayout.LayoutParams paidImage_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paidImage_params1.addRule(RelativeLayout.RIGHT_OF, paidMoneyTypeLabel.getId());
            paidImage_params1.addRule(RelativeLayout.ALIGN_TOP, paidMoneyTypeLabel.getId());
            paidImage.setLayoutParams(paidImage_params1);
            paidImage.setData("res://dkkj3.0/resolution/bg-twill.png", null, "pageWidth*0.0139,pageWidth*0.089",
               "pageWidth*0.01,pageWidth*0.01,pageWidth*0.07,0", null);
            this.cardDiv.addView(paidImage);
            this.childViews.add(paidImage);
            this.alreadyPaidLabel = new DkkjLabel(this.context);
            this.alreadyPaidLabel.setId(25);
            RelativeLayout.LayoutParams alreadyPaidLabel_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.alreadyPaidLabel.setLayoutParams(alreadyPaidLabel_params1);
            alreadyPaidLabel_params1.addRule(RelativeLayout.LEFT_OF, paidImage.getId());
            alreadyPaidLabel_params1.addRule(RelativeLayout.BELOW, paidMoneyTypeLabel.getId());
            // The default is empty, not the loading placeholder, so a missing key leaves this
            // label blank.
            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "dkkj_already_balance", "");
            this.alreadyPaidLabel.setStyle(this.lastValue, 16, "#2965a9", "*,*", null, null);
            this.cardDiv.addView(this.alreadyPaidLabel);
            DkkjLabel unpaidMoneyTypeLabel = new DkkjLabel(this.context);
            unpaidMoneyTypeLabel.setId(20);
            RelativeLayout.LayoutParams unpaidMoneyTypeLabel_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            unpaidMoneyTypeLabel.setLayoutParams(unpaidMoneyTypeLabel_params1);
            // This is the mirror of the paid row in the right column: below the payable value and
            // right-aligned with its caption.
            unpaidMoneyTypeLabel_params1.addRule(RelativeLayout.BELOW, this.payableLabel.getId());
            unpaidMoneyTypeLabel_params1.addRule(RelativeLayout.ALIGN_RIGHT, topayLabel.getId());
            unpaidMoneyTypeLabel.setStyle("本期仍需还款金额", 12, "#2965a9", "*,*", "0,pageHeight*0.015,0,0", null);
            this.cardDiv.addView(unpaidMoneyTypeLabel);
            CachedImageView unpaidImage = new CachedImageView(this.context);
            unpaidImage.setId(21);
            RelativeLayout.LayoutParams unpaidImage_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            unpaidImage_params1.addRule(RelativeLayout.RIGHT_OF, unpaidMoneyTypeLabel.getId());
            unpaidImage_params1.addRule(RelativeLayout.ALIGN_TOP, unpaidMoneyTypeLabel.getId());
            unpaidImage.setLayoutParams(unpaidImage_params1);
            unpaidImage.setData("res://dkkj3.0/resolution/bg-twill.png", null, "pageWidth*0.0139,pageWidth*0.089",
               "pageWidth*0.01,pageWidth*0.01,pageWidth*0.07,0", null);
            this.cardDiv.addView(unpaidImage);
            this.childViews.add(unpaidImage);
            this.currentBalanceLabel = new DkkjLabel(this.context);
            this.currentBalanceLabel.setId(22);
            RelativeLayout.LayoutParams currentBalanceLabel_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.currentBalanceLabel.setLayoutParams(currentBalanceLabel_params1);
            currentBalanceLabel_params1.addRule(RelativeLayout.LEFT_OF, unpaidImage.getId());
            currentBalanceLabel_params1.addRule(RelativeLayout.BELOW, unpaidMoneyTypeLabel.getId());
            // The same key is read again for the label text. The check above only decided whether
            // these rows exist.
            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "dkkj_current_balance", "");
            // The still-due amount is the only value drawn in red; every other value uses the blue
            // of the captions.
            this.currentBalanceLabel.setStyle(this.lastValue, 16, "#e60000", "*,*", null, null);
            this.cardDiv.addView(this.currentBalanceLabel);
         }

         // The points layout always gets the full button row, whether or not the balance rows were
         // built.
         this.addActionButtons(1);
      }

   }

   /**
    * Appends two divider lines and a horizontal button row to cardDiv. Type 1 builds repay,
    * installment, an optional manager button and details, in that order. Type 2 builds one
    * open-card button. Any other type leaves the row empty. It needs refresh() to have set cardDiv
    * and availableLabel first.
    */
   void addActionButtons(int type) {
      ColoredView lineView = new ColoredView(this.context);
      lineView.setId(17);
      RelativeLayout.LayoutParams lineView_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      lineView.setLayoutParams(lineView_params1);
      // The divider follows the lowest left-column row. That is the still-due value when the
      // balance rows exist, and the available amount otherwise.
      if (this.currentBalanceLabel != null) {
         lineView_params1.addRule(RelativeLayout.BELOW, this.currentBalanceLabel.getId());
      } else {
         lineView_params1.addRule(RelativeLayout.BELOW, this.availableLabel.getId());
      }

      // Two 1-pixel full-width lines, a darker one with a small top margin and a lighter one
      // directly beneath, form the row's top edge.
      lineView.setValues("#91a5c6", "fill,1", "0,pageHeight*0.01,0,0", null);
      this.cardDiv.addView(lineView);
      ColoredView lineView2 = new ColoredView(this.context);
      lineView2.setId(18);
      RelativeLayout.LayoutParams lineView2_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      lineView2.setLayoutParams(lineView2_params1);
      lineView2_params1.addRule(RelativeLayout.BELOW, lineView.getId());
      lineView2.setValues("#eaeef5", "fill,1", null, null);
      this.cardDiv.addView(lineView2);
      DkkjLinearDiv operationDiv = new DkkjLinearDiv(this.context);
      operationDiv.setId(19);
      RelativeLayout.LayoutParams operationDiv_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      operationDiv.setLayoutParams(operationDiv_params1);
      operationDiv_params1.addRule(RelativeLayout.BELOW, lineView2.getId());
      // The row's height is 0.139 pageWidth, and the buttons fill it vertically.
      operationDiv.setStyle(null, null, "fill,pageWidth*0.139", null, null, null);
      this.cardDiv.addView(operationDiv);
      int textSize = 18;
      int withManager = 0;
      String manageText = "";
      // The same string both switches to four columns and becomes the manager button's action. It
      // needs more than 2 characters, so null or a short value keeps three columns.
      String onclick_manager = UiHelper.getInstance().getStringOrDefault(this.host.properties, "onclick_manager", null);
      if (onclick_manager != null && onclick_manager.length() > 2) {
         manageText = manageText + UiHelper.getInstance().getStringOrDefault(this.host.properties, "name_manager", "");
         textSize = 16;
         // For example, at 1440 px with 41 px side padding, four columns are (1440 - 82) / 4 = 339
         // px, and three columns are 452 px. At 720 px with 20 px padding, they are 170 and 226
         // px.
         this.buttonWidth = (ScreenConfig.screenWidth - this.paddingLeft - this.paddingRight) / 4;
         withManager = 1;
      } else {
         this.buttonWidth = (ScreenConfig.screenWidth - this.paddingLeft - this.paddingRight) / 3;
      }

      DkkjButton cardInfoButton;
      DkkjButton installmentButton;
      DkkjButton defaultAccountButton;
      ColoredView placeholderView1;
      ColoredView placeholderView2;
      // Each button is followed by a dark and a light 1-pixel-wide ColoredView, which together
      // form a vertical separator. Only the last button has none after it.
      switch (type) {
         case 1:
            DkkjButton moRepaymentButton = new DkkjButton(this.context);
            // The -1 left margin sits the first button one pixel further left than its slot.
            moRepaymentButton.setAppearance("我要还款", textSize, "#333333", "res://dkkj3.0/resolution/btn-blue.png",
               "res://dkkj3.0/resolution/btn-blue-press.png", this.buttonWidth + "," + "fill", "-1,0,0,0", null);
            moRepaymentButton.pressedTextColor = "#0078b6";
            operationDiv.addView(moRepaymentButton);
            // Each action button keeps its action string in extraTextJ. BillActionButtonClickListener
            // ignores the click when that string is null or empty.
            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "onclick3", null);
            moRepaymentButton.extraTextJ = this.lastValue;
            moRepaymentButton.setOnClickListener(new BillActionButtonClickListener(this));
            this.childViews.add(moRepaymentButton);

            ColoredView placeholderDiv1 = new ColoredView(this.context);
            placeholderDiv1.setValues("#91a5c6", "1,fill", null, null);
            operationDiv.addView(placeholderDiv1);
            ColoredView placeholderDiv2 = new ColoredView(this.context);
            placeholderDiv2.setValues("#eaeef5", "1,fill", null, null);
            operationDiv.addView(placeholderDiv2);


            installmentButton = new DkkjButton(this.context);
            installmentButton.setAppearance("账单分期", textSize, "#333333", "res://dkkj3.0/resolution/btn-blue.png",
               "res://dkkj3.0/resolution/btn-blue-press.png", this.buttonWidth + "," + "fill", null, null);
            installmentButton.pressedTextColor = "#0078b6";
            operationDiv.addView(installmentButton);
            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "onclick2", null);
            installmentButton.extraTextJ = this.lastValue;
            installmentButton.setOnClickListener(new BillActionButtonClickListener(this));
            this.childViews.add(installmentButton);

            placeholderView1 = new ColoredView(this.context);
            placeholderView1.setValues("#91a5c6", "1,fill", null, null);
            operationDiv.addView(placeholderView1);
            placeholderView2 = new ColoredView(this.context);
            placeholderView2.setValues("#eaeef5", "1,fill", null, null);
            operationDiv.addView(placeholderView2);

            // 管理
            if (withManager != 0) {
               // A manager name of two characters or fewer, including a missing one that stays
               // empty, is replaced by the default label.
               if (manageText.length() <= 2) {
                  manageText = "管理";
               }

               defaultAccountButton = new DkkjButton(this.context);
               defaultAccountButton.setAppearance(manageText, textSize, "#333333", "res://dkkj3.0/resolution/btn-blue" +
                  ".png", "res://dkkj3.0/resolution/btn-blue-press.png", this.buttonWidth + "," + "fill", null, null);
               defaultAccountButton.pressedTextColor = "#0078b6";
               operationDiv.addView(defaultAccountButton);
               // This reuses the action string that enabled the column, not a separate key.
               defaultAccountButton.extraTextJ = onclick_manager;
               defaultAccountButton.setOnClickListener(new BillActionButtonClickListener(this));
               this.childViews.add(defaultAccountButton);

               ColoredView placeholderDiv = new ColoredView(this.context);
               placeholderDiv.setValues("#91a5c6", "1,fill", null, null);
               operationDiv.addView(placeholderDiv);
               ColoredView placeholderDiv3 = new ColoredView(this.context);
               placeholderDiv3.setValues("#eaeef5", "1,fill", null, null);
               operationDiv.addView(placeholderDiv3);
            }

            cardInfoButton = new DkkjButton(this.context);
            cardInfoButton.setAppearance("账单明细", textSize, "#333333", "res://dkkj3.0/resolution/btn-blue.png",
               "res://dkkj3.0/resolution/btn-blue-press.png", this.buttonWidth + "," + "fill", null, null);
            cardInfoButton.pressedTextColor = "#0078b6";
            operationDiv.addView(cardInfoButton);
            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "onclick", null);
            cardInfoButton.extraTextJ = this.lastValue;
            cardInfoButton.setOnClickListener(new BillActionButtonClickListener(this));
            this.childViews.add(cardInfoButton);
            break;
         case 2:
            //开卡
            DkkjButton openCardButton = new DkkjButton(this.context);
            // The open-card button fills the whole row with a fixed text size of 18, so the
            // buttonWidth and textSize computed above are not used in this case.
            openCardButton.setAppearance("开卡", 18, "#333333", "res://dkkj3.0/resolution/btn-blue.png",
               "res://dkkj3.0/resolution/btn-blue-press.png", "fill,fill", null, null);
            openCardButton.pressedTextColor = "#0078b6";
            operationDiv.addView(openCardButton);
            this.lastValue = UiHelper.getInstance().getStringOrDefault(this.host.properties, "onclick4", null);
            openCardButton.extraTextJ = this.lastValue;
            openCardButton.setOnClickListener(new BillActionButtonClickListener(this));
            this.childViews.add(openCardButton);
            break;
         default:
            break;
      }

   }

   /**
    * Releases in a fixed order: the shadow reference and context first, then the field-held labels
    * and button, then every listed child, then the latest cardDiv, and finally the superclass.
    * After this, refresh() and addActionButtons cannot run because context and childViews are
    * null.
    */
   @Override
   public void recycle() {
      if (this.shadowPatch != null) {
         this.shadowPatch = null;
      }

      this.context = null;
      if (this.totalCostValue != null) {
         this.totalCostValue.recycle();
         this.totalCostValue = null;
      }

      if (this.availableLabel != null) {
         this.availableLabel.recycle();
         this.availableLabel = null;
      }

      if (this.integralLabel != null) {
         this.integralLabel.recycle();
         this.integralLabel = null;
      }

      if (this.payableLabel != null) {
         this.payableLabel.recycle();
         this.payableLabel = null;
      }

      if (this.cardKindButton != null) {
         this.cardKindButton.recycle();
         this.cardKindButton = null;
      }

      // Null entries are skipped. The list is cleared and dropped afterwards, so a second
      // recycle() skips this block.
      if (this.childViews != null) {
         int i = 0;

         while (i < this.childViews.size()) {
            if (this.childViews.get(i) != null) {
               this.childViews.get(i).recycle();
            }

            ++i;
         }

         this.childViews.clear();
         this.childViews = null;
      }

      // Detaching cardDiv's children and dropping its background before recycling it releases the
      // caption labels that were never tracked in childViews.
      if (this.cardDiv != null) {
         this.cardDiv.removeAllViews();
         this.cardDiv.setBackgroundDrawable(null);
         this.cardDiv.recycle();
         this.cardDiv = null;
      }

      super.recycle();
      AppLog.logInfo("test", "SDkkjBillInfo释放内存");
   }

   /**
    * Paints a nine-patch shadow stretched over the whole view, then the normal view content on top
    * of it. Because the shadow comes first, the background and children cover it where they are
    * opaque.
    */
   @Override
   public void draw(Canvas canvas) {
      // An exception while painting the shadow is logged and only the shadow is skipped.
      try {
         // With a null canvas nothing is drawn. With no bitmap map or a missing "div_shadow_9"
         // bitmap only the shadow is skipped.
         if (canvas != null && ImageCache.getInstance().bitmaps != null) {
            // The shadow bitmap is looked up by name in the shared ImageCache on every draw. While
            // it is absent, the card is drawn without a shadow.
            Bitmap bitmap = ImageCache.getInstance().bitmaps.get("div_shadow_9");
            if (bitmap != null) {
               // The rectangle is rebuilt on every draw, so the shadow follows size changes.
               Rect rect = new Rect(0, 0, this.getWidth(), this.getHeight());
               // The NinePatch is created once from the first bitmap found and reused for later
               // draws. recycle() drops it, and it is rebuilt on the next draw if the bitmap is
               // present.
               if (this.shadowPatch == null) {
                  this.shadowPatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
               }

               this.shadowPatch.draw(canvas, rect);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The normal drawing runs even when the shadow step failed, so only the shadow is lost.
      if (canvas != null) {
         super.draw(canvas);
      }

   }
}
