/*
 * Holds one entry of either kind named in the class comment, chosen by which constructor is used:
 * 15 arguments or 16. Both constructors fill id, uid, order number, creation time and the
 * identification fields; one also fills the withdrawal fields (process status, amount, bank and
 * pay type), the other the payment fields (subject, body, method, price, status, amounts and pay
 * time). Fields the chosen constructor skips stay null.
 */
package com.calrovel.yqapp.bean;

/**
 * 交易明细 / 提现记录
 */
public class TradeDetailsBean {
    private int id;
    private int uid;
    private String order_sn;
    private String subject;
    private String body;
    private String pay_method;
    private String pay_method_name;
    private String price;
    private String pay_status;
    private String pay_status_name;
    private String total_amount;
    private String pay_at;
    private String created_at;
    private String payment_price;
    private String identification;
    private String identification_name;
    private String process_status;
    private String process_status_name;
    private String money;
    private String bank_id;
    private String branch_name;
    private String pay_type;
    private String pay_type_name;
    private String bank_name;
    private String bank_account_last_four;

    /**
     * Withdrawal form: leaves subject, body, pay_method, pay_method_name, price, pay_status,
     * pay_status_name, total_amount, pay_at and payment_price null, so getSubject or
     * getPayment_price on such an object returns null.
     */
    public TradeDetailsBean(int id, int uid, String order_sn, String created_at, String identification, String identification_name, String process_status, String process_status_name, String money, String bank_id, String branch_name, String pay_type, String pay_type_name, String bank_name, String bank_account_last_four) {
        this.id = id;
        this.uid = uid;
        this.order_sn = order_sn;
        this.created_at = created_at;
        this.identification = identification;
        this.identification_name = identification_name;
        this.process_status = process_status;
        this.process_status_name = process_status_name;
        this.money = money;
        this.bank_id = bank_id;
        this.branch_name = branch_name;
        this.pay_type = pay_type;
        this.pay_type_name = pay_type_name;
        this.bank_name = bank_name;
        this.bank_account_last_four = bank_account_last_four;
    }

    /**
     * Payment form: leaves process_status, money, bank_id, branch_name, pay_type, pay_type_name,
     * bank_name and bank_account_last_four null, so getMoney or getProcess_status returns null
     * here.
     */
    public TradeDetailsBean(int id, int uid, String order_sn, String subject, String body, String pay_method, String pay_method_name, String price, String pay_status, String pay_status_name, String total_amount, String pay_at, String created_at, String payment_price, String identification, String identification_name) {
        this.id = id;
        this.uid = uid;
        this.order_sn = order_sn;
        this.subject = subject;
        this.body = body;
        this.pay_method = pay_method;
        this.pay_method_name = pay_method_name;
        this.price = price;
        this.pay_status = pay_status;
        this.pay_status_name = pay_status_name;
        this.total_amount = total_amount;
        this.pay_at = pay_at;
        this.created_at = created_at;
        this.payment_price = payment_price;
        this.identification = identification;
        this.identification_name = identification_name;
    }

    /**
     * created_at is filled by both constructors, so it carries a value for either kind of entry.
     */
    public String getCreated_at() {
        return created_at;
    }

    public String getPay_status_name() {
        return pay_status_name;
    }

    public String getPayment_price() {
        return payment_price;
    }

    public String getPay_method_name() {
        return pay_method_name;
    }

    public String getSubject() {
        return subject;
    }

    public String getIdentification_name() {
        return identification_name;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    /**
     * getProcess_status gives the status code and getProcess_status_name its readable text; both
     * are null for payment entries.
     */
    public String getProcess_status() {
        return process_status;
    }

    public String getProcess_status_name() {
        return process_status_name;
    }

    public String getMoney() {
        return money;
    }

    public String getPay_type_name() {
        return pay_type_name;
    }
}
