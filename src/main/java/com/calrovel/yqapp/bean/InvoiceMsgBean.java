/*
 * Holds either a page of invoice query results or one organisation's invoice details, depending on
 * which constructor builds it. The two constructors fill separate field groups and leave the other
 * group at its defaults: 0 for the ints and null for the references. The paging constructor sets a
 * count, a last-page number and two nested beans. The seven-string constructor sets the
 * organisation's id, name, credit code, registered address and phone, bank and account. Every
 * field also has its own getter and setter, so a caller can fill the other group after
 * construction.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

/**
 * 机构信息
 */
public class InvoiceMsgBean implements Serializable{
    private int query_count;
    private int lastPage;
    private InvoiceInfoMsgBean invoiceInfoMsgBean;
    private InvoiceAddressBean invoiceAddressBean;

    /**
     * This is the paging form, so the seven organisation strings stay null and getId() and the
     * other string getters return null on an object built here.
     */
    public InvoiceMsgBean(int query_count, int lastPage, InvoiceInfoMsgBean invoiceInfoMsgBean, InvoiceAddressBean invoiceAddressBean) {
        this.query_count = query_count;
        this.lastPage = lastPage;
        this.invoiceInfoMsgBean = invoiceInfoMsgBean;
        this.invoiceAddressBean = invoiceAddressBean;
    }

    public int getQuery_count() {
        return query_count;
    }

    public void setQuery_count(int query_count) {
        this.query_count = query_count;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public InvoiceInfoMsgBean getInvoiceInfoMsgBean() {
        return invoiceInfoMsgBean;
    }

    public void setInvoiceInfoMsgBean(InvoiceInfoMsgBean invoiceInfoMsgBean) {
        this.invoiceInfoMsgBean = invoiceInfoMsgBean;
    }

    public InvoiceAddressBean getInvoiceAddressBean() {
        return invoiceAddressBean;
    }

    public void setInvoiceAddressBean(InvoiceAddressBean invoiceAddressBean) {
        this.invoiceAddressBean = invoiceAddressBean;
    }

    /**
     * These organisation fields are stored exactly as the caller passes them, and none is checked
     * for format or emptiness.
     */
    private String id;//单位ID
	private String company;// 公司
	private String code;// 社会统一信用代码
	private String reg_address;//注册地址
	private String reg_phone;// 注册电话
	private String bank;// 开户银行
	private String bank_accont;// 银行账户
	
	
	
	/**
	 * This is the organisation form, so query_count and lastPage stay 0 and both nested beans stay
	 * null.
	 */
	public InvoiceMsgBean(String id, String company, String code, String reg_address, String reg_phone, String bank, String bank_accont) {
		this.id = id;
		this.company = company;
		this.code = code;
		this.reg_address = reg_address;
		this.reg_phone = reg_phone;
		this.bank = bank;
		this.bank_accont = bank_accont;
	}

	/**
	 * Prints only the seven organisation fields, so the count, last page and nested beans never
	 * appear. An object built with the paging constructor prints id='null' and likewise for each
	 * string, since concatenation turns null into the text null.
	 */
	@Override
	public String toString() {
		return "InvoiceMsgBean{" +
				"id='" + id + '\'' +
				", company='" + company + '\'' +
				", code='" + code + '\'' +
				", reg_address='" + reg_address + '\'' +
				", reg_phone='" + reg_phone + '\'' +
				", bank='" + bank + '\'' +
				", bank_accont='" + bank_accont + '\'' +
				'}';
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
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
	
	
	
	
}
