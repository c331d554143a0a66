// Stand-in for the G+D HCE client SDK (not served): a contactless payment of the stand-in client,
// answering the reader's command APDUs as a card application does:
//   SELECT the payment environment (2PAY.SYS.DDF01): its FCI naming the card's application;
//   SELECT that application: its FCI asking for the amount and currency (PDOL 9F02 06, 5F2A 02);
//   GET PROCESSING OPTIONS with them: the card data (the cloud card's number and expiry as track 2
//   equivalent data) and an application cryptogram over the amount; the payment is then complete
//   (TRANSACTION_COMPLETED_SUCCESS to the app);
//   anything else: 6D00 (instruction not supported). Success responses end in 9000.
package com.gieseckedevrient.android.hceclient;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Currency;

final class PaymentTransaction implements CPSPaymentTransaction {
	static final byte[] PPSE = "2PAY.SYS.DDF01".getBytes();
	/** The card application (a credit application's AID). */
	static final byte[] AID = { (byte) 0xA0, 0, 0, 3, 0x33, 1, 1, 2 };
	static final byte[] OK = { (byte) 0x90, 0 };

	private final CPSClientImpl client;
	private final PaymentCard card;
	private TransactionState state = TransactionState.STARTED;
	private boolean aborted;
	private BigDecimal amount;
	private Currency currency;

	PaymentTransaction(CPSClientImpl client, PaymentCard card) {
		this.client = client;
		this.card = card;
	}

	public TransactionState getState() {
		return state;
	}

	public CPSPaymentCard getPaymentCard() {
		return card;
	}

	public BigDecimal getPaymentAmount() {
		return amount;
	}

	public Currency getPaymentCurrency() {
		return currency;
	}

	public void abortPaymentTransaction(AbortReason reason) {
		aborted = true;
	}

	public byte[] processCommandApdu(byte[] apdu) {
		if (aborted || state != TransactionState.STARTED || apdu.length < 4)
			return new byte[] { 0x6D, 0 };
		if (apdu[0] == 0 && apdu[1] == (byte) 0xA4 && apdu.length > 5) {
			byte[] name = Arrays.copyOfRange(apdu, 5, 5 + apdu[4]);
			if (Arrays.equals(name, PPSE))
				return answer(tlv(0x6F, tlv(0x84, PPSE), tlv(0xA5, tlv(0xBF0C, tlv(0x61, tlv(0x4F, AID), tlv(0x87, new byte[] { 1 }))))));
			if (Arrays.equals(name, AID))
				return answer(tlv(0x6F, tlv(0x84, AID), tlv(0xA5, tlv(0x50, "UnionPay Credit".getBytes()),
						tlv(0x9F38, new byte[] { (byte) 0x9F, 0x02, 6, 0x5F, 0x2A, 2 }))));
			return new byte[] { 0x6A, (byte) 0x82 };
		}
		if (apdu[0] == (byte) 0x80 && apdu[1] == (byte) 0xA8 && apdu.length >= 15 && apdu[5] == (byte) 0x83) {
			amount = new BigDecimal(hex(apdu, 7, 6)).movePointLeft(2);
			currency = currency(Integer.parseInt(hex(apdu, 13, 2)));
			String track2 = card.getCardId() + "D" + card.getExpiryDate().substring(2, 4) + card.getExpiryDate().substring(5, 7) + "201";
			byte[] response = answer(tlv(0x77, tlv(0x82, new byte[] { 0x19, (byte) 0x80 }), tlv(0x57, bcd(track2)),
					tlv(0x9F26, cryptogram(Arrays.copyOfRange(apdu, 7, 15)))));
			state = TransactionState.COMPLETED_SUCCESS;
			client.main.post(new Runnable() {
				public void run() {
					client.application.onPaymentTransactionEvent(
							CPSApplicationInterface.PaymentTransactionEvent.TRANSACTION_COMPLETED_SUCCESS, PaymentTransaction.this);
				}
			});
			return response;
		}
		return new byte[] { 0x6D, 0 };
	}

	private static Currency currency(int numericCode) {
		for (Currency c : Currency.getAvailableCurrencies())
			if (c.getNumericCode() == numericCode)
				return c;
		return null;
	}

	/** The cryptogram: the first 8 bytes of SHA-256 over the card id and the amount data. */
	private byte[] cryptogram(byte[] data) {
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-256");
			sha.update(card.getCardId().getBytes());
			return Arrays.copyOf(sha.digest(data), 8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] b, int from, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < from + length; i++)
			sb.append(String.format("%02X", b[i]));
		return sb.toString();
	}

	/** Digits packed two to a byte, padded with F. */
	private static byte[] bcd(String digits) {
		if (digits.length() % 2 == 1)
			digits += "F";
		byte[] b = new byte[digits.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	private static byte[] answer(byte[] data) {
		byte[] r = Arrays.copyOf(data, data.length + 2);
		r[data.length] = OK[0];
		r[data.length + 1] = OK[1];
		return r;
	}

	/** A BER-TLV: the tag (one or two bytes), the length (one byte, values under 128), the value. */
	private static byte[] tlv(int tag, byte[]... values) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (tag > 0xFF)
			out.write(tag >> 8);
		out.write(tag & 0xFF);
		int length = 0;
		for (byte[] v : values)
			length += v.length;
		out.write(length);
		for (byte[] v : values)
			out.write(v, 0, v.length);
		return out.toByteArray();
	}
}
