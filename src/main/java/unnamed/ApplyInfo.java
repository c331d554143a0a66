package unnamed;

/**
 * One loan term (lendDateLimit entry) of the SJJ responses, filled by LoanResponseParser: name holds
 * stages_numText (the unit), account stages_numValue (the count), bank inc_price_rate and branch
 * the selected flag. It does no validation, and every field starts null.
 */
public class ApplyInfo {
    private String name;
    private String account;
    private String bank;
    private String branch;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }
}
