package com.drateno.sdk.adapter.entity;

/**
 * Stand-in for the Drateno SDK's adapter framework, the host that loads channel adapters: only
 * what the Lenovo adapters override or call.
 */
public class ChannelPayInfo {

	private String orderId;
	private double productPrice;
	private String channelFid;
	private String productName;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public String getChannelFid() {
		return channelFid;
	}

	public void setChannelFid(String channelFid) {
		this.channelFid = channelFid;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
