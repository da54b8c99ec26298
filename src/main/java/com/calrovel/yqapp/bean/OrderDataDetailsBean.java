/*
 * Aggregates one order's detail view: strings for the invoice, the evaluation and its reply, the
 * OrderInfoBean, buyer and seller records of the same BuyerSellerInfoBean type, and a
 * SupplierInfoBean. The single constructor takes all seven values in a fixed order. Getters and
 * setters return and replace the references directly, with no copying.
 */
package com.calrovel.yqapp.bean;

public class OrderDataDetailsBean {
    private String invoice;
    private String evaluate;
    private String evaluateReply;
    private OrderInfoBean orderInfoBean;
    /**
     * buyerInfoBean and sellerInfoBean share one type, so the compiler cannot catch the two being
     * swapped. Each one's meaning rests only on its position in the constructor or on which setter
     * is called.
     */
    private BuyerSellerInfoBean buyerInfoBean;
    private BuyerSellerInfoBean sellerInfoBean;
    private SupplierInfoBean supplierInfoBean;

    /**
     * The arguments are positional and the first three are all Strings. A call passing (reply,
     * evaluation, ...) in the wrong order would compile and silently store each text under the
     * other field.
     */
    public OrderDataDetailsBean(String invoice, String evaluate, String evaluateReply, OrderInfoBean orderInfoBean, BuyerSellerInfoBean buyerInfoBean, BuyerSellerInfoBean sellerInfoBean, SupplierInfoBean supplierInfoBean) {
        this.invoice = invoice;
        this.evaluate = evaluate;
        this.evaluateReply = evaluateReply;
        this.orderInfoBean = orderInfoBean;
        this.buyerInfoBean = buyerInfoBean;
        this.sellerInfoBean = sellerInfoBean;
        this.supplierInfoBean = supplierInfoBean;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getEvaluateReply() {
        return evaluateReply;
    }

    public void setEvaluateReply(String evaluateReply) {
        this.evaluateReply = evaluateReply;
    }

    public OrderInfoBean getOrderInfoBean() {
        return orderInfoBean;
    }

    public void setOrderInfoBean(OrderInfoBean orderInfoBean) {
        this.orderInfoBean = orderInfoBean;
    }

    public BuyerSellerInfoBean getBuyerInfoBean() {
        return buyerInfoBean;
    }

    public void setBuyerInfoBean(BuyerSellerInfoBean buyerInfoBean) {
        this.buyerInfoBean = buyerInfoBean;
    }

    public BuyerSellerInfoBean getSellerInfoBean() {
        return sellerInfoBean;
    }

    public void setSellerInfoBean(BuyerSellerInfoBean sellerInfoBean) {
        this.sellerInfoBean = sellerInfoBean;
    }

    public SupplierInfoBean getSupplierInfoBean() {
        return supplierInfoBean;
    }

    public void setSupplierInfoBean(SupplierInfoBean supplierInfoBean) {
        this.supplierInfoBean = supplierInfoBean;
    }

}
