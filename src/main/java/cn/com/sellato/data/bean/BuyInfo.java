/*
 * Serializable record tying a deviceId to two purchase dates, warranty and lifetime counts, a
 * upsPn string and a usePrompt value; toString renders the whole bean as JSON through fastjson.
 */
package cn.com.sellato.data.bean;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import java.util.Date;

public class BuyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int deviceId;
	/**
	 * Both Date fields are stored and returned by reference, so a caller that later mutates a Date
	 * it passed in or got back changes this bean too.
	 */
	private Date upsBuyDate;
	private Date batteryBuyDate;
	private int upsWarranty;
	private int batteryWarranty;
	private int batteryLifetime;
	private String upsPn;
	private int usePrompt;

	public int getDeviceId() { return deviceId; }
	public void setDeviceId(int deviceId) { this.deviceId = deviceId; }
	public Date getUpsBuyDate() { return upsBuyDate; }
	public void setUpsBuyDate(Date upsBuyDate) { this.upsBuyDate = upsBuyDate; }
	public Date getBatteryBuyDate() { return batteryBuyDate; }
	public void setBatteryBuyDate(Date batteryBuyDate) { this.batteryBuyDate = batteryBuyDate; }
	public int getUpsWarranty() { return upsWarranty; }
	public void setUpsWarranty(int upsWarranty) { this.upsWarranty = upsWarranty; }
	public int getBatteryWarranty() { return batteryWarranty; }
	public void setBatteryWarranty(int batteryWarranty) { this.batteryWarranty = batteryWarranty; }
	public int getBatteryLifetime() { return batteryLifetime; }
	public void setBatteryLifetime(int batteryLifetime) { this.batteryLifetime = batteryLifetime; }
	public String getUpsPn() { return upsPn; }
	public void setUpsPn(String upsPn) { this.upsPn = upsPn; }
	public int getUsePrompt() { return usePrompt; }
	public void setUsePrompt(int usePrompt) { this.usePrompt = usePrompt; }

	@Override
	public String toString() {
		// fastjson builds the text from the public getters, so any getter added to this class also
		// shows up in toString output.
		return JSON.toJSONString(this);
	}
}
