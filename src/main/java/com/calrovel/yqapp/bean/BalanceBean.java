/*
 * Serializable holder for a user's balance and deposit figures, all kept as the strings they were
 * given, with no parsing or arithmetic. One constructor fills only the three deposit fields; the
 * other also fills balance and cash_flow. The fields are public and also have plain getters and
 * setters.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

/**
 * 类描述：余额 bean
 * <p>
 */

public class BalanceBean implements Serializable {

    /**
     * Nothing here checks that used and surplus deposit add up to the total; each value is stored
     * as given.
     */
    public String balance;
    public String cash_flow;
    public String total_deposit;
    public String use_deposit;
    public String surplus_deposit;

    /**
     * The deposit-only form leaves balance and cash_flow null, and toString then prints them as
     * 'null'.
     */
    public BalanceBean(String total_deposit, String use_deposit, String surplus_deposit) {        // 押金
        this.total_deposit = total_deposit;
        this.use_deposit = use_deposit;
        this.surplus_deposit = surplus_deposit;
    }

    public BalanceBean(String balance, String cash_flow, String total_deposit, String use_deposit, String surplus_deposit) {   // 余额
        this.balance = balance;
        this.cash_flow = cash_flow;
        this.total_deposit = total_deposit;
        this.use_deposit = use_deposit;
        this.surplus_deposit = surplus_deposit;
    }

    /**
     * Each value is wrapped in single quotes, so an empty string shows as '' and a null as 'null'.
     */
    @Override
    public String toString() {
        return "BalanceBean{" +
                "balance='" + balance + '\'' +
                ", cash_flow='" + cash_flow + '\'' +
                ", total_deposit='" + total_deposit + '\'' +
                ", use_deposit='" + use_deposit + '\'' +
                ", surplus_deposit='" + surplus_deposit + '\'' +
                '}';
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCash_flow() {
        return cash_flow;
    }

    public void setCash_flow(String cash_flow) {
        this.cash_flow = cash_flow;
    }

    public String getTotal_deposit() {
        return total_deposit;
    }

    public void setTotal_deposit(String total_deposit) {
        this.total_deposit = total_deposit;
    }

    public String getUse_deposit() {
        return use_deposit;
    }

    public void setUse_deposit(String use_deposit) {
        this.use_deposit = use_deposit;
    }

    public String getSurplus_deposit() {
        return surplus_deposit;
    }

    public void setSurplus_deposit(String surplus_deposit) {
        this.surplus_deposit = surplus_deposit;
    }
}
