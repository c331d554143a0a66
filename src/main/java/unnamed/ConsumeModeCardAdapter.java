package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;

import java.util.ArrayList;
import java.util.List;

import project.PreferencialAround.view.TagView;

/**
 * Binds each card row to its consume-mode controls. All rows share one bottom dialog for choosing
 * sign or sign-plus-password mode, and only one can be open at a time.
 */
public class ConsumeModeCardAdapter extends BaseAdapter {
	Context context = null;
	LayoutInflater inflater = null;
	public List<CardItem> items = null;
	private boolean checkable = false;
	ConsumeModeListener listener = null;
	ListAdapterImageLoader imageCache = null;
	/**
	 * position and selectedItem hold the card chosen in showDialog. The mode buttons read them
	 * when clicked rather than capturing them.
	 */
	int position = 0;
	CardItem selectedItem = null;
	Dialog dialog = null;
	//签名/签名+密码选择弹窗的布局，第一次显示弹窗时创建
	DkkjLinearDiv dialogView = null;
	/**
	 * True from showDialog until the dialog is dismissed. It stops repeated taps from stacking
	 * dialogs.
	 */
	boolean dialogShowing = false;

	/**
	 * A null list becomes an empty list, so getCount and getItem never touch null.
	 */
	public ConsumeModeCardAdapter(Context ctx,List<CardItem> cards) {
		context = ctx;
		inflater = LayoutInflater.from(ctx);
		if (cards != null) {
			items = cards;
		}else {
			items = new ArrayList<CardItem>();
		}
		imageCache = new ListAdapterImageLoader(ctx);
	}
	
	/**
	 * The reference is only cleared when the dialog was showing.
	 */
	private void dismissDialog(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * Buttons are added in order: sign, sign plus password, cancel. Only showDialog's first call
	 * builds this view.
	 */
	DkkjLinearDiv buildDialogView(
			View.OnClickListener signListener,
			View.OnClickListener signPwdListener){
		DkkjLinearDiv tmpView = new DkkjLinearDiv(context);
		tmpView.setOrientation(LinearLayout.VERTICAL);
		tmpView.setStyle(null,
				null,
				"pageWidth*1,pageWidth*0.555",
				null,
				"pageWidth*0.03,0,pageWidth*0.03,0",
				null);
		BitmapDrawable bd = UiHelper.getInstance().loadDrawable(context, "res://dkkj3.0/resolution/bg-unbind.png");
		if(null != bd) {
			Shader.TileMode mode = Shader.TileMode.REPEAT;
			bd.setTileModeX(mode);
		}
		// Scaling uses the width and height held in the view's layout params as they stand after
		// setStyle.
		Bitmap bm = null == bd ? null :
				UiHelper.getInstance().scaleBitmap(
						bd.getBitmap(), 
						tmpView.getLayoutParams().width, 
						tmpView.getLayoutParams().height);
		if(null != bm) {
			bd = new BitmapDrawable(bm);
			tmpView.setBackgroundDrawable(bd);
		}
		DkkjButton btn1 = new DkkjButton(context); 
		btn1.setAppearance("签名",
				18,
				"white",
				"res://dkkj3.0/resolution/btn-red1.png",
				"res://dkkj3.0/resolution/btn-red1-press.png",
				"pageWidth*0.94,pageHeight*0.078",
				"0,pageWidth*0.04,0,pageWidth*0.02",
				null);
		tmpView.addView(btn1);
		btn1.setOnClickListener(signListener);
		DkkjButton btn2 = new DkkjButton(context); 
		btn2.setAppearance("签名+密码（推荐）",
				18,
				"white",
				"res://dkkj3.0/resolution/btn-red1.png",
				"res://dkkj3.0/resolution/btn-red1-press.png",
				"pageWidth*0.94,pageHeight*0.078",
				"0,pageWidth*0.04,0,pageWidth*0.02",
				null);
		tmpView.addView(btn2);
		btn2.setOnClickListener(signPwdListener);
		DkkjButton btn0 = new DkkjButton(context); 
		btn0.setAppearance("取消",
				18,
				"#333333",
				"res://dkkj3.0/resolution/btn-blue2.png",
				"res://dkkj3.0/resolution/btn-blue2-press.png",
				"pageWidth*0.94,pageHeight*0.078",
				"0,pageWidth*.02,0,pageWidth*0.04",
				null);
		tmpView.addView(btn0);
		btn0.setOnClickListener(new ConsumeModeCancelClickListener(this));
		return tmpView;
	}
	
	void showDialog(int selectedPos,CardItem selectedCard){
		// Repeated taps are ignored until ConsumeModeDialogDismissListener clears the flag.
		if(dialogShowing) return;
		dialogShowing = true;
		try {
			// Any dialog still open is closed before its reference is replaced.
			dismissDialog();
			dialog = new Dialog(context,R.style.MessageDialog);
			dialog.setCanceledOnTouchOutside(false);
			// The selection is set before show, so the mode buttons act on this card.
			selectedItem = selectedCard;
			position = selectedPos;
			View.OnClickListener signListener = new SignModeClickListener(this);
			View.OnClickListener pwdListener = new PwdModeClickListener(this);
			// Only the first listener pair is ever attached. Later pairs work only because
			// listeners read the selection from the adapter at click time.
			if(dialogView==null){
				//first time,build it.
				dialogView = buildDialogView(signListener,pwdListener);
			}
				
			// dialogView must have no parent here; ConsumeModeDialogDismissListener detaches it on each
			// dismiss.
			dialog.setContentView(dialogView);
			dialog.setOnDismissListener(new ConsumeModeDialogDismissListener(this));
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			// 窗體对齐屏幕底部
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			params.x = 0;
			params.y = 0;
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			dialog.getWindow().setAttributes(params);
			dialog.getWindow().setWindowAnimations(R.style.MessageDialog);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			dialogShowing = false;
		}finally{
			
		}
	}

	//加载的时候就计算各控件的大小并设置背景
	void styleViews(ConsumeModeCardViewHolder holder){
		holder.signArea.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		holder.resetPwdArea.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		holder.setPwdArea.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		//三个图标的大小一样。
		int bigSize = DimensionUtil.getFourPointFourPercentWidth();
		holder.signIcon.getLayoutParams().width = bigSize;
		holder.signIcon.getLayoutParams().height = bigSize;
		holder.resetIcon.getLayoutParams().width = bigSize;
		holder.resetIcon.getLayoutParams().height = bigSize;
		holder.setPwdIcon.getLayoutParams().width = bigSize;
		holder.setPwdIcon.getLayoutParams().height = bigSize;
		
		//======== 卡片背景
		ButtonDrawables.getInstance().setBackgroundGradient(
				context, 
				holder.cardArea, 
				new float[]{12,12,0,0}, 
				0xfff0f0f0,
				0xfff0f0f0,
				0, 
				0);
		//=============== 修改密码
		ButtonDrawables.getInstance().setBackgroundGradient(
				context, 
				holder.setPwdArea, 
				new float[]{0,0,10,10}, 
				0, 
				0x33c0ddfb,
				0, 
				0);
		//================= 签名
		ButtonDrawables.getInstance().setBackgroundColor(
				context, 
				holder.signArea,
				0,
				0x33c0ddfb);
		//================  重置密码
		ButtonDrawables.getInstance().setBackgroundColor(
				context, 
				holder.resetPwdArea,
				0,
				0x33c0ddfb);
	}

	public void setListener(ConsumeModeListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * A null list becomes an empty list, as in the constructor.
	 */
	public void setItems(List<CardItem> lst)
	{
		if (lst != null) {
			items = lst;
		} else {
			items = new ArrayList<CardItem>();
		}
	}
	
	public void setCheckable(boolean checkable)
	{
		this.checkable = checkable;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if(getCount() == 0) {
			convertView = null;
		}
		else {
			ConsumeModeCardViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_changeconsumemode, null);
				holder = new ConsumeModeCardViewHolder(this);
				holder.cardArea = (RelativeLayout)convertView.findViewById(R.id.card_area);
				holder.signArea = (RelativeLayout)convertView.findViewById(R.id.sign_area);
				holder.resetPwdArea = (RelativeLayout)convertView.findViewById(R.id.reset_pwd_area);
				holder.setPwdArea = (RelativeLayout)convertView.findViewById(R.id.set_pwd_area);
				holder.signIcon = (ImageView)convertView.findViewById(R.id.sign_icon);
				holder.statusTag = (TagView)convertView.findViewById(R.id.status_tag);
				holder.resetIcon = (ImageView)convertView.findViewById(R.id.reset_pwd_icon);
				holder.setPwdIcon = (ImageView)convertView.findViewById(R.id.set_pwd_icon);
				holder.labelView = (TextView)convertView.findViewById(R.id.label);
				holder.signLabel = (TextView)convertView.findViewById(R.id.sign_label);
				holder.resetLabel = (TextView)convertView.findViewById(R.id.reset_pwd_label);
				holder.setPwdLabel = (TextView)convertView.findViewById(R.id.set_pwd_label);
				convertView.setTag(holder);
			} else {
				holder = (ConsumeModeCardViewHolder)convertView.getTag();
			}
			// Recycled rows are restyled too, not just newly inflated ones.
			styleViews(holder);
			CardItem item = items.get(index);
			// The row index is stored in the item so SignClickListener can pass it to showDialog.
			item.setPosition(index);
			// Tags and listeners are reset on every bind, so a recycled row acts on its current
			// item.
			holder.signArea.setTag(item);
			holder.signArea.setOnClickListener(new SignClickListener(this));

			holder.resetPwdArea.setTag(item);
			holder.resetPwdArea.setOnClickListener(new ResetPwdClickListener(this));

			holder.setPwdArea.setTag(item);
			holder.setPwdArea.setOnClickListener(new SetPwdClickListener(this));
			
			if (!checkable) {
			}

			holder.labelView.setText(item.getLabel());
			
			// Status "0" means sign only and "1" means sign plus password, the same codes passed
			// as mode to changeConsumeMode. Any other value hides the tag.
			if("0".equals(item.getStatus())) {
				holder.statusTag.setText("签名");
				holder.statusTag.setBackgroundResource(R.drawable.icon_status_sign);
				holder.statusTag.setVisibility(View.VISIBLE);
			}
			else if("1".equals(item.getStatus())) {
				holder.statusTag.setText("签名+密码");
				holder.statusTag.setBackgroundResource(R.drawable.icon_status_signpwd);
				holder.statusTag.setVisibility(View.VISIBLE);
			}
			else {
				holder.statusTag.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
