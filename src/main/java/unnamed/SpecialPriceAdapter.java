/*
 * Binds special-price goods to list rows, with DKSpecialPricePage supplying the per-position
 * state: itemIds gives each row's sale code, itemViews its countdown digits, and the page's
 * keyword marks the name. getView reuses rows through SpecialPriceViewHolder and lets the page
 * wire up each new holder. It then starts the image through ListAdapterImageLoader and sets
 * buttons, colors, countdown and progress bar from the code. items, itemIds and itemViews are read
 * by the same position, so they must keep the same order and cover every row.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;

import java.util.ArrayList;
import java.util.List;

import project.MyAction.activity.DKSpecialPricePage;
import project.common.view.Countdown;

/**
 * @describe 在线抢购页面
 *           SpecialPriceAdapter
 *           此处为抢购情况判断
 *           <p/>
 */

public class SpecialPriceAdapter extends BaseAdapter {

    /** 用于填充view */
    private LayoutInflater inflater;
    /** 列表项数据 */
    public List<GoodsInfo> items;
    /** 图片加载工具 */
    private ListAdapterImageLoader imageLoader;
    /** 传给图片加载工具的标志 */
    private boolean highlighted = false;

    /**
     * Owning page; getView reads itemIds, itemViews and the keyword from it on every bind.
     */
    final DKSpecialPricePage page;

    /**
     * objects is a raw List used as List<GoodsInfo>; null becomes an empty list.
     */
    public SpecialPriceAdapter(DKSpecialPricePage dKSpecialPricePage, Context context, List objects) {
        super();
        this.page = dKSpecialPricePage;
        inflater = LayoutInflater.from(context);
        if (objects != null)
            this.items = objects;
        else
            this.items = new ArrayList<GoodsInfo>();
        imageLoader = new ListAdapterImageLoader(context);
    }

    /**
     * Only swaps the list; notifyDataSetChanged is not called here.
     */
    public void setGoodsList(List<GoodsInfo> items) {
        if (items != null)
            this.items = items;
        else
            this.items = new ArrayList<GoodsInfo>();
    }

    /**
     * Set while the list flings. Passed unchanged as the last argument of every
     * imageLoader.loadImage call. It only affects rows bound after the change.
     */
    public void setFlinging(boolean flinging) {
        this.highlighted = flinging;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int count = getCount();
        // With no items it returns null instead of a view.
        if (count == 0) {
            return null;
        }

        SpecialPriceViewHolder holder = null;
        /**初始化*/
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_special_price_list_item,
                    null);

            holder = new SpecialPriceViewHolder();
            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.special_price_container);
            holder.productImage = (ImageView) convertView.findViewById(R.id.imageView_special_price_image);
            holder.countdown = (Countdown) convertView
                    .findViewById(R.id.special_price_countdown);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.imageView_special_price_status);
            holder.nameText = (TextView) convertView.findViewById(R.id.special_price_list_item_name);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.special_price_list_item_subtitle);
            holder.dateText = (TextView) convertView.findViewById(R.id.special_price_list_item_date);
            holder.originalPriceText = (TextView) convertView.findViewById(R.id.special_price_list_item_original_price);
            holder.stateLayout = (RelativeLayout) convertView.findViewById(R.id.special_price_state_layout);
            holder.buyButton = (DkkjButton) convertView
                    .findViewById(R.id.special_price_list_item_buy);
            holder.rushButton = (Button) convertView
                    .findViewById(R.id.special_price_list_item_rush);
            holder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.special_price_progress_layout);
            holder.progressStatusText = (TextView) convertView.findViewById(R.id.special_price_progress_status_text);
            holder.progressFillText = (TextView) convertView.findViewById(R.id.special_price_progress_fill_text);
            holder.soldCountText = (TextView) convertView.findViewById(R.id.special_price_list_item_soldcount);
            holder.remainingText = (TextView) convertView.findViewById(R.id.special_price_list_item_remaining_text);

            // Called only for newly inflated rows, so whatever the page attaches to the holder's
            // views stays with them across recycling.
            DKSpecialPricePage.callBindItemView(this.page, holder);

            convertView.setTag(holder);
        } else {
            holder = (SpecialPriceViewHolder) convertView.getTag();
        }

        GoodsInfo into = items.get(position);

        // Both tags carry the item id rather than the position, so whatever reads them gets the
        // id.
        holder.container.setTag(into.id);
        holder.buyButton.setTag(into.id);

        // The placeholder is set first, so a recycled row stops showing the previous item's
        // picture before the loader runs.
        holder.productImage.setImageResource(R.drawable.special_price_temp_placeholder);
        AppLog.logVerbose("+++++++" + getClass().getName(), holder.productImage.toString());

        if (!highlighted) {
            imageLoader.loadImage(into.imageUrl, holder.productImage, false);
        } else {
            imageLoader.loadImage(into.imageUrl, holder.productImage, true);
        }

        // 关键字标红显示
        if (DKSpecialPricePage.isLoading(page)) {
            // Every occurrence of the keyword is wrapped in a red font tag and the result is
            // parsed as HTML; for example, "red apple" with keyword "apple" becomes "red <font
            // color='red'>apple</font>". Any other HTML-like text in the name is parsed too.
            String text = into.productName.replace(DKSpecialPricePage.getKeyword(page),
                    "<font color='red'>" + DKSpecialPricePage.getKeyword(page) + "</font>");
            holder.nameText.setText(Html.fromHtml(text));
        } else {
            holder.nameText.setText(into.productName);
        }
        // dateText shows the action price; originalPriceText puts a fixed label and yen sign
        // before the market price.
        holder.dateText.setText(into.actionPrice);
        holder.originalPriceText.setText("原价:￥ " + into.marketPrice);

        //倒计时的赋值
        if(page.itemViews!=null && page.itemViews.size()>0){
        	// A null entry leaves the countdown showing the digits the recycled row already had.
        	CountdownModel model=page.itemViews.get(position);
        	if(model!=null){
        		// Digits are passed as separate tens and ones for days, hours, minutes and
        		// seconds.
        		holder.countdown.setDigits(model.dayTens,model.dayOnes,model.hourTens,model.hourOnes,model.minuteTens,model.minuteOnes,model.secondTens,model.secondOnes);
        	}
        }

        // The sale code picks one of three layouts. "-1" shows the buy button and sold count
        // without countdown or progress. "0" shows the rush button with countdown and progress.
        // "1" shows the buy button with countdown and progress. The literal comes first, so a null
        // code matches none of them.
        if (("-1").equals(page.itemIds.get(position))) {
            holder.rushButton.setVisibility(View.GONE);
            holder.buyButton.setVisibility(View.VISIBLE);
            holder.buyButton.setEnabled(true);
            holder.buyButton.setClickable(true);
            holder.buyButton.setText("立即购买");
            holder.statusImage.setVisibility(View.GONE);
            holder.stateLayout.setVisibility(View.VISIBLE);
            holder.countdown.setVisibility(View.GONE);
            holder.subtitleText.setTextColor(0xffe60000);
            holder.dateText.setTextColor(0xffe60000);
            holder.progressLayout.setVisibility(View.GONE);
            holder.soldCountText.setVisibility(View.VISIBLE);
            holder.remainingText.setVisibility(View.VISIBLE);

            String soldText = "已出售" + into.soldCount + "件";
            SpannableStringBuilder builder = new SpannableStringBuilder(soldText);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffe60000);
            // The span starts after the three-character prefix and ends before the last "件", so
            // only the number is red; for example, soldCount 12 colors indices 3 to 4.
            builder.setSpan(redSpan, 3, soldText.lastIndexOf("件"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.soldCountText.setText(builder);
        } else if (("0").equals(page.itemIds.get(position))) {
            holder.rushButton.setVisibility(View.VISIBLE);
            holder.rushButton.setText("暂未开始");
            holder.buyButton.setVisibility(View.GONE);
            holder.statusImage.setVisibility(View.GONE);
            holder.stateLayout.setVisibility(View.VISIBLE);
            holder.countdown.setVisibility(View.VISIBLE);
            holder.countdown.setColor(0xff333333);
            holder.subtitleText.setTextColor(0xffe60000);
            holder.dateText.setTextColor(0xffe60000);
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.soldCountText.setVisibility(View.GONE);
            holder.remainingText.setVisibility(View.GONE);
        } else if (("1").equals(page.itemIds.get(position))) {
            holder.rushButton.setVisibility(View.GONE);
            holder.buyButton.setVisibility(View.VISIBLE);
            holder.buyButton.setEnabled(true);
            holder.buyButton.setClickable(true);
            holder.buyButton.setText("立即抢购");
            holder.statusImage.setVisibility(View.GONE);
            holder.stateLayout.setVisibility(View.VISIBLE);
            holder.countdown.setVisibility(View.VISIBLE);
            holder.countdown.setColor(0xff333333);
            holder.subtitleText.setTextColor(0xffe60000);
            holder.dateText.setTextColor(0xffe60000);
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.soldCountText.setVisibility(View.GONE);
            holder.remainingText.setVisibility(View.GONE);
        }

        // A separate check from the chain above: codes "2" and "3" show a status image in place of
        // the state layout, with grey colors for "2" and the normal colors for "3".
        if (("2").equals(page.itemIds.get(position))) {
            holder.statusImage.setImageResource(R.drawable.ic_special_price_passed);
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.stateLayout.setVisibility(View.GONE);
            holder.countdown.setVisibility(View.VISIBLE);
            holder.countdown.setColor(0xffbbbbbb);
            holder.subtitleText.setTextColor(0xffbbbbbb);
            holder.dateText.setTextColor(0xffbbbbbb);
            holder.remainingText.setVisibility(View.GONE);
        } else if (("3").equals(page.itemIds.get(position))) {
            holder.statusImage.setImageResource(R.drawable.ic_special_price_sold);
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.stateLayout.setVisibility(View.GONE);
            holder.countdown.setVisibility(View.VISIBLE);
            holder.countdown.setColor(0xff333333);
            holder.subtitleText.setTextColor(0xffe60000);
            holder.dateText.setTextColor(0xffe60000);
            holder.remainingText.setVisibility(View.GONE);
        }

        String progress = into.percent;
        // The fill width is the bar's layout width scaled by the percent, which must start with
        // digits followed by "%": with width 300 and "45%", progressNum is 45 and the fill is 300
        // × 45 / 100 = 135.
        if (!StringUtils.isEmpty(progress) && ("1").equals(page.itemIds.get(position))) {
            int progressNum = Integer.parseInt(progress.substring(0, progress
                    .indexOf("%")));
            int realWidth = holder.progressLayout.getLayoutParams().width;
            int fillWidth = realWidth * progressNum / 100;
            holder.progressStatusText.setText("现已经抢购" + progress);
            // The fill's params are changed in place with no setLayoutParams call, so the new
            // width takes effect when the row is laid out.
            holder.progressFillText.getLayoutParams().width = fillWidth;
        } else if (("0").equals(page.itemIds.get(position))) {
            // Code "0" shows the total amount on offer and resets the fill to zero width.
            holder.progressStatusText.setText("共有" + into.amount + "件等您来抢");
            holder.progressFillText.getLayoutParams().width = 0;
        }

        return convertView;
    }
}
