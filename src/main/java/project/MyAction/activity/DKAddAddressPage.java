/*
 * Activity with a form for a shipping contact: name, phone, region and detail address. It is used
 * to add a new contact, or to edit the Consigner passed in the intent extra "data". onCreate reads
 * the stored screen width, finds the views and sizes them in proportion to that width, and binds
 * the clicks. It then prefills the form, and that step decides whether the request carries add_tag
 * "add" or "update". Region is picked through a province dialog and then a city dialog. submit
 * checks the fields into the shared address map and posts it, and processData turns the JSON reply
 * into message 0 for resultHandler.
 */
package project.MyAction.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;

import unnamed.AddAddressHandler;
import unnamed.AddressEditFocusListener;
import unnamed.AddressTextColorTouchListener;
import unnamed.AppLog;
import unnamed.AreaSelectListener;
import unnamed.AssetBitmapLoader;
import unnamed.CancelDialogListener;
import unnamed.CityPickListener;
import unnamed.Consigner;
import unnamed.RegionPickerCancelListener;
import unnamed.LocalStorage;
import unnamed.PathResolver;
import unnamed.RegionData;
import unnamed.ScreenConfig;
import unnamed.StringUtils;
import unnamed.ShopResponseParser;

/**
 * Turns off the lint warning about a Handler field holding the activity; resultHandler is released
 * in onDestroy.
 */
@SuppressLint("HandlerLeak")
public class DKAddAddressPage  extends DkkjBaseActivity implements View.OnClickListener {
	private DkkjHeadLayout headLayout;
	private EditText nameEdit,phoneEdit,detailAddressEdit;
	private Button submitButton;
	private ImageView arrowIcon,errorIcon;
	private TextView regionView,nameLabel,phoneLabel,regionLabel,addressLabel,errorText;
	private RelativeLayout formLayout;
	private LinearLayout errorLayout;
	private AlertDialog regionDialog;
	private int screenWidth;
	/**
	 * One endpoint serves both adding and updating; the add_tag entry in the address map tells the
	 * two cases apart.
	 */
	private final String actionUrl = "preference_asy_updateConsigner.action";
	/**
	 * province and city are written only through the static setters; region is what submit sends,
	 * and it also sets the region text color.
	 */
	private String province,city,region;
	/**
	 * Request parameters kept across submit calls. fillForm puts csg_id and add_tag once, and each
	 * submit overwrites the order_ keys. Because the map is reused, a value stored by a check that
	 * passed stays in it when a later check fails.
	 */
	HashMap<String, String> address = new HashMap<String, String>();
	
	private Bitmap arrowBitmap;//下拉图标
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_define_add_address_page);
		// The width is stored as a string, and an empty value falls back to 0. With 0, every
		// proportional size and margin below also comes out as 0.
		String widthString = LocalStorage.getValue((Object) "screen_width").toString().trim();
		//初始化宽度常量
		screenWidth = Integer.valueOf(widthString.equals("") ? "0" : (String)LocalStorage.getValue((Object) "screen_width"));
		// refreshScreen must run first, because bindListeners and fillForm use the view fields it
		// assigns; calling them earlier would hit null fields.
		refreshScreen();
		bindListeners();
		Intent intent = getIntent();
		// getSerializableExtra returns null when there is no "data" extra, and that null puts the
		// form in add mode.
		fillForm((Consigner) intent.getSerializableExtra("data"));
	}
	
	/**刷新界面**/
	private void refreshScreen(){
		headLayout = (DkkjHeadLayout)findViewById(R.id.id_my_add_address_head); 
		nameLabel = (TextView)findViewById(R.id.id_my_add_addr_name);
		phoneLabel = (TextView)findViewById(R.id.id_my_add_addr_phone);
		regionLabel = (TextView)findViewById(R.id.id_my_add_addr_region);
		addressLabel = (TextView)findViewById(R.id.id_my_add_addr_detail_addr);
		regionView = (TextView)findViewById(R.id.id_my_add_addr_select_region);
		arrowIcon = (ImageView)findViewById(R.id.id_my_add_addr_region_icon);
		formLayout = (RelativeLayout)findViewById(R.id.id_my_add_addr_form_layout);
		// Padding is a fraction of screen width. For example, a width of 720 gives (int)17.28 = 17
		// px on the sides and (int)28.8 = 28 px top and bottom.
		formLayout.setPadding((int)(screenWidth*0.024), (int)(screenWidth*0.04),(int)(screenWidth*0.024),(int)(screenWidth*0.04));
		nameEdit = (EditText)findViewById(R.id.id_my_add_addr_name_edit);
		phoneEdit = (EditText)findViewById(R.id.id_my_add_addr_phone_edit);
		detailAddressEdit = (EditText)findViewById(R.id.id_my_add_addr_detail_address_edit);
		nameEdit.setOnFocusChangeListener(new AddressEditFocusListener(this));
		errorLayout = (LinearLayout)findViewById(R.id.id_add_addr_error_layout);
		errorIcon = (ImageView)findViewById(R.id.id_error_icon);
		errorText = (TextView)findViewById(R.id.id_add_addr_error_text);
		submitButton = (Button)findViewById(R.id.id_my_add_addr_submit_btn);
		submitButton.setOnTouchListener(new AddressTextColorTouchListener(this));
		try {
			// If the error icon fails to load, the exception is dropped and the error row shows no
			// icon.
			Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap(PathResolver.getInstance().stripScheme("dkkj3.0/resolution/btn-error.png"));
			BitmapDrawable drawableIcon = new BitmapDrawable(bitmap);
			errorIcon.setImageDrawable(drawableIcon);
		} catch (Exception e) {
		}
		 // 加载拉动箭头图片,解析成Bitmap形式,在adjustLayout中使用
		try {
			// If loading fails, arrowBitmap stays null, and adjustLayout passes that null to
			// arrowIcon.
			arrowBitmap = AssetBitmapLoader.loadAssetBitmap(PathResolver.getInstance().stripScheme("dkkj3.0/resolution/drop1.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Both calls read view fields assigned above, and adjustLayout also reads arrowBitmap, so
		// they must come after the lookups and the bitmap load.
		setupHeader();
		adjustLayout();
		
		// The province dialog is built once and then reused by showRegionDialog on every tap.
		regionDialog = new AlertDialog.Builder(this).setItems(RegionData.provinces, new AreaSelectListener(this)).setTitle("选择省/市").setNegativeButton("取消", new RegionPickerCancelListener(this)).create();
		// region is still null here, so this sets the empty-state color; fillForm calls it again
		// after any prefill.
		updateRegionColor();
	}
	
	/**根据需求调整布局**/
	private void adjustLayout(){
		RelativeLayout.LayoutParams namePrams = (RelativeLayout.LayoutParams)nameLabel.getLayoutParams();
		// Every label is 27% of the width, for example (int)194.4 = 194 px at a width of 720, so
		// the edit fields line up in one column.
		namePrams.width = (int)(screenWidth * 0.27);
		namePrams.setMargins((int)(screenWidth * 0.024), (int)(screenWidth * 0.08), 0, (int)(screenWidth*0.08));
		
		RelativeLayout.LayoutParams phonePrams = (RelativeLayout.LayoutParams)phoneLabel.getLayoutParams();
		phonePrams.width = (int)(screenWidth * 0.27);
		phonePrams.setMargins((int)(screenWidth * 0.024), (int)(screenWidth * 0.08), 0, (int)(screenWidth*0.08));
		
		RelativeLayout.LayoutParams regionPrams = (RelativeLayout.LayoutParams)regionLabel.getLayoutParams();
		regionPrams.width = (int)(screenWidth * 0.27);
		regionPrams.setMargins((int)(screenWidth * 0.024), (int)(screenWidth * 0.08), 0, (int)(screenWidth*0.08));
		
		RelativeLayout.LayoutParams addressPrams = (RelativeLayout.LayoutParams)addressLabel.getLayoutParams();
		addressPrams.width = (int)(screenWidth * 0.27);
		
		RelativeLayout.LayoutParams detailAddressPrams = (RelativeLayout.LayoutParams)detailAddressEdit.getLayoutParams();
		detailAddressPrams.setMargins((int)(screenWidth * 0.015), 0, 0, 0);
		
		RelativeLayout.LayoutParams nameEditPrams = (RelativeLayout.LayoutParams)nameEdit.getLayoutParams();
		nameEditPrams.setMargins((int)(screenWidth * 0.015), 0, (int)(screenWidth * 0.024), 0);
		
		RelativeLayout.LayoutParams phoneEditPrams = (RelativeLayout.LayoutParams)phoneEdit.getLayoutParams();
		phoneEditPrams.setMargins((int)(screenWidth * 0.015), 0, (int)(screenWidth * 0.024), 0);
		
		RelativeLayout.LayoutParams regionEditPrams = (RelativeLayout.LayoutParams)regionView.getLayoutParams();
		regionEditPrams.setMargins((int)(screenWidth * 0.015), 0, (int)(screenWidth * 0.024), 0);
		
		RelativeLayout.LayoutParams arrowIconPrams = (RelativeLayout.LayoutParams)arrowIcon.getLayoutParams();
		arrowIconPrams.width = (int)(screenWidth * 0.048);
		arrowIconPrams.height = (int)(screenWidth * 0.048);
		arrowIconPrams.setMargins(0, 0, (int)(screenWidth * 0.024), 0);
		// arrowBitmap may be null here if its load failed above.
		arrowIcon.setImageBitmap(arrowBitmap);
		
		RelativeLayout.LayoutParams submitBtnPrams = (RelativeLayout.LayoutParams)submitButton.getLayoutParams();
		submitBtnPrams.height = (int)(screenWidth * 0.15);
		submitBtnPrams.setMargins((int)(screenWidth*0.024), (int)(screenWidth*0.04), (int)(screenWidth*0.024), (int)(screenWidth*0.04));
	}
	
	/**绑定事件监听器**/
	private void bindListeners(){
		// Only the region view and the submit button are bound here; setupHeader binds the header
		// buttons, and all of them route to onClick.
		regionView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	private void setupHeader(){
		// The header is sized from ScreenConfig, not from the screenWidth read from LocalStorage.
		headLayout.adjustLayout(ScreenConfig.screenWidth,ScreenConfig.screenHeight);
		// This title is provisional; fillForm always sets the final one for add or edit mode.
		headLayout.setTitle("新增地址");
		headLayout.setRightClickListener(this);
		headLayout.setLeftClickListener(this);
	}
	
	/**填充表单**/
	private void fillForm(Consigner consigner){
		// In edit mode, csg_id names the record to update. region is copied so that submit
		// prefixes it and the color reflects it. province and city stay null.
		if (consigner != null){
			//设置隐藏参数，更新用
			address.put("csg_id", consigner.csgId);
			address.put("add_tag", "update");
			nameEdit.setText(consigner.name);
			phoneEdit.setText(consigner.phone);
			detailAddressEdit.setText(consigner.detailAddress);
			regionView.setText(consigner.region);
			region = consigner.region;
			headLayout.setTitle("修改地址");
		} else {
			// Add mode puts no csg_id.
			address.put("add_tag", "add");
			headLayout.setTitle("新增地址");
		}
		updateRegionColor();
	}
	
	/**验证表单，提交服务器**/
	private void submit(){
		// Checks run in the order name, phone, then detail. The first failure shows its message
		// and returns, so no request is made.
		String orderName = nameEdit.getText().toString().trim();
		//收货人
		if(StringUtils.isEmpty(orderName)){
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText("收货人姓名不能为空！");
			return;
		} else {
			address.put("order_name", orderName);
		}
		//收货人手机号码
		String orderPhone = phoneEdit.getText().toString().trim();
		if(StringUtils.isEmpty(orderPhone)){
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText("收货人电话不能为空！");
			return;
		}else if (orderPhone.length() < 7){
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText("收货人电话号码不能小于7位！");
			return;
		} else if (orderPhone.length() > 20){
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText("收货人电话号码不能大于20位！");
			return;
		} else {
			address.put("order_telephone", orderPhone);
		}
		//详细地址
		String detailAddress = detailAddressEdit.getText().toString().trim();
		if (StringUtils.isEmpty(detailAddress)){
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText("详细地址不能为空！");
			return;
		} else {
			// Both ASCII and full-width commas are removed, so the detail text adds no comma of
			// its own to the joined value.
			detailAddress = detailAddress.replace(",", "");
			detailAddress = detailAddress.replace("，", "");
			// Sent as "region,detail", the form the address list comes back in.
			address.put("order_address", StringUtils.isEmpty(region) ? detailAddress : region + "," + detailAddress);
		}
		
		// The error row is hidden only once every check has passed.
		errorLayout.setVisibility(View.GONE);
		// The server reply comes back through processData.
		startRequest(address,actionUrl, resultHandler, "正在提交...", true, false, false);
	}
	
	@Override
	public void processData(String jsonString) {
		// what = 0 is one of the two codes that onDestroy clears from the queue.
		Message msg = Message.obtain();
		msg.what = 0;
		// Only the result flag is extracted. The JSON text is turned into bytes with the platform
		// default charset.
		msg.obj = ShopResponseParser.getInstance().parseResultFlag(jsonString.getBytes());
		resultHandler.sendMessage(msg);
	}

	/**
	 * A field initializer runs before onCreate's body, so the handler already exists whenever
	 * submit or processData runs.
	 */
	private Handler resultHandler = new AddAddressHandler(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping queued messages 0 and 1 keeps results from being delivered after the page is
		// gone. The null check makes a repeated call do nothing.
		if (resultHandler != null){
			resultHandler.removeMessages(1);
			resultHandler.removeMessages(0);
			resultHandler = null;
			AppLog.logError("ondestroy-info", "handler released ~!!!");
		}
	}
	
	/**选择省/市**/
	private void showRegionDialog(){
		// The isShowing check stops a second tap from showing the dialog again.
		if (regionDialog!= null && !regionDialog.isShowing()){
			regionDialog.show();
		}
	}
	
	/**选择城市**/
	private void showCityDialog(int position){
		// Built fresh on each call because the items depend on position; a position outside
		// RegionData.cities throws ArrayIndexOutOfBoundsException.
		new AlertDialog.Builder(this)
		.setTitle("选择城市/地区").setItems(RegionData.cities[position], new CityPickListener(this,position))
		.setNegativeButton("取消", new CancelDialogListener(this)).show();
	}
	
	/**更新地区输入框前景色**/
	private void updateRegionColor(){
		// Light gray while no region is set, darker gray once one is set; the values are ARGB.
		if (StringUtils.isEmpty(region)) {
			regionView.setTextColor(0xFFD2D2D2);
		} else {
			regionView.setTextColor(0xFF888888);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// RESULT_CANCELED makes DKAddressPage skip its reload.
			this.setResult(RESULT_CANCELED);
			this.finish();
			this.overridePendingTransition(0, R.anim.right_to_left_out);
			break;
		case R.id.id_my_add_addr_select_region:
			showRegionDialog();
			break;
		case R.id.id_my_add_addr_submit_btn:
			submit();
			break;
		// Clicks from any other view id are ignored.
		default:
			break;
		}
		
	}
	
	/**
	 * These static accessors let the region pickers, the handler and the listeners reach this
	 * page's private state. Each setter returns the value it assigned.
	 */
	public static DkkjHeadLayout getHeadLayout(DKAddAddressPage page) {
		return page.headLayout;
	}

	public static EditText getNameEdit(DKAddAddressPage page) {
		return page.nameEdit;
	}

	public static Button getSubmitButton(DKAddAddressPage page) {
		return page.submitButton;
	}

	public static AlertDialog getRegionDialog(DKAddAddressPage page) {
		return page.regionDialog;
	}

	public static TextView getRegionView(DKAddAddressPage page) {
		return page.regionView;
	}

	public static String getProvince(DKAddAddressPage page) {
		return page.province;
	}

	public static String setProvince(DKAddAddressPage page, String province) {
		page.province = province;
		return province;
	}

	public static String getCity(DKAddAddressPage page) {
		return page.city;
	}

	public static String setCity(DKAddAddressPage page, String city) {
		page.city = city;
		return city;
	}

	public static String getRegion(DKAddAddressPage page) {
		return page.region;
	}

	public static String setRegion(DKAddAddressPage page, String region) {
		page.region = region;
		return region;
	}

	public static void showCityDialog(DKAddAddressPage page, int position) {
		page.showCityDialog(position);
	}

	/**
	 * setRegion does not touch the color, so this must be called after it for the text color to
	 * follow the new value.
	 */
	public static void refreshRegionColor(DKAddAddressPage page) {
		page.updateRegionColor();
	}
}
