// Stand-in for the G+D HCE client SDK (not served): the cloud-payment client of a device that has
// it. The cloud cards of the app's install (its Wallet, one per application) are kept in memory
// through their states: applied (INACTIVATED), activation code sent, activated (READY), default,
// revoked (gone, and LOCKED: it answers no reader). The card issuer's part is the bank-server
// stand-in, reached at the app's own server address (MUILServerUrl in res/raw/config):
// hce_asy_applyCard checks the card's number, expiry, CVV2 and holder, hce_asy_applyActivationCode
// sends the code by SMS, hce_asy_activateCard checks it, hce_asy_revokeCard ends the cloud card.
// Those calls run off the main thread; every result reaches the app's CPSApplicationInterface on
// the main thread.
package com.gieseckedevrient.android.hceclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

public class CPSClientImpl implements CPSClient {
	/** What the client keeps on the device: the user it is registered to, the cards, the default. */
	static final class Wallet {
		String userId;
		final List<PaymentCard> cards = new ArrayList<PaymentCard>();
		PaymentCard defaultCard;
	}

	private static final Map<Context, Wallet> wallets = new WeakHashMap<Context, Wallet>();

	private final Context context;
	final CPSApplicationInterface application;
	final Wallet wallet;
	final Handler main = new Handler(Looper.getMainLooper());
	private boolean started;

	private CPSClientImpl(Context context, CPSApplicationInterface application) {
		this.context = context.getApplicationContext();
		this.application = application;
		synchronized (wallets) {
			Wallet w = wallets.get(this.context);
			if (w == null)
				wallets.put(this.context, w = new Wallet());
			wallet = w;
		}
	}

	public static CPSClient factory(Context context, CPSApplicationInterface application) {
		return new CPSClientImpl(context, application);
	}

	/** Registers the client to the app's user (getUserId). */
	public void initialize(String configuration, final OnInitializeListener listener) {
		wallet.userId = application.getUserId();
		main.post(new Runnable() {
			public void run() {
				listener.onInitializeCompleted(CPSError.ERROR_NONE, "");
			}
		});
	}

	public boolean isInitialized() {
		return wallet.userId != null;
	}

	public ClientState getState() {
		return started ? ClientState.READY : ClientState.NOT_INITIALIZED;
	}

	public CPSError start() {
		if (!isInitialized())
			return CPSError.ERROR_NOT_INITIALIZED;
		if (started)
			return CPSError.ERROR_ALREADY_STARTED;
		started = true;
		return CPSError.ERROR_NONE;
	}

	public void close() {
		started = false;
	}

	public String getRegisterUserId() {
		return wallet.userId;
	}

	public List<CPSPaymentCard> getPaymentCards() {
		synchronized (wallet) {
			return new ArrayList<CPSPaymentCard>(wallet.cards);
		}
	}

	public CPSPaymentCard getDefaultPaymentCard() {
		return wallet.defaultCard;
	}

	/** Only an activated card of this client can be the default; else the error callback. */
	public void setDefaultPaymentCard(CPSPaymentCard paymentCard) {
		synchronized (wallet) {
			if (wallet.cards.contains(paymentCard) && paymentCard.getState() == CPSPaymentCard.CardState.READY) {
				wallet.defaultCard = (PaymentCard) paymentCard;
				return;
			}
		}
		cardError(paymentCard, "该卡片不能设为默认卡");
	}

	public void applyCard(CPSApplyCardInformation info) {
		String[] params = { "productCode", info.productCode, "pan", info.pan, "expiryDate", info.expiryDate,
				"verificationNumber", info.verificationNumber, "cardHolderID", info.cardHolderID, "phoneNo", info.phoneNo };
		issuer("hce_asy_applyCard.action", null, params, new Reply() {
			public void ok(Map<String, String> reply) {
				PaymentCard card = new PaymentCard(CPSClientImpl.this, reply.get("cardId"), reply.get("pan"),
						reply.get("expiryDate"));
				synchronized (wallet) {
					wallet.cards.add(card);
				}
				application.onPaymentCardEvent(CPSApplicationInterface.PaymentCardEvent.CARD_ADDED, card);
			}
		});
	}

	public void applyActivationCode(String cardId) {
		final PaymentCard card = card(cardId);
		issuer("hce_asy_applyActivationCode.action", card, new String[] { "cardId", cardId }, new Reply() {
			public void ok(Map<String, String> reply) {
				application.onPaymentCardEvent(CPSApplicationInterface.PaymentCardEvent.CARD_ACTIVATION_CODE_APPLIED, card);
			}
		});
	}

	public void activateCard(String cardId, String activationCode) {
		final PaymentCard card = card(cardId);
		issuer("hce_asy_activateCard.action", card, new String[] { "cardId", cardId, "activationCode", activationCode },
				new Reply() {
					public void ok(Map<String, String> reply) {
						card.state = CPSPaymentCard.CardState.READY;
						application.onPaymentCardEvent(CPSApplicationInterface.PaymentCardEvent.CARD_ACTIVATED, card);
					}
				});
	}

	public void revokeCard(String cardId) {
		final PaymentCard card = card(cardId);
		issuer("hce_asy_revokeCard.action", card, new String[] { "cardId", cardId }, new Reply() {
			public void ok(Map<String, String> reply) {
				synchronized (wallet) {
					wallet.cards.remove(card);
					card.state = CPSPaymentCard.CardState.LOCKED;
					if (wallet.defaultCard == card)
						wallet.defaultCard = null;
				}
				application.onPaymentCardEvent(CPSApplicationInterface.PaymentCardEvent.CARD_DELETED, card);
			}
		});
	}

	private PaymentCard card(String cardId) {
		synchronized (wallet) {
			for (PaymentCard card : wallet.cards)
				if (card.getCardId().equals(cardId))
					return card;
		}
		return null;
	}

	private void cardError(final CPSPaymentCard card, final String message) {
		main.post(new Runnable() {
			public void run() {
				application.onPaymentCardError(CPSError.ERROR_OPERATION_FAILED, card, message);
			}
		});
	}

	/** What to do with the issuer's "resultCode=0" reply, on the main thread. */
	interface Reply {
		void ok(Map<String, String> reply);
	}

	/**
	 * Sends the form to the issuer in the background; its reply "resultCode=0&..." goes to the
	 * Reply, any other to onPaymentCardError with its resultMsg.
	 */
	private void issuer(final String action, final CPSPaymentCard card, final String[] params, final Reply reply) {
		if (params.length > 1 && params[0].equals("cardId") && card == null) {
			cardError(null, "卡片不存在");
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				final Map<String, String> answer = post(action, params);
				main.post(new Runnable() {
					public void run() {
						if ("0".equals(answer.get("resultCode")))
							reply.ok(answer);
						else
							application.onPaymentCardError(CPSError.ERROR_OPERATION_FAILED, card,
									answer.containsKey("resultMsg") ? answer.get("resultMsg") : "网络异常,请稍后重试");
					}
				});
			}
		}).start();
	}

	private Map<String, String> post(String action, String[] params) {
		Map<String, String> answer = new HashMap<String, String>();
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < params.length; i += 2)
				form.append(i == 0 ? "" : "&").append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			HttpURLConnection http = (HttpURLConnection) new URL(serverUrl() + action).openConnection();
			http.setDoOutput(true);
			http.setConnectTimeout(15000);
			http.setReadTimeout(15000);
			try (OutputStream out = http.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = http.getInputStream()) {
				byte[] buf = new byte[1024];
				for (int n; (n = in.read(buf)) > 0;)
					body.write(buf, 0, n);
			}
			for (String pair : body.toString("UTF-8").split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					answer.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return answer;
	}

	/** The app's server address, MUILServerUrl of its res/raw/config. */
	private String serverUrl() throws Exception {
		Properties config = new Properties();
		int id = context.getResources().getIdentifier("config", "raw", context.getPackageName());
		try (InputStream in = context.getResources().openRawResource(id)) {
			config.load(in);
		}
		return config.getProperty("MUILServerUrl");
	}
}
