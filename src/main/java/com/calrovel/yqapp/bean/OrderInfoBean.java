/*
 * Holds one order's data in 26 string fields, built by either of two constructors. The
 * four-argument form fills only id, share_order_id, payment_price and pay_countdown, leaving the
 * other 22 fields null. The 26-argument form fills every field. Getters and setters pass values
 * through unchanged, and no field is parsed or checked, so amounts, counts and times stay as the
 * text they were given.
 */
package com.calrovel.yqapp.bean;

public class OrderInfoBean {
    /**
     * id : 1
     * status : pending
     * pay_countdown : 18519
     */
    //成功返回值
    private String id;
    private String payment_price;
    /**
     * pay_countdown is text, so any arithmetic on it needs parsing first. A caller using
     * Integer.parseInt gets a NumberFormatException on null or non-numeric input.
     */
    private String pay_countdown;
    private String share_order_id;
    private String number;
    private String message;
    private String status;
    private String transaction_method;
    /**
     * rent and rent_unit are separate strings, as are deposit, use_deposit and deposit_in_pool,
     * and nothing in this class combines or checks them against each other.
     */
    private String rent;
    private String rent_unit;
    private String deposit;
    private String use_deposit;
    private String deposit_in_pool;
    /**
     * The timestamps from start_at through updated_at, and pay_at, are stored as given text. No
     * format or ordering between them is enforced here.
     */
    private String start_at;
    private String end_at;
    private String delivery_at;
    private String receipt_at;
    private String return_at;
    private String created_at;
    private String updated_at;
    /**
     * price, total_amount and payment_price are independent values, and nothing here derives one
     * from another.
     */
    private String price;
    private String subject;
    private String order_sn;
    private String total_amount;
    private String pay_method;
    private String pay_at;


    /**
     * Here the parameter order is id, share_order_id, payment_price, pay_countdown, not the field
     * order. So new OrderInfoBean("1", "7", "99.00", "600") stores id "1", share_order_id "7",
     * payment_price "99.00" and pay_countdown "600", and every getter other than these four
     * returns null.
     */
    public OrderInfoBean(String id, String share_order_id, String payment_price, String pay_countdown) {
        this.id = id;
        this.payment_price = payment_price;
        this.pay_countdown = pay_countdown;
        this.share_order_id = share_order_id;

    }



    /**
     * Every parameter is a String, so the compiler cannot flag an argument in the wrong slot.
     * payment_price and pay_countdown come last here although they are the second and third fields
     * declared, and share_order_id comes second.
     */
    public OrderInfoBean(String id, String share_order_id, String number, String message, String status, String transaction_method, String rent, String rent_unit, String deposit, String use_deposit, String deposit_in_pool, String start_at, String end_at, String delivery_at, String receipt_at, String return_at, String created_at, String updated_at, String price, String subject, String order_sn, String total_amount, String pay_method, String pay_at, String payment_price, String pay_countdown) {
        this.id = id;
        this.share_order_id = share_order_id;
        this.number = number;
        this.message = message;
        this.status = status;
        this.transaction_method = transaction_method;
        this.rent = rent;
        this.rent_unit = rent_unit;
        this.deposit = deposit;
        this.use_deposit = use_deposit;
        this.deposit_in_pool = deposit_in_pool;
        this.start_at = start_at;
        this.end_at = end_at;
        this.delivery_at = delivery_at;
        this.receipt_at = receipt_at;
        this.return_at = return_at;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.price = price;
        this.subject = subject;
        this.order_sn = order_sn;
        this.total_amount = total_amount;
        this.pay_method = pay_method;
        this.pay_at = pay_at;
        this.payment_price = payment_price;
        this.pay_countdown = pay_countdown;
    }

    public String getPay_countdown() {
        return pay_countdown;
    }

    public void setPay_countdown(String pay_countdown) {
        this.pay_countdown = pay_countdown;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShare_order_id() {
        return share_order_id;
    }

    public void setShare_order_id(String share_order_id) {
        this.share_order_id = share_order_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransaction_method() {
        return transaction_method;
    }

    public void setTransaction_method(String transaction_method) {
        this.transaction_method = transaction_method;
    }

    public String getRent() {
        return rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public String getRent_unit() {
        return rent_unit;
    }

    public void setRent_unit(String rent_unit) {
        this.rent_unit = rent_unit;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getUse_deposit() {
        return use_deposit;
    }

    public void setUse_deposit(String use_deposit) {
        this.use_deposit = use_deposit;
    }

    public String getDeposit_in_pool() {
        return deposit_in_pool;
    }

    public void setDeposit_in_pool(String deposit_in_pool) {
        this.deposit_in_pool = deposit_in_pool;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public String getDelivery_at() {
        return delivery_at;
    }

    public void setDelivery_at(String delivery_at) {
        this.delivery_at = delivery_at;
    }

    public String getReceipt_at() {
        return receipt_at;
    }

    public void setReceipt_at(String receipt_at) {
        this.receipt_at = receipt_at;
    }

    public String getReturn_at() {
        return return_at;
    }

    public void setReturn_at(String return_at) {
        this.return_at = return_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPay_method() {
        return pay_method;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }

    public String getPay_at() {
        return pay_at;
    }

    public void setPay_at(String pay_at) {
        this.pay_at = pay_at;
    }

    public String getPayment_price() {
        return payment_price;
    }

    public void setPayment_price(String payment_price) {
        this.payment_price = payment_price;
    }
}
