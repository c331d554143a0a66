package project.twoDimensonalCodePay.bean;

/**
 * JSON reply wrapper: resultCode "0" means success and data holds the TDCPSettingInfo; otherwise
 * resultMsg tells why.
 */
public class TDCPSettingInfoWithRes {
    private String resultCode;
    private String resultMsg;
    private TDCPSettingInfo data;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public TDCPSettingInfo getData() {
        return data;
    }
}
