package project.twoDimensonalCodePay.bean;

/**
 * JSON reply wrapper: resultCode "0" means success and data holds the TDCPIndexInfo; otherwise
 * resultMsg tells why.
 */
public class TDCPIndexInfoWithRes {
    private String resultCode;
    private String resultMsg;
    private TDCPIndexInfo data;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public TDCPIndexInfo getData() {
        return data;
    }
}
