/*
 * Connects the host app to a cloud payment client library through one shared controller. It
 * creates, starts and closes a CPSClient, and sends NFC command APDUs into a contactless payment
 * transaction. It also passes the library's callbacks on to a registered CardCallback and to the
 * card detail or home screen. The context, client, current transaction, selected card and
 * registered screens live in fields shared by all these paths. A context must be stored first,
 * through setContext or registerHomeScreenActivity. Then initializeCpClient runs once, after which
 * getRunningCpClient starts the client on demand and the first APDU opens a transaction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;
import com.pelrarel.modules.hce.CloudPaymenMyCard;
import com.pelrarel.modules.hce.CloudPaymentMyCardDetail;
import com.pelrarel.modules.hce.sdk.HceClientService;
import com.gieseckedevrient.android.hceclient.CPSApplicationInterface;
import com.gieseckedevrient.android.hceclient.CPSApplyCardInformation;
import com.gieseckedevrient.android.hceclient.CPSClient;
import com.gieseckedevrient.android.hceclient.CPSClientImpl;
import com.gieseckedevrient.android.hceclient.CPSError;
import com.gieseckedevrient.android.hceclient.CPSPaymentCard;
import com.gieseckedevrient.android.hceclient.CPSPaymentTransaction;

import java.io.IOException;
import java.util.List;

import junit.framework.Assert;

/**
 * One object receives every client callback, because the same instance is passed as listener to
 * both CPSClientImpl.factory and CPSClient.initialize.
 */
public class CpApplicationController implements CPSApplicationInterface,
		CPSClient.OnInitializeListener {
	static final String tag = CpApplicationController.class.getSimpleName();
	protected static final String defaultValue = null;
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static CpApplicationController instance;

	/**
	 * Used to create the client, start HceClientService and launch the card detail activity.
	 */
	private Context context;
	/**
	 * Fallback user id returned by getUserId when storage holds no value; the constructor sets it
	 * to an empty string.
	 */
	public String defaultUserId;
	/**
	 * A fresh empty instance is built in the constructor and exposed publicly.
	 */
	public CPSApplyCardInformation applyCardInformation;
	/**
	 * Receives most forwarded callbacks. Every forward checks it for null, so with no listener the
	 * events are only logged.
	 */
	CardCallback resultListener = null;

	/**
	 * Resources
	 */
	private CloudPaymenMyCard homeScreenActivity;
	/**
	 * Non-null while a card detail screen is registered. It decides where transaction results go
	 * and whether a deleted card's screen is finished.
	 */
	private CloudPaymentMyCardDetail paymentCardActivity;
	/**
	 * Null until createCpClientObject runs, and set back to null by closeCpClient.
	 */
	private CPSClient cpClient;
	/**
	 * Set by startPaymentTransaction and cleared on completion, on error or by
	 * abortPaymentTransaction. While it is non-null, a new transaction cannot start.
	 */
	private CPSPaymentTransaction currentTransaction; // ongoing transaction
	/**
	 * Card used by the next transaction; when null, the default card is loaded into it.
	 */
	private CPSPaymentCard selectedCard;

	/**
	 * constructor: singleton design pattern; empty states
	 */
	private CpApplicationController() {
		AppLog.logError(tag, "CpApplicationController()");
		defaultUserId = "";
		applyCardInformation = new CPSApplyCardInformation();
	}

	/**
	 * getInstance(): singleton design pattern
	 */
	public static CpApplicationController getInstance() {
		// Lazy creation: the first caller builds the controller, and later callers get the same
		// object.
		if (instance == null) {
			AppLog.logError(tag, "getInstance() CpApplicationController is null -> creating new CpApplicationController.");
			instance = new CpApplicationController();
		}
		return instance;
	}

	/**
	 * setContext: stores the context only once
	 */
	public void setContext(Context context) {
		// Only the first context is kept. Later calls, including the one from
		// registerHomeScreenActivity, are ignored.
		if (this.context == null) {
			this.context = context;
		}
	}

	public void setResultListener(CardCallback resultListener) {
		this.resultListener = resultListener;
	}

	/* ****** Host application API for initializing: ****** */
	public void initializeCpClient() throws Exception {
		// Throws if no context has been stored yet, so initialization cannot begin before
		// setContext or registerHomeScreenActivity.
		createCpClientObject();

		// Initialization runs once per client object; after closeCpClient clears the field, a new
		// client can be initialized again.
		if (cpClient.isInitialized()) {
			throw new IOException(
					"CP client is already initialized. You can simply call start().");
		}

		// The result does not come back here; it arrives later through onInitializeCompleted.
		cpClient.initialize(null, this);
	}

	/* ****** Host application API for payment cards: ****** */

	public List<? extends CPSPaymentCard> getPaymentCards() throws Exception {
		// getInstance returns this same singleton, and getRunningCpClient may start the client and
		// HceClientService before the cards are listed.
		return getInstance().getRunningCpClient().getPaymentCards();
	}

	public void applyForCloudCard(CPSApplyCardInformation applyCardInforation) throws Exception {

		// isCpClientReady already calls getRunningCpClient, so the second call below normally
		// returns the client that is already started.
		if (!isCpClientReady()) {
			AppLog.logDebug(tag,
					"requestCloudCard() error: the CP client is not initialized. ");
			throw new Exception("CP Client is not initialized.");
		} else {
			getRunningCpClient().applyCard(applyCardInforation);
		}
		AppLog.logError(tag, "requestCloudCard() end.");
	}

	/**
	 * Same readiness check and exception as applyForCloudCard, followed by the library's
	 * activation call for the given card id and code.
	 */
	public void activateCloudCard(String cardId, String activationCode) throws Exception {
		if (!isCpClientReady()) {
			AppLog.logDebug(tag,
					"requestCloudCard() error: the CP client is not initialized. ");
			throw new Exception("CP Client is not initialized.");
		} else {
			getRunningCpClient().activateCard(cardId, activationCode);
		}
		AppLog.logError(tag, "requestCloudCard() end.");
	}
	
	/**
	 * Same readiness check, then asks the library to revoke the card with this id.
	 */
	public void revokeCloudCard(String cardId) throws Exception {
		if (!isCpClientReady()) {
			AppLog.logDebug(tag,
					"requestCloudCard() error: the CP client is not initialized. ");
			throw new Exception("CP Client is not initialized.");
		} else {
			getRunningCpClient().revokeCard(cardId);
		}
		AppLog.logError(tag, "requestCloudCard() end.");
	}

	public CPSPaymentCard getPaymentCardWithId(String cardId) throws Exception {
		List<? extends CPSPaymentCard> cards = getPaymentCards();
		for (CPSPaymentCard card : cards) {
			// Returns the first card whose id matches, or null when none does. The lookup may
			// start the client through getPaymentCards.
			if (card.getCardId().equals(cardId)) {
				AppLog.logError(tag, "getPaymentCardWithId() card exists");
				return card;
			}
		}
		return null;
	}

	/**
	 * onClientEvent
	 */
	@Override
	public void onClientEvent(ClientEvent clientEvent) {
		AppLog.logError(tag, "onClientEvent() begin. clientEvent: "
				+ clientEvent);

		// None of the client events changes any state here; they are only logged.
		switch (clientEvent) {
		case INITIALIZING:
		case READY:
		case REVOKED:
		case SUSPENDED:
			break;
		}
		AppLog.logError(tag, "onClientEvent() end.");
	}

	/**
	 * onInitializeCompleted
	 */
	@Override
	public void onInitializeCompleted(CPSError initInfo, String message) {
		AppLog.logError(tag, "onInitializeCompleted() begin.");

		if (initInfo == CPSError.ERROR_NONE) {
		}


		// The listener receives the initialization result through onError for every code,
		// ERROR_NONE included, so it must check the code itself.
		try {
			if(resultListener != null)
				resultListener.onError(initInfo, message);
		
		} catch (NullPointerException e) {
			AppLog.logWarning(
					tag,
					"onClientOpenCompleted() can't show result on home screen because it's not running. Exception: "
							+ e);
		}
		AppLog.logError(tag, "onInitializeCompleted() end.");
	}

	/**
	 * onOperationError
	 */
	@Override
	public void onOperationError(CPSError error, String errorMessage) {
		AppLog.logDebug(tag, "onOperationError() begin. error: " + error
				+ ", errorMessage: " + errorMessage);

		// The toast is shown even when no listener is set; the listener gets only the message
		// text, through processData.
		AppUtils.showToast("A background operation failed. It will be retried later.");
		if(resultListener!=null)
			resultListener.processData(errorMessage);
		AppLog.logDebug(tag, "onOperationError() end.");
	}

	/**
	 * onOperationEvent
	 */
	@Override
	public void onOperationEvent(OperationEvent operationEvent) {
		AppLog.logError(tag, "onOperationEvent() begin. event: "
				+ operationEvent);
		switch (operationEvent) {
		case OPERATION_PENDING_NO_NETWORK:
			AppLog.logWarning(tag, "onOperationEvent() no network available.");
			// isInternetRequired returns false, so no toast appears here. The listener is told of
			// the pending no-network state through processData(null).
			if (isInternetRequired()) {
				AppUtils.showToast("Internet connection is required. Please enable internet connection if possible.");
			}
			if(resultListener!=null)
				resultListener.processData(null);
			break;
		case OPERATION_COMPLETED:
		case ALL_OPERATIONS_COMPLETED:
			break;
		}
		AppLog.logError(tag, "onOperationEvent() end.");
	}

	/**
	 * onPaymentCardError: 错误回调
	 */
	@Override
	public void onPaymentCardError(CPSError error, CPSPaymentCard paymentCard,
			String errorMessage) {
		AppLog.logDebug(tag, "onPaymentCardError() begin. HceError: " + error
				+ (paymentCard != null ? ", HcePaymentCard ID: "
						+ paymentCard.getCardId() : "") + ", errorMessage: "
				+ errorMessage);
		AppLog.logDebug(tag, "onPaymentCardError() end.");
		if(resultListener!=null)
			resultListener.onCardError(error, paymentCard, errorMessage);
	}

	/**
	 * onPaymentCardEvent
	 */
	@Override
	public void onPaymentCardEvent(PaymentCardEvent paymentCardEvent,
			CPSPaymentCard paymentCard) {
		AppLog.logError(tag,
				"onPaymentCardEvent() begin. paymentCardEvent: "
						+ paymentCardEvent + ", HcePaymentCard ID: "
						+ (paymentCard == null ? "" : paymentCard.getCardId()));

		// Key-token events reach only updateKeyTokenAmountsOnUi, which logs. Card lifecycle events
		// go to the listener together with the card.
		switch (paymentCardEvent) {
		case ALL_KEY_TOKENS_CONSUMED:
		case KEY_TOKEN_CONSUMED:
		case KEY_TOKENS_RECEIVED:
			updateKeyTokenAmountsOnUi();
			break;
		case CARD_ADDED:
			if(resultListener!=null)
				resultListener.onCardEvent(paymentCardEvent, paymentCard);
			break;

		case CARD_ACTIVATION_CODE_APPLIED:
			if(resultListener!=null)
				resultListener.onCardEvent(paymentCardEvent, paymentCard);
			break;
		case CARD_ACTIVATED:
			if(resultListener!=null)
				resultListener.onCardEvent(paymentCardEvent, paymentCard);
			break;

		case CARD_SUSPENDED:
			// Whether or not the suspended card is the one open on the detail screen, the listener
			// gets the event in the same way.
			if (paymentCardActivity != null
					&& paymentCard != null
					&& paymentCardActivity.card.getCardId().equals(
							paymentCard.getCardId())) {
				if(resultListener!=null)
					resultListener.onCardEvent(paymentCardEvent, paymentCard);
			} else
			
			if(resultListener!=null)
				resultListener.onCardEvent(paymentCardEvent, paymentCard);
			break;
		case CARD_RESUMED:
			if (paymentCardActivity != null && paymentCard != null
					&& paymentCardActivity.card.getCardId().equals(paymentCard.getCardId())) {
				AppLog.logWarning(tag,
						"onPaymentCardEvent() the activate card is being used. Closing paymentCardActivity.");
				if(resultListener!=null)
					resultListener.onCardEvent(paymentCardEvent, paymentCard);
			} else
			if(resultListener!=null)
				resultListener.onCardEvent(paymentCardEvent, paymentCard);
			break;
		case CARD_DELETED:
			// If the open detail screen shows the deleted card, that screen is finished before the
			// listener is told. The listener is told in every case.
			if (paymentCardActivity != null && paymentCard != null
					&& paymentCardActivity.card.getCardId().equals(paymentCard.getCardId())) {
				AppLog.logWarning(tag,
						"onPaymentCardEvent() the deleted card is being used. Closing paymentCardActivity.");
				paymentCardActivity.finish();
			}
			if(resultListener!=null)
				resultListener.onCardEvent(paymentCardEvent, paymentCard);
			break;
		}
		AppLog.logError(tag, "onPaymentCardEvent() end.");
	}

	/**
	 * onPaymentTransactionError
	 */
	@Override
	public void onPaymentTransactionError(CPSError error,
			CPSPaymentTransaction paymentTransaction, String errorMessage) {
		AppLog.logError(tag,
				"onPaymentTransactionError() begin. HceError: " + error
						+ ", errorMessage: " + errorMessage);

		// The failed transaction goes to the detail screen if one is registered, otherwise a toast
		// is shown. Clearing the field lets the next APDU start a new transaction.
		if (paymentCardActivity != null) {
			paymentCardActivity.onTransaction(paymentTransaction);
		} else {
			AppUtils.showToast("Payment transaction failed.");
		}
		currentTransaction = null;
		if(resultListener!=null)
			resultListener.onTransactionError(error, paymentTransaction, errorMessage);
		AppLog.logError(tag, "onPaymentTransactionError() end.");
	}

	/**
	 * onPaymentTransactionEvent
	 */
	@Override
	public void onPaymentTransactionEvent(
			PaymentTransactionEvent paymentTransactionEvent,
			CPSPaymentTransaction paymentTransaction) {
		AppLog.logError(tag,
				"onPaymentTransactionEvent() begin. paymentTransactionEvent: "
						+ paymentTransactionEvent);

		switch (paymentTransactionEvent) {
		// A successful result goes only to the detail screen, and an aborted one only to the
		// listener; in both cases the transaction field is cleared.
		case TRANSACTION_COMPLETED_SUCCESS:
			if (paymentCardActivity != null) {
				paymentCardActivity.onTransaction(paymentTransaction);
			}
			currentTransaction = null;
			break;
		case TRANSACTION_COMPLETED_APPLICATION_ABORTED:
			if (resultListener != null) {
				resultListener.onTransaction(paymentTransaction);
			}
			currentTransaction = null;
			break;

		// The transaction stays in currentTransaction, so later APDUs reach the same one. If no
		// detail screen is open, one is opened for the transaction's card with the PIN dialog
		// requested.
		case TRANSACTION_SUSPENDED_PIN_IS_REQUIRED:

			if (paymentCardActivity == null) {

				showPaymentCardActivity(paymentTransaction.getPaymentCard()
						.getCardId(), true);

			}
			break;
		}
		AppLog.logError(tag, "onPaymentTransactionEvent() end.");
	}
	
	@Override
	public void pushNotificationIdArrived(){
		AppLog.logError(tag, "pushNotificationIdArrived.");
		if(resultListener != null)
			resultListener.onFinished();
	}

	// ****** UI related methods ****** //

	/**
	 * Only logs; the UI is not updated here.
	 */
	private void updateKeyTokenAmountsOnUi() {
		AppLog.logError(tag, "updateKeyTokenAmountsOnUi() begin.");

		AppLog.logError(tag, "updateKeyTokenAmountsOnUi() end.");
	}

	/**
	 * Host application API for apdu processing
	 */
	public byte[] processCommandApdu(byte[] apdu) {
		// The hex form is used only for logging.
		String apduAsHexString = AppUtils.bytesToHex(apdu, false);
		AppLog.logError(tag,
				"processCommandApdu() apduAsHexString: " + apduAsHexString);

		// Both stay null, and null is returned, when the client is not ready or no transaction
		// could be started.
		String responseAsHexString = null;
		byte[] response = null;

		// Every exception is logged and swallowed, so the caller gets either the library's
		// response bytes or null and never an exception.
		try {
			if (!isCpClientReady()) {
				AppLog.logDebug(
						tag,
						"processCommandApdu() error: the CP client is not initialized. Cannot process APDUs yet.");
			} else {
				// The first APDU with no open transaction starts one. Later APDUs go to that same
				// transaction until a callback or abort clears it.
				if (currentTransaction == null) {
					AppLog.logError(
							tag,
							"processCommandApdu() There is no current transaction. Starting a new one.");

					try {
						startPaymentTransaction();
					} catch (Exception e) {
						AppLog.logDebug(
								tag,
								"processCommandApdu() Could not start a transaction. Exception: "
										+ e);
					}
				}

				if (currentTransaction != null) {
					AppLog.logError(tag,
							"processCommandApdu() passing the APDU to the CP client.");
					// The library's response bytes are returned unchanged.
					response = currentTransaction.processCommandApdu(apdu);
					responseAsHexString = AppUtils.bytesToHex(response, false);
				}
			}
		} catch (Exception e) {
			AppLog.logDebug(tag, e.getMessage());
		}

		AppLog.logError(tag, "processCommandApdu() end. response: "
				+ responseAsHexString);
		return response;
	}

	/**
	 * startPaymentCardActivity(): CPClient to start the PaymentCardActivity if
	 * it is not already visible.
	 */
	public void showPaymentCardActivity(final String initialCardId,
			final boolean showPinDialogAtStart) {
		// Nothing happens while a detail screen is registered. Otherwise the home screen opens it
		// if registered, or it is launched as a new task.
		if (paymentCardActivity == null) {
			if (homeScreenActivity != null) { // startPaymentCardActivity from home
												// screen
				homeScreenActivity.openCardDetail(
						R.drawable.credit_card, initialCardId,
						showPinDialogAtStart);
			} else {
				startPaymentCardActivityFromBackground(initialCardId,
						showPinDialogAtStart);
			}
		}
	}

	public boolean isInternetRequired() {
		// the "internet required" hint is turned off
		return false;
	}

	/* ****** APDU processing methods ****** */

	/**
	 * startPaymentTransaction(): starts a transaction with the selected card,
	 * or with the default card if none is selected.
	 */
	public void startPaymentTransaction() throws Exception {
		AppLog.logError(tag, "startPaymentTransaction() begin.");

		// Checks run in this order: client ready, no open transaction, card chosen, card READY.
		// Each failure throws.
		if (!isCpClientReady()) {
			AppLog.logDebug(
					tag,
					"startPaymentTransaction() error: the CP client is not initialized. Cannot process start a transaction yet.");
			throw new Exception("CP Client is not initialized.");
		}

		if (currentTransaction != null) {
			AppLog.logError(tag,
					"startPaymentTransaction() transaction is already ongoing. ");
			throw new Exception("Transaction is already ongoing.");

		} else {
			AppLog.logError(tag,
					"startPaymentTransaction() starting a new transaction.");

			/**
			 * If selectedCard == null, selectedCard = defaultPaymentCard
			 */
			if (selectedCard == null) {
				AppLog.logError(
						tag,
						"startPaymentTransaction() payment card is not selected. Using the default card.");
				// The default card stays in selectedCard after the transaction. Only
				// onPaymentCardActivityClosed, closeCpClientWhenPossible or selectPaymentCard
				// replace it.
				selectedCard = getRunningCpClient().getDefaultPaymentCard();
			}
			

			// selectedCard is set (either by the user or by default).
			if (selectedCard == null || selectedCard.getState() == CPSPaymentCard.CardState.READY) {
				// ready (a missing card is handled below)
			} else {
				throw new Exception("payment card is not ready.");
			}
			if (selectedCard == null) {
				AppLog.logDebug(
						tag,
						"startPaymentTransaction() No payment card is selected and default card is not set.");
				AppUtils.showToast("Please select a payment card for transaction.");
				throw new Exception(
						"No payment card is selected or as default card.");
			}
			// The transaction is always started in contactless payment mode.
			currentTransaction = selectedCard.startPaymentTransaction(CPSPaymentCard.PaymentMode.CONTACTLESS_PAYMENT);
		}

		AppLog.logError(tag, "startPaymentTransaction() end.");
	}

	public void abortPaymentTransaction() {
		// Only a STARTED transaction is aborted and cleared. In any other state the field is left
		// as it is and only a log line is written.
		if (currentTransaction != null
				&& currentTransaction.getState() == CPSPaymentTransaction.TransactionState.STARTED) {
			currentTransaction
					.abortPaymentTransaction(CPSPaymentTransaction.AbortReason.APPLICATION_ABORT);
			currentTransaction = null;
			AppLog.logError(tag,
					"abortPaymentTransaction() transaction aborted.");
		} else {
			AppLog.logError(tag,
					"abortPaymentTransaction() no transaction ongoing.");
		}
	}

	public Context getContext() {
		// Throws junit's AssertionFailedError when no context has been stored.
		Assert.assertTrue("Application context is not set.", context != null);
		return context;
	}

	/**
	 * Stores the screen used by showPaymentCardActivity and also stores the application context,
	 * if none was stored before.
	 */
	public void registerHomeScreenActivity(CloudPaymenMyCard activity) {
		AppLog.logError(tag, "registerHomeScreenActivity() begin.");
		this.homeScreenActivity = activity;
		setContext(activity.getApplicationContext());
		AppLog.logError(tag, "registerHomeScreenActivity() end.");
	}

	/** The card screen that is open; onPaymentCardActivityClosed forgets it. */
	public void registerPaymentCardActivity(CloudPaymentMyCardDetail activity) {
		this.paymentCardActivity = activity;
	}

	public void unregisterHomeScreenActivity() {
		AppLog.logError(tag, "unregisterHomeScreenActivity()");

		homeScreenActivity = null;
		// Closing the home screen closes the client at once. onPaymentCardActivityClosed closes it
		// only when no home screen is registered, so the client stays up while either screen is
		// registered.
		closeCpClientWhenPossible();
	}

	public void onPaymentCardActivityClosed() {
		paymentCardActivity = null;
		// With no card selected, the next transaction falls back to the default card.
		selectedCard = null;
		abortPaymentTransaction();

		if (this.homeScreenActivity == null) {
			closeCpClientWhenPossible();
		}
	}

	public boolean isCpClientReady() {
		boolean ret = true;
		try {
			getRunningCpClient();
		} catch (Exception e) {
			// a client that cannot be run is not ready
			ret = false;
		}
		// Calling getRunningCpClient here can create the client, start it together with the
		// HceClientService, or close an uninitialized client, and any exception it throws makes
		// the result false. Otherwise the result depends on cpClient afterwards: true when the
		// field is null or reports initialized, false otherwise.
		return (cpClient == null
				|| cpClient.isInitialized() ? ret : false);
	}

	public CPSClient getRunningCpClient() throws Exception {
		// Throws when no context is stored, which isCpClientReady turns into false.
		createCpClientObject();

		// initializeCpClient must have run on this client object; until then every call here
		// throws.
		if (!cpClient.isInitialized()) {
			AppLog.logError(tag,
					"getRunningCpClient() it has not been initialized yet. Closing it.");
			closeCpClientWhenPossible();
			throw new Exception("CP Client has not been initialized.");
		}

		// The client is started only when it is not READY. ERROR_ALREADY_STARTED counts as
		// success, but HceClientService is started only after a fresh successful start.
		if (cpClient.getState() != CPSClient.ClientState.READY) {
			CPSError error = cpClient.start();

			if (error == CPSError.ERROR_NONE) { // start successful: start the
												// HceClientService
				AppLog.logError(
						tag,
						"getRunningCpClient() start successful. Starting also the CpClientService.");
				Intent rtoIntent = new Intent(context, HceClientService.class);
				context.startService(rtoIntent);
			} else if (error == CPSError.ERROR_ALREADY_STARTED) { 
				// start failed because the client has already been started
			} else { // start failed for another reason
				AppLog.logDebug(tag,
						"getRunningCpClient() could not start the CP Client. error: " + error);
				// Any other start error becomes an exception whose message is the error's name.
				throw new Exception(error.toString());
			}
		}

		return cpClient;
	}

	/**
	 * closeCpClientWhenPossible(): Abort ongoing transaction (if any) and close
	 * the CPClient and the HceClientService.
	 */
	public void closeCpClientWhenPossible() {
		// Only an initialized client is closed. Any STARTED transaction is aborted and the card
		// selection is cleared before the client goes away.
		if (cpClient != null && cpClient.isInitialized()) {
			abortPaymentTransaction();
			selectedCard = null;
			closeCpClient();
		} else {
			AppLog.logWarning(tag,
					"closeCpClientWhenPossible() CP Client is not running.");
		}
	}

	/**
	 * createCpClientObject(): Creates the CPClient object if there is none.
	 * It does NOT start the client.
	 */
	private void createCpClientObject() throws Exception {
		// Every client operation fails until a context has been stored, either through setContext
		// or registerHomeScreenActivity.
		if (context == null) {
			throw new Exception("Context has not been saved yet.");
		}

		// One client object is reused across calls until closeCpClient clears the field.
		if (cpClient == null) {
			AppLog.logError(tag,
					"createCpClientObject() creating the CPClient.");
			cpClient = CPSClientImpl.factory(context, this);
		}
	}

	/**
	 * closeCpClient(): Closes the CPClient and stops the HceClientService if
	 * it is running.
	 */
	private void closeCpClient() {
		// CloseCPClient
		if (cpClient != null) {
			AppLog.logError(tag, "closeCpClient() closing the client.");
			cpClient.close();
			// Nulling the field makes the next createCpClientObject build a fresh client through
			// the factory.
			cpClient = null;
		}

		// Close HceClientService
		if (HceClientService.getInstance() != null) {
			AppLog.logError(tag,
					"closeCpClient() closing the CpClientService.");
			HceClientService.getInstance().stopClient();
		}
	}

	public void selectPaymentCard(String cardId) throws Exception {
		// Stores null when no card matches, so the next transaction then uses the default card.
		selectedCard = getPaymentCardWithId(cardId);
	}

	/**
	 * Same readiness check as the other card operations, then passes the activation code to the
	 * library without a card id.
	 */
	public void applyActivationCode(String activationCode) throws Exception {

		if (!isCpClientReady()) {
			AppLog.logDebug(tag,
					"requestCloudCard() error: the CP client is not initialized. ");
			throw new Exception("CP Client is not initialized.");
		} else {
			getRunningCpClient().applyActivationCode(activationCode);
		}

		AppLog.logError(tag, "requestCloudCard() end.");
	}
	
	/**
	 * startPaymentCardActivityFromBackground(): starts the card detail
	 * activity when no home screen is registered.
	 */
	private void startPaymentCardActivityFromBackground(String initialCardId,
			boolean showPinDialogAtStart) {
		// Guards against opening a second detail screen when one is already registered.
		if (paymentCardActivity != null) {
			AppLog.logDebug(tag,
					"startPaymentCardActivityFromBackground() paymentCardActivity is already active. Wrong time to call this method.");
		} else {
			Intent intent = new Intent(Intent.CATEGORY_LAUNCHER);
			// Set the application package name & activity name.
			intent.setClassName(SMapApiApp.instance.getPackageName(),
					CloudPaymentMyCardDetail.class.getName());

			// FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// The detail screen receives the card id, and the PIN flag only when it is requested;
			// the extra keys are used exactly as written.
			intent.putExtra("cardId", initialCardId);

			if (showPinDialogAtStart) {
				intent.putExtra("showPinDiaDLog", true);
			}

			// Start the activity
			context.startActivity(intent);
		}
	}

	@Override
	public String getUserId() { 
		AppLog.logError(tag, "getUserId."); 
		// Reads the "idenNum" value from local storage. When it is null or empty, defaultUserId is
		// returned; otherwise it is upper-cased, so "ab12" becomes "AB12".
		String userId = (String)LocalStorage.getValue("idenNum"); 
		if(userId == null || userId == "") 
			userId = defaultUserId; 
		else 
			userId = userId.toUpperCase(); 
		
		return userId;
	}
}
