package unnamed;

/**
 * Plain holder for applicant details. bank has a setter but no getter, and every field starts
 * null.
 */
public class DetailInfo {
    private String name;
    private String bank;
    private String bankCard;
    private String idNo;
    private String phone;
    private String address;
    private String city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getAddress() {
        return address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The province value is stored in city, so getCity returns it. There is no separate city
     * setter.
     */
    public void setProvince(String province) {
        this.city = province;
    }
}
