/*
 * Builds and drives a two-tab login form: one tab logs in with an ID type, ID number and phone
 * service password, the other with a member user name and password. buildLayout builds both panels
 * but attaches only the ID panel. Whichever panel is currently inside tabContainer decides where
 * errors, focus and the SMS-code row go. After a login, saveLoginState stores the remembered ID or
 * user name in LocalStorage and shows a masked copy in the field; getIdNumber and getUsername swap
 * that masked text back for the stored value. The SMS row moves into the active panel and locks
 * the form while shown; resetInputState and reset undo this, and refresh tears the whole view
 * down.
 */
package unnamed;

import android.widget.LinearLayout;
import android.view.Gravity;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjDropList;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjRelativeDiv;
import com.lanvelix.creditspace.BillDetailActivity;
import com.lanvelix.creditspace.Client;
import com.lanvelix.creditspace.DkkjClient;
import com.ixnelix.input.KeyboardEditTextBase;
import com.ixnelix.input.KeyboardInstance;
import com.pelrarel.modules.DkkjV4BaseActivity;

import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.activity.DkkjBaseNewActivity;

public class LoginFormView extends DkkjLinearDiv {
	/**
	 * Host that the form dispatches work to and gets system services from; refresh sets it to null
	 * and setContext puts a new one in place.
	 */
	public Context context = null;
	/**
	 * Holds at most one of idLoginPanel or memberLoginPanel; indexOfChild on it is how every
	 * method tells which tab is active.
	 */
	DkkjLinearDiv tabContainer = null;
	View idLoginPanel = null;
	View memberLoginPanel = null;
	DkkjLinearDiv idErrorRow = null;
	DkkjLabel idErrorLabel = null;
	DkkjLinearDiv memberErrorRow = null;
	DkkjLabel memberErrorLabel = null;
	/**
	 * Kept only so refresh can recycle the card-login tab button; the same button is also reached
	 * through findViewById(101).
	 */
	DkkjButton cardTabButton = null;
	DkkjDropList idTypeList = null;
	DkkjEditText idNumInput = null;
	EditTextField phonePwdInput = null;
	TagCheckBox rememberIdCheck = null;
	DkkjEditText usernameInput = null;
	EditTextField memberPwdInput = null;
	TagCheckBox rememberUserCheck = null;
	/**
	 * Built once and kept detached until updateInputState moves it into the active panel's form
	 * box.
	 */
	DkkjLinearDiv smsCodeContainer = null;
	DkkjEditText smsCodeInput = null;
	DkkjButton sendCodeButton = null;
	DkkjLabel countdownLabel = null;
	/**
	 * Default length of the resend countdown; showSmsCodeInput replaces it only with values above
	 * 10.
	 */
	int countdownSeconds = 180;
	/**
	 * Created with the looper of the constructing thread, so the countdown posted on it runs on
	 * that thread.
	 */
	Handler handler = new Handler();
	/**
	 * One shared task instance, so removeCallbacks on it cancels any countdown tick already
	 * queued.
	 */
	Runnable countdownTask = new ResendCountdownTask(this);
	HashMap<String, String> params = new HashMap();
	/**
	 * Set by saveLoginState and cleared by reset; onDismissed resets the form only while it is
	 * true.
	 */
	boolean resetPending = false;
	/**
	 * URL of the last login request, set by both login buttons; the SMS resend posts to it.
	 */
	String loginUrl = null;
	/**
	 * Set by LoginResultHandler: true when the server refused the last login.
	 */
	boolean loginRejected = false;

	public LoginFormView(Context context) {
		super(context);
		this.context = context;
		// A clickable view consumes the touches it receives, so taps on empty areas of the form do
		// not pass through to views behind it.
		setClickable(true);
		setOrientation(LinearLayout.VERTICAL);
		setStyle(null, null, "94%,fill", null, "", "");
		setGravity(Gravity.TOP);
		setBackgroundColor(-723724);
	}

	private void startCountdown() {
		// Despite the method's name, this only starts a FeedbackRequestThread bound to this view;
		// it does not post countdownTask.
		new FeedbackRequestThread(this).start();
	}

	public void refresh() {
		// Teardown; after this call context, params and the widget fields are null, so the view is
		// not rebuilt or reused through these fields.
		super.recycle();
		// Cancels any queued countdown tick first, so it is not run after the fields below are
		// cleared.
		this.handler.removeCallbacks(this.countdownTask);
		// Stops the SMS observer registered by showSmsCodeInput; this is skipped when no client is
		// held.
		if (ClientHolder.getInstance().getDkkjClient() != null) {
			ClientHolder.getInstance().getDkkjClient().unregisterSmsObserver();
		}
		this.context = null;
		if (this.smsCodeContainer != null) {
			this.smsCodeContainer.removeAllViews();
			this.smsCodeContainer = null;
		}

		if (this.idLoginPanel != null) {
			((DkkjLinearDiv) this.idLoginPanel).removeAllViews();
			this.idLoginPanel = null;
		}

		if (this.memberLoginPanel != null) {
			((DkkjLinearDiv) this.memberLoginPanel).removeAllViews();
			this.memberLoginPanel = null;
		}

		if (this.tabContainer != null) {
			this.tabContainer.removeAllViews();
			this.tabContainer = null;
		}

		this.idErrorRow = null;
		this.idErrorLabel = null;
		this.memberErrorRow = null;
		this.memberErrorLabel = null;
		if (this.cardTabButton != null) {
			this.cardTabButton.recycle();
			this.cardTabButton = null;
		}

		this.idTypeList = null;
		this.idNumInput = null;
		this.phonePwdInput = null;
		this.rememberIdCheck = null;
		this.usernameInput = null;
		this.memberPwdInput = null;
		this.rememberUserCheck = null;
		this.params.clear();
		this.params = null;
		removeAllViews();
		setBackgroundDrawable(null);
		clearDisappearingChildren();
	}

	/**
	 * loginType 1 is the member path (user type "02", user name); any other value is the ID path
	 * (user type "01", ID number). The stored masked text matches what getIdNumber and getUsername
	 * later compare the field against.
	 */
	void saveLoginState(int loginType) {
		SessionStorage.putValue("loginFlag", "true");
		this.resetPending = true;
		if (loginType == 1) {
			LocalStorage.putValue("lastCheckUserType", "02");
			// Fetched through getUsername, so a field still showing the masked name stores the
			// real name again rather than the masked text.
			if (this.rememberUserCheck.isChecked()) {
				String username = getUsername();
				LocalStorage.putValue("username", username);
				// Keeps the first length/4 + 1 characters and the last length - lengthA - length/2
				// characters. For a 10-character name, lengthA is 3 and tailLength is 10 - 3 - 5 =
				// 2, so "abcdefghij" becomes "abc*****ij". For 3 characters: 1 and 1; for 2
				// characters: 1 and 0.
				int lengthA = (username.length() / 4) + 1;
				int tailLength = username.length() - lengthA - (username.length() / 2);
				String lengthB = username
						.substring(0, lengthA)
						+ "*****"
						+ username.substring(username.length() - tailLength,
								username.length());
				LocalStorage.putValue("usernameShield", lengthB);
				// Writing the masked name into the field means that, on the next login,
				// getUsername still finds the full name in LocalStorage.
				this.usernameInput.setText(lengthB);
			} else {
				this.usernameInput.setText("");
				LocalStorage.remove("username");
				LocalStorage.remove("usernameShield");
			}
		} else {
			LocalStorage.putValue("lastCheckUserType", "01");
			if (this.rememberIdCheck.isChecked()) {
				String idNumber = getIdNumber();
				// The number is written under three keys, and the masked form under three matching
				// keys, so each set can be read independently.
				LocalStorage.putValue("idenNum", idNumber);
				LocalStorage.putValue("QUERY_IDEN_NUM", idNumber);
				LocalStorage.putValue("MYACTION_QUERY_IDEN_NUM", idNumber);
				if (getIdenType() == "1") {
					int lengthA = idNumber.length();
					// For type "1" the mask keeps exactly four characters at each end; for
					// example, an 18-character number shows its first 4 and last 4 characters
					// around "*****".
					String lengthB = idNumber
							.substring(0, 4)
							+ "*****"
							+ idNumber.substring(lengthA - 4, lengthA);
					LocalStorage.putValue("idenNumShield", lengthB);
					LocalStorage.putValue("SHIELD_QUERY_IDEN_NUM", lengthB);
					LocalStorage.putValue("MYACTION_SHIELD_QUERY_IDEN_NUM",
							lengthB);
					this.idNumInput.setText(lengthB);
				} else {
					// Any other ID type uses the same length-based split as the user name.
					int lengthA = (idNumber.length() / 4) + 1;
					int tailLength = idNumber.length() - lengthA
							- (idNumber.length() / 2);
					String lengthB = idNumber.substring(0, lengthA) + "*****"
							+ idNumber.substring(idNumber.length() - tailLength,
									idNumber.length());
					LocalStorage.putValue("idenNumShield", lengthB);
					LocalStorage.putValue("SHIELD_QUERY_IDEN_NUM", lengthB);
					LocalStorage.putValue("MYACTION_SHIELD_QUERY_IDEN_NUM",
							lengthB);
					this.idNumInput.setText(lengthB);
				}

				// The ID type is stored only when the box is ticked; restoreSavedInput reads
				// "idenType" to select the list entry again.
				LocalStorage.putValue("idenType", getIdenType());
				LocalStorage.putValue("QUERY_IDEN_TYPE", getIdenType());
			} else {
				// Unticked: the field is emptied and every remembered ID key, masked or full, is
				// removed, so restoreSavedInput finds nothing to put back.
				this.idNumInput.setText("");
				LocalStorage.remove("idenNum");
				LocalStorage.remove("idenNumShield");
				LocalStorage.remove("QUERY_IDEN_NUM");
				LocalStorage.remove("SHIELD_QUERY_IDEN_NUM");
				LocalStorage.remove("MYACTION_QUERY_IDEN_NUM");
				LocalStorage.remove("MYACTION_SHIELD_QUERY_IDEN_NUM");
				LocalStorage.remove("idenType");
				LocalStorage.remove("QUERY_IDEN_TYPE");
			}
		}

		// Runs on both paths, after the stored values are written.
		this.startCountdown();
	}

	/**
	 * updateInputState must run first, because it moves smsCodeContainer into the active panel
	 * before the row is made visible.
	 */
	public void showSmsCodeInput(int seconds, boolean showCountdown) {
		this.updateInputState();
		// Values of 10 or less keep the previous countdown length; for example, 60 sets it to 60,
		// while 5 leaves it at 180 (or at the last accepted value).
		if (seconds > 10) {
			this.countdownSeconds = seconds;
		}

		this.smsCodeInput.setText("");
		this.smsCodeInput.requestFocus();
		this.smsCodeContainer.setVisibility(View.VISIBLE);
		SetSmsHintTask setSmsHintTask;
		if (showCountdown) {
			this.sendCodeButton.setVisibility(View.GONE);
			// Removing the task before posting it keeps a single chain of ticks, even if this
			// method is called again while a countdown is running.
			this.handler.removeCallbacks(this.countdownTask);
			this.handler.postDelayed(this.countdownTask, 1000L);
		} else {
			// Without a countdown, the send-code button takes the place of the countdown label in
			// the same row.
			this.handler.removeCallbacks(this.countdownTask);
			this.countdownLabel.setVisibility(View.GONE);
			this.sendCodeButton.setVisibility(View.VISIBLE);
			this.smsCodeInput.setText("");
		}

		// A new hint task is registered on every call; resetInputState and refresh unregister it.
		setSmsHintTask = new SetSmsHintTask(this);
		ClientHolder.getInstance().getDkkjClient().registerSmsObserver(setSmsHintTask);
	}

	/**
	 * Passes the new host to the three widgets that keep their own copy; widgets not yet built are
	 * skipped.
	 */
	public void setContext(Context ctx) {
		this.context = ctx;
		if (this.idTypeList != null) {
			this.idTypeList.setContext(ctx);
		}

		if (this.phonePwdInput != null) {
			this.phonePwdInput.setContext(ctx);
		}

		if (this.memberPwdInput != null) {
			this.memberPwdInput.setContext(ctx);
		}
	}

	/**
	 * Only hides the loading state: a HideLoadingTask is run by the host when that host is a
	 * Client or a DkkjClient. Any other host receives nothing.
	 */
	void handleError(Exception error) {
		HideLoadingTask hideLoadingTask = new HideLoadingTask(this);
		if (this.context instanceof Client) {
			((Client) this.context).execute(hideLoadingTask);
		} else if (this.context instanceof DkkjClient) {
			DkkjClient dkkjClient = (DkkjClient) this.context;
			if (dkkjClient != null) {
				dkkjClient.execute(hideLoadingTask);
			}
		}
	}

	void showError(String errorMessage) {
		// Show the message under the panel that is currently in the tab container
		if (this.tabContainer.indexOfChild(this.idLoginPanel) != -1) {
			if (this.idErrorRow != null && this.idErrorLabel != null) {
				this.idErrorRow.setVisibility(View.VISIBLE);
				this.idErrorLabel.setText(errorMessage);
			}
		} else if (this.tabContainer.indexOfChild(this.memberLoginPanel) != -1) {
			if (this.memberErrorRow != null && this.memberErrorLabel != null) {
				this.memberErrorRow.setVisibility(View.VISIBLE);
				this.memberErrorLabel.setText(errorMessage);
			}
		}
	}

	/**
	 * The result is wrapped in a LoginResultHandler and given to whichever executor or handler the
	 * host provides; Client takes precedence over all others.
	 */
	void requestLogin(String message, int resultType) {
		LoginResultHandler loginResultHandler = new LoginResultHandler(this,
				message, resultType);
		if (this.context instanceof Client) {
			((Client) this.context).execute(loginResultHandler);
		} else {
			// The checks after Client are independent ifs, so a host matching more than one of
			// these types receives the handler once for each match, and a host matching none
			// receives nothing.
			if (this.context instanceof DkkjClient) {
				DkkjClient dkkjClient = (DkkjClient) this.context;
				if (dkkjClient != null) {
					dkkjClient.execute(loginResultHandler);
				}
			}
			if (this.context instanceof BillDetailActivity) {
				((BillDetailActivity) this.context).billLoader.post(loginResultHandler);
			}

			if (this.context instanceof DkkjBaseActivity) {
				((DkkjBaseActivity) this.context).popupManager.post(loginResultHandler);
			}

			if (this.context instanceof DkkjBaseNewActivity) {
				((DkkjBaseNewActivity) this.context).dataHandler.post(loginResultHandler);
			}

			if (this.context instanceof DkkjV4BaseActivity) {
				((DkkjV4BaseActivity) this.context).loader.post(loginResultHandler);
			}
		}
	}

	public void buildLayout() {
		// A decorative strip added above the tab buttons.
		CachedImageView background = new CachedImageView(this.context);
		background.bringToFront();
		background.setData(null, null, "fill,pageWidth*0.015", null, null);
		background.setBackgroundResource(2130837719);
		this.addView(background);
		this.addView(this.createButtonRow());
		this.tabContainer = new DkkjLinearDiv(this.context);
		this.tabContainer.setGravity(Gravity.TOP);
		this.tabContainer.setStyle(null, null, "fill,fill", null,
				"3%,-2,3%,0", "");
		// Unit weight lets the tab container take the space left over in this vertical layout.
		UiHelper.getInstance().applyUnitWeight(this.tabContainer);
		this.addView(this.tabContainer);
		// The ID panel is attached first, so it is the active tab at start; the member panel is
		// built but kept out of tabContainer.
		this.idLoginPanel = this.createIdLoginView();
		this.tabContainer.addView(this.idLoginPanel);
		this.memberLoginPanel = this.createMemberLoginView();
		// Must follow both create calls, because it writes into usernameInput, idNumInput and
		// idTypeList.
		this.restoreSavedInput();
		// The null check keeps an existing SMS row, together with its input and countdown widgets,
		// if this is called again.
		if (this.smsCodeContainer == null) {
			this.smsCodeContainer = this.createSmsCodeView();
		}

	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		boolean hideKeyboard = true;
		// Action 1 is KeyEvent.ACTION_UP; keys 4 and 84 are Back and Search. While
		// KeyboardInstance.getState() is true, these keys close that keyboard and the event is
		// consumed, so it does not go on to the normal handling.
		if (event.getAction() == 1 && KeyboardInstance.getState()) {
			if (event.getKeyCode() == 4 || event.getKeyCode() == 84) {
				KeyboardInstance.hideKeyboard();
				return hideKeyboard;
			}
		}

		hideKeyboard = super.dispatchKeyEventPreIme(event);
		return hideKeyboard;
	}

	View createButtonRow() {
		DkkjLinearDiv buttonRow = new DkkjLinearDiv(this.context);
		buttonRow.setStyle(null, null, "fill,*", null,
				"3%,pageHeight*0.018,3%,0", "");
		DkkjButton idLoginButton = new DkkjButton(this.context);
		// Ids 101 and 102 are how updateInputState and resetInputState find the tab buttons to
		// disable and re-enable them.
		idLoginButton.setId(101);
		idLoginButton.setAppearance("持卡人登录", 18, "#333333", null, null,
				"pageWidth*0.471,pageWidth*0.114", null, null);
		idLoginButton.setBackgroundResource(2130837572);
		// The "leftTag"/"rightTag" tags on the tab buttons match the tags updateInputState puts on
		// smsCodeContainer for the ID and member panels.
		idLoginButton.setTag("leftTag");
		// Each button gets its own LoginTypeTabClickListener on this form.
		idLoginButton.setOnClickListener(new LoginTypeTabClickListener(this));
		buttonRow.addView(idLoginButton);
		this.cardTabButton = idLoginButton;
		DkkjButton memberLoginButton = new DkkjButton(this.context);
		memberLoginButton.setId(102);
		memberLoginButton.setTag("rightTag");
		memberLoginButton.setAppearance("会员登录", 18, "#333333", null, null,
				"pageWidth*0.471,pageWidth*0.114", null, null);
		memberLoginButton.setBackgroundResource(2130837595);
		memberLoginButton.setOnClickListener(new LoginTypeTabClickListener(this));
		buttonRow.addView(memberLoginButton);
		return buttonRow;
	}

	View createIdErrorView() {
		// Hidden until showError fills in the label; hideErrors hides it again.
		this.idErrorRow = new DkkjLinearDiv(this.context);
		this.idErrorRow.setStyle(null, null, "fill,*", "5%,0,5%,pageWidth*0.02",
				null, null);
		this.idErrorRow.setGravity(Gravity.CENTER);
		this.idErrorRow.setVisibility(View.GONE);
		CachedImageView errorIcon = new CachedImageView(this.context);
		errorIcon.setData(null, null, "pageWidth*0.075,pageWidth*0.075",
				"pageWidth*0.02,0,pageWidth*0.02,0", "0,0,0,0");
		errorIcon.setBackgroundResource(2130837557);
		this.idErrorRow.addView(errorIcon);
		this.idErrorLabel = new DkkjLabel(this.context);
		// Starts with default text; showError replaces it with the real message.
		this.idErrorLabel.setStyle("亲,证件号不能为空哦", 16, "#e60000", "*,*", null,
				null);
		this.idErrorRow.addView(this.idErrorLabel);
		return this.idErrorRow;
	}

	View createMemberErrorView() {
		this.memberErrorRow = new DkkjLinearDiv(this.context);
		this.memberErrorRow.setStyle(null, null, "fill,*",
				"5%,0,5%,pageWidth*0.02", null, null);
		this.memberErrorRow.setGravity(Gravity.CENTER);
		this.memberErrorRow.setVisibility(View.GONE);
		CachedImageView errorIcon = new CachedImageView(this.context);
		errorIcon.setData(null, null, "pageWidth*0.075,pageWidth*0.075",
				"pageWidth*0.02,0,pageWidth*0.02,0", "0,0,0,0");
		errorIcon.setBackgroundResource(2130837557);
		this.memberErrorRow.addView(errorIcon);
		this.memberErrorLabel = new DkkjLabel(this.context);
		// Starts empty because only showError ever fills it.
		this.memberErrorLabel.setStyle("", 16, "#e60000", "*,*", null, null);
		this.memberErrorRow.addView(this.memberErrorLabel);
		return this.memberErrorRow;
	}

	DkkjLinearDiv createSmsCodeView() {
		DkkjLinearDiv smsCodeView = new DkkjLinearDiv(this.context);
		smsCodeView.setVisibility(View.GONE);
		smsCodeView.setStyle(null, null, "fill,pageHeight*0.078", null,
				"pageWidth*0.01,0,0,0", "");
		smsCodeView.setOrientation(LinearLayout.VERTICAL);
		ColoredView smsDivider = new ColoredView(this.context);
		smsDivider.setValues("#bbbbbb", "fill,1", null, null);
		smsCodeView.addView(smsDivider);
		DkkjLinearDiv smsRow = new DkkjLinearDiv(this.context);
		smsRow.setStyle(null, null, "fill,fill", null, null, "");
		smsCodeView.addView(smsRow);
		DkkjLabel smsLabel = new DkkjLabel(this.context);
		smsLabel.setStyle("验证码:", 16, "#333333", "pageWidth*0.35,*", null,
				null);
		smsLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		smsRow.addView(smsLabel);
		// Six digits at most, entered with a number input type.
		this.smsCodeInput = new DkkjEditText(this.context, 1);
		this.smsCodeInput.addTextChangedListener(new InputChangeWatcher(this));
		this.smsCodeInput.setProperties("idenNum.duanxin", "", 16, "#888888",
				"fill,fill", "5%,0,pageWidth*0.02,0", null, "请输入验证码", 18,
				"number");
		this.smsCodeInput.setMaxLength(6);
		UiHelper.getInstance().applyUnitWeight(this.smsCodeInput);
		smsRow.addView(this.smsCodeInput);
		this.countdownLabel = new DkkjLabel(this.context);
		this.countdownLabel.setStyle("", 14, "white",
				"pageWidth*0.205,pageWidth*0.1", "0,0,pageWidth*0.021,0", null);
		this.countdownLabel.setGravity(Gravity.CENTER);
		this.countdownLabel.setBackgroundColor(-7829368);
		// The countdown label and the send-code button share one slot; showSmsCodeInput decides
		// which of the two is visible.
		this.countdownLabel.setVisibility(View.GONE);
		smsRow.addView(this.countdownLabel);
		this.sendCodeButton = new DkkjButton(this.context);
		this.sendCodeButton.setAppearance("获取验证码", 14, "#333333", null, null,
				"pageWidth*0.205,pageWidth*0.1", "0,0,pageWidth*0.021,0", null);
		this.sendCodeButton.setBackgroundResource(2130837606);
		this.sendCodeButton.pressedTextColor = "#0078b6";
		smsRow.addView(this.sendCodeButton);
		this.sendCodeButton.setOnClickListener(new ResendClickListener(this));
		return smsCodeView;
	}

	void updateInputState() {
		// Child 0 of each panel is its form box (added first in the create methods); the SMS row
		// goes at the bottom of that box.
		DkkjLinearDiv idPanelBody = (DkkjLinearDiv) ((DkkjLinearDiv) this.idLoginPanel).getChildAt(0);
		DkkjLinearDiv memberPanelBody = (DkkjLinearDiv) ((DkkjLinearDiv) this.memberLoginPanel).getChildAt(0);
		// A view can have only one parent, so the row is detached from whichever panel holds it
		// before it is added again.
		if (idPanelBody.indexOfChild(this.smsCodeContainer) > -1) {
			idPanelBody.removeView(this.smsCodeContainer);
		}

		if (memberPanelBody.indexOfChild(this.smsCodeContainer) > -1) {
			memberPanelBody.removeView(this.smsCodeContainer);
		}

		// ID tab: the ID fields, the type list and the drop arrow (id 110) are locked, and the
		// member tab button 102 is disabled, so the user can neither edit the fields nor switch
		// tabs while the code is pending.
		if (this.tabContainer.indexOfChild(this.idLoginPanel) != -1) {
			this.idNumInput.setEnabled(false);
			this.idNumInput.setClickable(false);
			this.phonePwdInput.setEnabled(false);
			this.phonePwdInput.setClickable(false);
			this.idTypeList.setEnabled(false);
			this.smsCodeContainer.setTag("leftTag");
			idPanelBody.addView(this.smsCodeContainer);
			this.findViewById(102).setEnabled(false);
			this.findViewById(110).setEnabled(false);
		} else if (this.tabContainer.indexOfChild(this.memberLoginPanel) != -1) {
			this.usernameInput.setEnabled(false);
			this.usernameInput.setClickable(false);
			this.memberPwdInput.setEnabled(false);
			this.memberPwdInput.setClickable(false);
			this.smsCodeContainer.setTag("rightTag");
			memberPanelBody.addView(this.smsCodeContainer);
			this.findViewById(101).setEnabled(false);
		}

	}

	/**
	 * Reverses updateInputState for the active panel; the SMS row stays in that panel but is
	 * hidden, and the countdown is cancelled.
	 */
	public void resetInputState() {
		this.smsCodeContainer.setVisibility(View.GONE);
		this.handler.removeCallbacks(this.countdownTask);
		if (this.tabContainer.indexOfChild(this.idLoginPanel) != -1) {
			this.idNumInput.setEnabled(true);
			this.idNumInput.setClickable(true);
			this.phonePwdInput.setEnabled(true);
			this.phonePwdInput.setClickable(true);
			this.idTypeList.setEnabled(true);
			this.findViewById(110).setEnabled(true);
		} else if (this.tabContainer.indexOfChild(this.memberLoginPanel) != -1) {
			this.usernameInput.setEnabled(true);
			this.usernameInput.setClickable(true);
			this.memberPwdInput.setEnabled(true);
			this.memberPwdInput.setClickable(true);
		}

		// Both tab buttons are re-enabled whichever panel is active, since updateInputState
		// disabled only the other one.
		this.findViewById(101).setEnabled(true);
		this.findViewById(102).setEnabled(true);
		if (ClientHolder.getInstance().getDkkjClient() != null) {
			ClientHolder.getInstance().getDkkjClient().unregisterSmsObserver();
		}

	}

	/**
	 * Fields are filled with the masked values, not the full ones, so getIdNumber and getUsername
	 * can recognize them and substitute the stored originals.
	 */
	public void restoreSavedInput() {
		String savedUsername = (String) LocalStorage.getValue("username");
		String savedIdNum = (String) LocalStorage.getValue("idenNum");
		String savedIdenType = (String) LocalStorage.getValue("idenType");
		String usernameHint;
		String idNumHint;
		if (!StringUtils.isEmpty(savedUsername)) {
			usernameHint = (String) LocalStorage.getValue("usernameShield");
			this.usernameInput.setText(usernameHint);
		}

		if (!StringUtils.isEmpty(savedIdNum)) {
			idNumHint = (String) LocalStorage.getValue("idenNumShield");
			this.idNumInput.setText(idNumHint);
		}

		// Maps the stored type code to its list position; this is the inverse of getIdenType. For
		// example, "5" (其他) is position 6, the last entry in idTypes, and an unknown code falls
		// back to position 0.
		if (!StringUtils.isEmpty(savedIdenType)) {
			try {
				if ("1".equals(savedIdenType)) {
					this.idTypeList.setSelection(0);
				} else if ("3".equals(savedIdenType)) {
					this.idTypeList.setSelection(1);
				} else if ("4".equals(savedIdenType)) {
					this.idTypeList.setSelection(2);
				} else if ("5".equals(savedIdenType)) {
					this.idTypeList.setSelection(6);
				} else if ("7".equals(savedIdenType)) {
					this.idTypeList.setSelection(3);
				} else if ("8".equals(savedIdenType)) {
					this.idTypeList.setSelection(4);
				} else if ("9".equals(savedIdenType)) {
					this.idTypeList.setSelection(5);
				} else {
					this.idTypeList.setSelection(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	View createIdLoginView() {
		DkkjLinearDiv idLoginView = new DkkjLinearDiv(this.context);
		idLoginView.setGravity(Gravity.TOP);
		idLoginView.setStyle(null, null, "fill,fill", null, null, "");
		idLoginView.setOrientation(LinearLayout.VERTICAL);
		// This sets the whole form's background, not the panel's; createMemberLoginView sets it
		// again later.
		this.setBackgroundColor(ColorParser.parseColor("#f4f4f4"));
		DkkjLinearDiv formBox = new DkkjLinearDiv(this.context);
		formBox.setStyle(null, null, "fill,*", null, "0,0,0,0", "");
		formBox.setOrientation(LinearLayout.VERTICAL);
		formBox.setBackgroundResource(2130837669);
		idLoginView.addView(formBox);
		DkkjLinearDiv idTypeRow = new DkkjLinearDiv(this.context);
		idTypeRow.setStyle(null, null, "fill,pageHeight*0.078", null,
				"pageWidth*0.01,0,0,0", "");
		formBox.addView(idTypeRow);
		ColoredView idTypeDivider = new ColoredView(this.context);
		idTypeDivider.setValues("#bbbbbb", "fill,1", null, null);
		formBox.addView(idTypeDivider);
		DkkjLabel idTypeLabel = new DkkjLabel(this.context);
		idTypeLabel.setStyle("证件类型:", 16, "#333333", "pageWidth*0.35,*", null,
				null);
		idTypeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		idTypeRow.addView(idTypeLabel);
		this.idTypeList = new DkkjDropList(this.context);
		String[] idTypes = new String[] { "身份证", "护照", "军官证", "香港居民来往内地通行证",
				"澳门居民来往内地通行证", "台湾居民来往大陆通行证", "其他" };
		this.idTypeList.setItems(idTypes);
		this.idTypeList.setStyle(null, "fill,fill", "5%,0,0,0", null);
		UiHelper.getInstance().applyUnitWeight(this.idTypeList);
		idTypeRow.addView(this.idTypeList);
		CachedImageView dropArrow = new CachedImageView(this.context);
		// Id 110 is how updateInputState and resetInputState lock and unlock the arrow together
		// with the list.
		dropArrow.setId(110);
		dropArrow.setData(null, null, "pageWidth*0.047,pageWidth*0.047",
				"0,0,pageWidth*0.031,0", null);
		dropArrow.setBackgroundResource(2130837707);
		dropArrow.setOnClickListener(new IdTypeArrowClickListener(this));
		idTypeRow.addView(dropArrow);
		DkkjLinearDiv idNumRow = new DkkjLinearDiv(this.context);
		idNumRow.setStyle(null, null, "fill,pageHeight*0.078", null,
				"pageWidth*0.01,0,0,0", "");
		formBox.addView(idNumRow);
		ColoredView idNumDivider = new ColoredView(this.context);
		idNumDivider.setValues("#bbbbbb", "fill,1", null, null);
		formBox.addView(idNumDivider);
		DkkjLabel idNumLabel = new DkkjLabel(this.context);
		idNumLabel.setStyle("证件号码:", 16, "#333333", "pageWidth*0.35,*", null,
				null);
		idNumLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		idNumRow.addView(idNumLabel);
		// The order of entries in this array must match the positions used in restoreSavedInput
		// and the strings compared in getIdenType.
		this.idNumInput = new DkkjEditText(this.context, 1);
		this.idNumInput.addTextChangedListener(new InputChangeWatcher(this));
		this.idNumInput.setProperties("user.uiIdNumber", "", 16, "#888888",
				"fill,fill", "5%,0,pageWidth*0.02,0", null, "请输入证件号码", 18,
				"phonenum");
		UiHelper.getInstance().applyUnitWeight(this.idNumInput);
		idNumRow.addView(this.idNumInput);
		DkkjLinearDiv passwordRow = new DkkjLinearDiv(this.context);
		passwordRow.setStyle(null, null, "fill,pageHeight*0.078", null,
				"pageWidth*0.01,0,0,0", "");
		formBox.addView(passwordRow);
		DkkjLabel phonePwdLabel = new DkkjLabel(this.context);
		phonePwdLabel.setStyle("电话服务密码:", 16, "#333333", "pageWidth*0.35,*",
				null, null);
		phonePwdLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		passwordRow.addView(phonePwdLabel);
		// Six digits at most, entered as numbers.
		this.phonePwdInput = new EditTextField(this.context, 0);
		this.phonePwdInput.addTextChangedListener(new InputChangeWatcher(this));
		this.phonePwdInput.setData(
				"user.queryPwd",
				"",
				16,
				"#888888",
				"fill,fill",
				"5%,0,pageWidth*0.02,0",
				null,
				"请输入电话服务密码",
				6, "number");
		UiHelper.getInstance().applyUnitWeight(this.phonePwdInput);
		passwordRow.addView(this.phonePwdInput);
		CachedImageView spacer = new CachedImageView(this.context);
		// The top margin is built as a negative pixel value: on a 720-pixel-wide screen,
		// -(int)(720 * 0.02) is -14, giving "0,-14,0,0", which pulls the strip up by that amount.
		spacer.setData(null, null, "fill,pageWidth*0.03", "0,"
				+ -(int) (ScreenConfig.screenWidth * 0.02) + ",0,0", null);
		spacer.setBackgroundResource(2130837791);
		idLoginView.addView(spacer);
		DkkjRelativeDiv rememberRow = new DkkjRelativeDiv(this.context);
		rememberRow.setGravity(Gravity.CENTER_VERTICAL);
		rememberRow.setAttributes(null, null, "fill,*", null,
				"pageWidth*0.01,pageHeight*0.012,pageWidth*0.01,pageHeight*0.012",
				null);
		idLoginView.addView(rememberRow);
		this.rememberIdCheck = new TagCheckBox(this.context);
		// The id is set for the check box here but not for rememberUserCheck.
		this.rememberIdCheck.setId(8101721);
		int textSize = 16;
		// On screens 540 pixels wide or narrower, the text shrinks from 16 to 14; both the check
		// box and the reset link in the same row use this size.
		if (ScreenConfig.screenWidth <= 540) {
			textSize = 14;
		}

		this.rememberIdCheck.setData("记住证件号码", textSize, "#333333", null,
				null, "*,*", null, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rememberRow.addView(this.rememberIdCheck, params);
		LinkTextView idResetLink = new LinkTextView(this.context);
		idResetLink.setValues(
				"设置或忘记电话服务密码？",
				textSize,
				"#0064ff",
				"*,*",
				"",
				"0,0,0,0",
				"user_jsp_resetQueryPwdStep1.action");
		idResetLink.setOnClickListener(new LaunchClickListener(this));
		idResetLink.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rememberRow.addView(idResetLink, params1);
		// Added after the remember row, so the error appears between it and the login button.
		idLoginView.addView(this.createIdErrorView());
		DkkjButton loginButton = new DkkjButton(this.context);
		loginButton.setAppearance("登    录", 20, "#333333", null, null,
				"fill,pageHeight*0.078", "0,pageWidth*0.001,0,pageWidth*0.001",
				null);
		loginButton.setBackgroundResource(2130837553);
		idLoginView.addView(loginButton);
		// The login button of the ID panel gets LoginClickListener, while the member panel's
		// button gets MemberLoginClickListener.
		loginButton.setOnClickListener(new LoginClickListener(this));
		return idLoginView;
	}

	View createMemberLoginView() {
		DkkjLinearDiv memberLoginView = new DkkjLinearDiv(this.context);
		memberLoginView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		memberLoginView.setStyle(null, null, "fill,fill", null, null, "");
		memberLoginView.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(-723724);
		DkkjLinearDiv formBox = new DkkjLinearDiv(this.context);
		formBox.setStyle(null, null, "fill,*", null, "0,0,0,0", "");
		formBox.setOrientation(LinearLayout.VERTICAL);
		formBox.setBackgroundResource(2130837669);
		memberLoginView.addView(formBox);
		DkkjLinearDiv usernameRow = new DkkjLinearDiv(this.context);
		usernameRow.setStyle(null, null, "fill,pageHeight*0.078", null,
				"pageWidth*0.01,0,0,0", "");
		formBox.addView(usernameRow);
		ColoredView usernameDivider = new ColoredView(this.context);
		usernameDivider.setValues("#bbbbbb", "fill,1", null, null);
		formBox.addView(usernameDivider);
		DkkjLabel usernameLabel = new DkkjLabel(this.context);
		usernameLabel.setStyle("用户名:", 16, "#333333", "pageWidth*0.3,*", null,
				null);
		usernameLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		usernameRow.addView(usernameLabel);
		this.usernameInput = new DkkjEditText(this.context, 1);
		this.usernameInput.addTextChangedListener(new InputChangeWatcher(this));
		this.usernameInput.setProperties("user.userName", "", 16, "#888888",
				"fill,fill", "5%,0,pageWidth*0.02,0", null, "用户名/邮箱/手机号码", 50,
				"phonenum");
		UiHelper.getInstance().applyUnitWeight(this.usernameInput);
		usernameRow.addView(this.usernameInput);
		DkkjLinearDiv memberPwdRow = new DkkjLinearDiv(this.context);
		memberPwdRow.setStyle(null, null, "fill,pageHeight*0.078", null,
				"pageWidth*0.01,0,0,0", "");
		formBox.addView(memberPwdRow);
		DkkjLabel memberPwdLabel = new DkkjLabel(this.context);
		memberPwdLabel.setStyle("会员密码:", 16, "#333333", "pageWidth*0.3,*", null,
				null);
		memberPwdLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		memberPwdRow.addView(memberPwdLabel);
		// Up to 16 characters; unlike phonePwdInput, no input type is given.
		this.memberPwdInput = new EditTextField(this.context, 1);
		this.memberPwdInput.addTextChangedListener(new InputChangeWatcher(this));
		this.memberPwdInput.setData("user.paxxd", "", 16, "#888888",
				"fill,fill", "5%,0,pageWidth*0.02,0", null, "请输入会员密码", 16, "");
		// Both flags are set to false for this field; phonePwdInput sets neither of them.
		this.memberPwdInput.setKeyboardFlag(false);
		this.memberPwdInput.setShowKeyboard(false);
		UiHelper.getInstance().applyUnitWeight(this.memberPwdInput);
		memberPwdRow.addView(this.memberPwdInput);
		CachedImageView spacer = new CachedImageView(this.context);
		spacer.setData(null, null, "fill,pageWidth*0.03", "0,"
				+ -(int) (ScreenConfig.screenWidth * 0.02) + ",0,0", null);
		spacer.setBackgroundResource(2130837791);
		memberLoginView.addView(spacer);
		DkkjRelativeDiv rememberRow = new DkkjRelativeDiv(this.context);
		rememberRow.setGravity(Gravity.CENTER_VERTICAL);
		rememberRow.setAttributes(null, null, "fill,*", null,
				"pageWidth*0.01,pageHeight*0.012,pageWidth*0.01,pageHeight*0.012",
				null);
		memberLoginView.addView(rememberRow);
		this.rememberUserCheck = new TagCheckBox(this.context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.rememberUserCheck.setData("记住用户名", 16, "#333333", null, null,
				"fill,*", null, null);
		rememberRow.addView(this.rememberUserCheck, params);
		LinkTextView memberResetLink = new LinkTextView(this.context);
		// Reset and register links share LaunchClickListener; each link carries its own action
		// path as its last value.
		memberResetLink.setOnClickListener(new LaunchClickListener(this));
		memberResetLink.setValues("忘记会员密码？", 16, "#0064ff", "*,*", "",
				"0,0,0,0", "user_jsp_resetMemberPwd.action");
		memberResetLink.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rememberRow.addView(memberResetLink, params1);
		memberLoginView.addView(this.createMemberErrorView());
		DkkjButton loginButton = new DkkjButton(this.context);
		loginButton.setAppearance("登    录", 20, "#333333", null, null,
				"fill,pageHeight*0.078", "0,pageWidth*0.001,0,pageWidth*0.001",
				null);
		loginButton.setBackgroundResource(2130837553);
		memberLoginView.addView(loginButton);
		LinkTextView registerLink = new LinkTextView(this.context);
		registerLink.setOnClickListener(new LaunchClickListener(this));
		registerLink.setValues("还不是会员？马上注册", 16, "#0064ff", "*,*",
				"pageWidth*0.02,pageWidth*0.02,pageWidth*0.02,pageWidth*0.02",
				"0,0,0,0", "user_jsp_register.action");
		registerLink.setGravity(Gravity.CENTER_HORIZONTAL);
		memberLoginView.addView(registerLink);
		loginButton.setOnClickListener(new MemberLoginClickListener(this));
		return memberLoginView;
	}

	/**
	 * If the field still shows exactly the stored masked number, the stored full number is
	 * returned instead; any edit makes the typed text win. When nothing is stored, equals(null) is
	 * false, so the typed text is returned.
	 */
	String getIdNumber() {
		String currentInput = this.idNumInput.getText().toString().trim();
		String savedShielded = (String) LocalStorage.getValue("idenNumShield");
		return currentInput.equals(savedShielded) ? (String) LocalStorage.getValue("idenNum") : currentInput;
	}

	/**
	 * Same swap as getIdNumber, using the user-name keys.
	 */
	String getUsername() {
		String currentInput = this.usernameInput.getText().toString().trim();
		String savedShielded = (String) LocalStorage.getValue("usernameShield");
		return currentInput.equals(savedShielded) ? (String) LocalStorage.getValue("username") : currentInput;
	}

	public void onHidden() {
	}

	public void onShown() {
	}

	/**
	 * After a login the home's dialog closes: the form is made fresh for the next login, the
	 * remembered ID or user name offered again.
	 */
	public void onDismissed() {
		if (this.resetPending) {
			this.reset();
			this.restoreSavedInput();
		}
	}

	/**
	 * Opens the secure keyboard for the focused password field. focusInput moves focus without
	 * touching the secure keyboard when the field already had focus.
	 */
	public void showKeyboard() {
		View focused = findFocus();
		if (focused instanceof KeyboardEditTextBase) {
			((KeyboardEditTextBase) focused).showhandle();
		}
	}

	/**
	 * Clears both panels regardless of which tab is active, and clears resetPending so onDismissed
	 * does not reset again.
	 */
	public void reset() {
		this.resetInputState();
		this.idNumInput.setText("");
		this.usernameInput.setText("");
		// The two password fields are cleared by different calls: clearText for the phone
		// password, setText("") for the member password.
		this.phonePwdInput.clearText();
		this.memberPwdInput.setText("");
		this.resetPending = false;
		this.hideErrors();
	}

	void hideErrors() {
		// A visibility of 0 is View.VISIBLE, so only rows that are showing are hidden.
		if (this.idErrorRow != null && this.idErrorRow.getVisibility() == 0) {
			this.idErrorRow.setVisibility(View.GONE);
		}

		if (this.memberErrorRow != null && this.memberErrorRow.getVisibility() == 0) {
			this.memberErrorRow.setVisibility(View.GONE);
		}

	}

	/**
	 * Maps the selected list label to the type code that is stored and sent; "" is returned when
	 * there is no list or the label is unknown.
	 */
	String getIdenType() {
		if (this.idTypeList != null) {
			String selectedItem = this.idTypeList.getSelectedItem().toString();
			if (selectedItem.equals("身份证")) {
				return "1";
			}

			if (selectedItem.equals("军官证")) {
				return "4";
			}

			if (selectedItem.equals("护照")) {
				return "3";
			}

			if (selectedItem.equals("其他")) {
				return "5";
			}

			if (selectedItem.equals("香港居民来往内地通行证")) {
				return "7";
			}

			if (selectedItem.equals("澳门居民来往内地通行证")) {
				return "8";
			}

			if (selectedItem.equals("台湾居民来往大陆通行证")) {
				return "9";
			}
		}

		return "";
	}

	/**
	 * Needs a non-null context for the input method service, so it must not be called after
	 * refresh unless setContext has been called since.
	 */
	public void focusInput() {
		if (this.tabContainer.indexOfChild(this.idLoginPanel) != -1) {
			if (this.idNumInput != null && this.phonePwdInput != null) {
				String idHint = (String) LocalStorage.getValue("idenNumShield");
				// A field that still shows the remembered masked ID needs no typing, so focus goes
				// straight to the password; otherwise the ID field gets focus and the soft
				// keyboard is toggled.
				if (!StringUtils.isEmpty(idHint)
						&& idHint.equals(this.idNumInput.getText().toString())) {
					this.phonePwdInput.requestFocus();
				} else {
					this.idNumInput.requestFocus();
					((InputMethodManager) this.context
							.getSystemService("input_method")).toggleSoftInput(
											0, 1);
				}
			}
		} else if (this.tabContainer.indexOfChild(this.memberLoginPanel) != -1) {
			if (this.usernameInput != null) {
				String usernameHint = (String) LocalStorage.getValue("usernameShield");
				// Same rule for the member tab, using the masked user name.
				if (!StringUtils.isEmpty(usernameHint) && usernameHint.equals(this.usernameInput.getText().toString())) {
					this.memberPwdInput.requestFocus();
				} else {
					this.usernameInput.requestFocus();
					((InputMethodManager) this.context.getSystemService("input_method")).toggleSoftInput(0, 1);
				}

			}
		}
	}

	/**
	 * Touches all four inputs, so it must be called between buildLayout and refresh, while all
	 * four are set.
	 */
	public void clearAllFocus() {
		this.idNumInput.clearFocus();
		this.phonePwdInput.clearFocus();
		this.usernameInput.clearFocus();
		this.memberPwdInput.clearFocus();
	}
}
