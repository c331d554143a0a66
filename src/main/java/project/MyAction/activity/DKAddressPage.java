/*
 * Activity that lists saved shipping contacts. onCreate reads the screen width, lays out the views
 * and at once requests the list; processData parses the reply and posts it to resultHandler as
 * message 0. The list is stored with setAddressList and drawn by refreshAddressList. The first
 * entry goes into the default container with no delete button, and the rest go into the other
 * container. The add button opens DKAddAddressPage for a result, and a RESULT_OK return requests
 * the list again.
 */
package project.MyAction.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;

import unnamed.AddressDeleteClickListener;
import unnamed.AddressListHandler;
import unnamed.AddressListTouchListener;
import unnamed.AddressSelectClickListener;
import unnamed.AppLog;
import unnamed.Consigner;
import unnamed.LocalStorage;
import unnamed.ScreenConfig;
import unnamed.StringUtils;
import unnamed.ShopResponseParser;

@SuppressLint("HandlerLeak")
public class DKAddressPage  extends DkkjBaseActivity implements View.OnClickListener {
	private Button addButton;
	private TextView addressTitle,moreLabel;
	private LinearLayout defaultAddressContainer,otherAddressContainer;
	private DkkjHeadLayout headLayout;
	private Thread syncDataThread;
	/**
	 * The list is requested with a null parameter map.
	 */
	private final String url="preference_asy_consignerList.action";
	/**
	 * Read from the intent extra "isChoose" with a default of false; this class only stores it and
	 * exposes it through the accessor.
	 */
	private boolean isChoose = false;
	private int screenWidth;
	/**
	 * A null or empty list makes renderAddresses return without touching the current views.
	 */
	private ArrayList<Consigner> addressList;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_define_address_page);
		isChoose = getIntent().getBooleanExtra("isChoose", false);
		//初始化宽度常量
		String widthString = LocalStorage.getValue((Object) "screen_width").toString().trim();
		// An empty stored width falls back to 0, which makes every proportional margin and height
		// 0.
		screenWidth = Integer.valueOf(widthString.equals("") ? "0" : (String)LocalStorage.getValue((Object) "screen_width"));
		
		refreshScreen();
		// The list loads when the page opens, and the parsed result reaches resultHandler as message 0.
		startRequest(null, url, resultHandler, "正在加载...", true, true, false);
	}

	private Handler resultHandler = new AddressListHandler(this);
	
	
	@Override
	public void processData(String jsonString) {
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = ShopResponseParser.getInstance().parseOtherAddressList(jsonString.getBytes());
		resultHandler.sendMessage(msg);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			AppLog.logVerbose("onActivityResult", "重新请求并刷新地址列表");
			// Any RESULT_OK reloads the list whatever the requestCode is; a canceled return leaves
			// the current list as it is.
			startRequest(null, url, resultHandler, "正在加载...", true, true, false);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			this.overridePendingTransition(0, R.anim.right_to_left_out);
			break;
		case R.id.id_my_addr_add_address_btn:
			// Request code 2 is not checked in onActivityResult; only resultCode matters there.
			startActivityForResult(new Intent(this, DKAddAddressPage.class), 2);
			this.overridePendingTransition(R.anim.bottom_up_fast, R.anim.bottom_up_slow);
			break;
		default:
			break;
		}
	}
	
	/**用星号隐藏电话号码中间部分**/
	private String maskPhone(String phone) {
		// Any exception, such as a null phone or an empty string, leaves this "" and returns it.
		String masked = "";
		try {
			// Eleven characters keep the first 3 and last 3, for example "12345678901" becomes
			// "123*****901". Five stars are always inserted, whatever the number of characters
			// hidden.
			if(phone.length() == 11){
				masked = phone.substring(0, 3) + "*****" + phone.substring(phone.length()-3,phone.length());
			} else {
				// Otherwise, keep len/4+1 leading and len-step-len/2 trailing characters. Length 8
				// gives 3 and 1, so "abcdefgh" becomes "abc*****h". Length 2 gives 1 and 0, so
				// only the first character shows.
				int stepLength = (phone.length()/4) + 1;
				int halfLength = phone.length() - stepLength - (phone.length()/2);
				masked = phone.substring(0, stepLength) + "*****" + phone.substring(phone.length() - halfLength,phone.length());
			}
		} catch (Exception e) {
		}
		return masked;
	}
	
	/**刷新界面**/
	private void refreshScreen(){
		headLayout = (DkkjHeadLayout)findViewById(R.id.id_my_addr_head); 
		// The header is set up right after its lookup; adjustLayout runs last because it needs
		// every view found here.
		setupHeader();
		
		addButton = ( Button)findViewById(R.id.id_my_addr_add_address_btn); 
		addButton.setOnClickListener(this);
		// The one-argument setTextSize is in sp.
		addButton.setTextSize(18);
		addButton.setTextColor(0xFF333333);
		addButton.setOnTouchListener(new AddressListTouchListener(this));
		otherAddressContainer = (LinearLayout)findViewById(R.id.id_address_list_container);
		defaultAddressContainer = (LinearLayout)findViewById(R.id.id_default_address_container);
		addressTitle = (TextView)findViewById(R.id.id_my_addr_address_title);
		moreLabel = (TextView)findViewById(R.id.id_addresslist_more_label);
		
		adjustLayout();
	}
	
	/**根据需求调整布局**/
	private void adjustLayout(){
		RelativeLayout.LayoutParams addBtnPrams = (RelativeLayout.LayoutParams)addButton.getLayoutParams();
		addBtnPrams.height = (int)(screenWidth * 0.13);
		addBtnPrams.setMargins((int)(screenWidth*0.024), (int)(screenWidth*0.015), (int)(screenWidth*0.024), (int)(screenWidth*0.015));
		
		LinearLayout.LayoutParams titlePrams = (LinearLayout.LayoutParams)addressTitle.getLayoutParams();
		titlePrams.setMargins((int)(screenWidth*0.036), (int)(screenWidth * 0.036), (int)(screenWidth*0.024), 0);
		
		LinearLayout.LayoutParams moreLabelPrams = (LinearLayout.LayoutParams)moreLabel.getLayoutParams();
		moreLabelPrams.setMargins((int)(screenWidth*0.036), (int)(screenWidth * 0.024), (int)(screenWidth*0.024), 0);
		
		LinearLayout.LayoutParams defaultContainerPrams = (LinearLayout.LayoutParams)defaultAddressContainer.getLayoutParams();
		defaultContainerPrams.setMargins((int)(screenWidth*0.024), (int)(screenWidth * 0.012), (int)(screenWidth*0.024), 0);
		
		LinearLayout.LayoutParams otherContainerPrams = (LinearLayout.LayoutParams)otherAddressContainer.getLayoutParams();
		otherContainerPrams.setMargins((int)(screenWidth*0.024), (int)(screenWidth * 0.012), (int)(screenWidth*0.024), 0);
	}
	
	/**配置标题栏**/
	private void setupHeader(){
		headLayout.adjustLayout(ScreenConfig.screenWidth,ScreenConfig.screenHeight);
		headLayout.setTitle("收货地址");
		headLayout.setRightClickListener(this);
		headLayout.setLeftClickListener(this);
	}
	
	/**刷新地址**/
	private void renderAddresses(){
		// An empty or null list returns early, so old items and the title's visibility are left
		// unchanged.
		if(addressList != null && addressList.size() > 0){
			// Both containers are cleared first so that a reload does not add duplicate items.
			otherAddressContainer.removeAllViews();
			defaultAddressContainer.removeAllViews();
			boolean isDefault = false;
			RelativeLayout addressItem = null;
			int size = addressList.size();
			for (int i=0; i< size; i++){
				Consigner address = addressList.get(i);
				// Null entries are skipped. If index 0 is null, no default item is shown.
				if(address != null) {
					if (i == 0) {
						isDefault = true;
						// The first entry is marked as default on the Consigner itself, which
						// changes the object held in the list.
						address.isDefault = true;
						addressItem = createAddressItem(address, isDefault);
						defaultAddressContainer.addView(addressItem);
					} else {
						isDefault = false;
						addressItem = createAddressItem(address, isDefault);
						otherAddressContainer.addView(addressItem);
					}
					
				}
			}
			addressTitle.setVisibility(View.VISIBLE);
			// size counts null entries too, so the more label follows the list length rather than
			// the number of items drawn.
			if(size > 1){
				moreLabel.setVisibility(View.VISIBLE);
			}else{
				moreLabel.setVisibility(View.GONE);
			}
			
		}
	}
	
	/**创建地址项**/
	private RelativeLayout createAddressItem(Consigner address,boolean isDefault){
		// The item is inflated with no parent, so its LinearLayout params are set by hand further
		// down.
		RelativeLayout item = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.my_define_address_item, null);
		if(address !=null){
			Button delButton = (Button)item.findViewById(R.id.id_my_addr_item_delete_btn);
			LinearLayout.LayoutParams deletePrams = (LinearLayout.LayoutParams)delButton.getLayoutParams();
			deletePrams.width = (int)(screenWidth * 0.16);
			deletePrams.height = LinearLayout.LayoutParams.FILL_PARENT;
			// These side margins are fixed at 2 px and do not scale with the screen width.
			deletePrams.leftMargin = 2;
			deletePrams.rightMargin = 2;
			// The default item cannot be deleted. Each other item gets a delete listener holding
			// its own Consigner.
			if (isDefault) {
				delButton.setVisibility(View.GONE);
			} else {
				delButton.setOnClickListener(new AddressDeleteClickListener(this,address));
			}
			
			
			LinearLayout nameLayout = (LinearLayout)item.findViewById(R.id.id_address_item_name_layout);
			RelativeLayout.LayoutParams namePrams = (RelativeLayout.LayoutParams)nameLayout.getLayoutParams();
			namePrams.setMargins((int)(screenWidth*0.048), (int) (screenWidth*0.048), (int)(screenWidth*0.048), 0);
			TextView name = (TextView)item.findViewById(R.id.id_address_item_name);
			name.setText(address.name);
			
			LinearLayout phoneLayout = (LinearLayout)item.findViewById(R.id.id_address_item_phone_layout);
			RelativeLayout.LayoutParams phonePrams = (RelativeLayout.LayoutParams)phoneLayout.getLayoutParams();
			phonePrams.setMargins((int)(screenWidth*0.048), (int) (screenWidth*0.012), (int)(screenWidth*0.048), 0);
			TextView phone = (TextView)item.findViewById(R.id.id_address_item_phone);
			phone.setText(maskPhone(address.phone));
			
			LinearLayout addresslayout = (LinearLayout)item.findViewById(R.id.id_address_item_address_layout);
			RelativeLayout.LayoutParams addressLayoutPrams = (RelativeLayout.LayoutParams)addresslayout.getLayoutParams();
			addressLayoutPrams.setMargins((int)(screenWidth*0.048), (int) (screenWidth*0.012), (int)(screenWidth*0.048), (int) (screenWidth*0.048));
			TextView detailAddress = (TextView)item.findViewById(R.id.id_address_item_address);
			addresslayout.setPadding(0, 0, 0, (int)(screenWidth*0.048));
			
			// Region and detail are joined with no separator for display.
			String addressString = StringUtils.isEmpty(address.region) ? address.detailAddress : address.region + address.detailAddress;
			detailAddress.setText(addressString);
			
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			itemParams.setMargins(0, (int) (screenWidth*0.024), 0, (int) (screenWidth*0.024));
			item.setLayoutParams(itemParams);
			// Every item gets its own AddressSelectClickListener, and its Consigner is stored as
			// the view's tag so it can be read from the clicked view.
			item.setOnClickListener(new AddressSelectClickListener(this));
			item.setTag(address);
	
		}
		// For a null address the bare inflated item is returned; renderAddresses never passes
		// null, because it skips null entries.
		return item;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// interrupt only asks the thread to stop, so the logged isAlive may still be true.
		if(syncDataThread!=null){
			if(syncDataThread.isAlive()){
				syncDataThread.interrupt();
				AppLog.logError("ondestroy-info", "syncDataThread interrupt(), isAlive = " + syncDataThread.isAlive());
			}
			syncDataThread = null;
		}
		// Queued messages 0 and 1 are dropped so no list result reaches the destroyed page.
		if (resultHandler != null){
			resultHandler.removeMessages(1);
			resultHandler.removeMessages(0);
			resultHandler = null;
			AppLog.logError("ondestroy-info", "handler released ~!!!");
		}
		
	}

	/**
	 * Static accessors for the list handler and the listeners.
	 */
	public static DkkjHeadLayout getHeadLayout(DKAddressPage page) {
		return page.headLayout;
	}

	public static Button getAddButton(DKAddressPage page) {
		return page.addButton;
	}

	public static boolean isChoose(DKAddressPage page) {
		return page.isChoose;
	}

	/**
	 * This only stores the list; refreshAddressList must follow for the views to show it.
	 */
	public static ArrayList<Consigner> setAddressList(DKAddressPage page, ArrayList<Consigner> addressList) {
		page.addressList = addressList;
		return addressList;
	}

	public static void refreshAddressList(DKAddressPage page) {
		page.renderAddresses();
	}
}
