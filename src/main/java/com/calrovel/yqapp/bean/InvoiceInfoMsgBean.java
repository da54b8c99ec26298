/*
 * Holds one invoice-information record exactly as supplied: ids, company and tax details, bank
 * details, a status code with its display name, a creation time, and a has_accept_info flag. All
 * values except the flag are strings, stored without parsing or checks, and changed only through
 * plain setters. The class is not Serializable, unlike some sibling beans.
 */
package com.calrovel.yqapp.bean;

public class InvoiceInfoMsgBean {

    private String id; // 编号
    private String uid; // 用户Id
    private String company; // 申请发票的单位名称
    private String code; // 纳税人识别号
    private String reg_address; // 注册地址
    private String reg_phone; // 注册电话
    private String bank; // 开户银行
    private String bank_accont; // 银行账号
    /**
     * status and status_name are stored separately; nothing here keeps the name matching the code.
     */
    private String status;
    private String status_name;
    /**
     * Kept as the raw string given; no date parsing happens here.
     */
    private String created_at;
    /**
     * Primitive boolean, so it defaults to false and can never be null.
     */
    private boolean has_accept_info;

    /**
     * Takes all twelve values in declaration order. The many adjacent String parameters make a
     * swapped argument easy to miss, since the compiler cannot catch it.
     */
    public InvoiceInfoMsgBean(String id, String uid, String company, String code, String reg_address, String reg_phone, String bank, String bank_accont, String status, String status_name, String created_at, boolean has_accept_info) {
        this.id = id;
        this.uid = uid;
        this.company = company;
        this.code = code;
        this.reg_address = reg_address;
        this.reg_phone = reg_phone;
        this.bank = bank;
        this.bank_accont = bank_accont;
        this.status = status;
        this.status_name = status_name;
        this.created_at = created_at;
        this.has_accept_info = has_accept_info;
    }

    /**
     * The "is" prefix follows the JavaBeans naming rule for boolean getters, which bean-style
     * tools rely on to find this property.
     */
    public boolean isHas_accept_info() {
        return has_accept_info;
    }

    public void setHas_accept_info(boolean has_accept_info) {
        this.has_accept_info = has_accept_info;
    }

    /**
     * Prints all twelve fields, including the bank account and registration phone, so its output
     * carries those values wherever it is logged.
     */
    @Override
    public String toString() {
        return "InvoiceInfoMsgBean{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", company='" + company + '\'' +
                ", code='" + code + '\'' +
                ", reg_address='" + reg_address + '\'' +
                ", reg_phone='" + reg_phone + '\'' +
                ", bank='" + bank + '\'' +
                ", bank_accont='" + bank_accont + '\'' +
                ", status='" + status + '\'' +
                ", status_name='" + status_name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", has_accept_info=" + has_accept_info +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReg_address() {
        return reg_address;
    }

    public void setReg_address(String reg_address) {
        this.reg_address = reg_address;
    }

    public String getReg_phone() {
        return reg_phone;
    }

    public void setReg_phone(String reg_phone) {
        this.reg_phone = reg_phone;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBank_accont() {
        return bank_accont;
    }

    public void setBank_accont(String bank_accont) {
        this.bank_accont = bank_accont;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
