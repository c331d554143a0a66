// Stand-in for the G+D HCE client SDK (not served): the card details the app fills in and hands to
// CPSClient.applyCard when it applies for a cloud card.
package com.gieseckedevrient.android.hceclient;

public class CPSApplyCardInformation {
	public String productCode;
	public String pan;
	public String cardHolderName;
	public String expiryDate;
	public String verificationNumber;
	public String cardHolderID;
	public String cardHolderIDType;
	public String phoneNo;
}
