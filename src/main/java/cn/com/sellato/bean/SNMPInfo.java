/*
 * Holds one SNMP card's settings as plain strings with getters and setters and no logic. Every
 * field starts as an empty string except multicast, which starts as "0", so a caller reading a
 * bean it never filled gets "" rather than null.
 */
package cn.com.sellato.bean;

/**
 * One SNMP card: its network settings as the card reports them and its DEVICE row (name, address,
 * description, community). multicast is "1" for a card seen only by multicast.
 */
public class SNMPInfo {

	/**
	 * The setters accept null, so the empty-string defaults hold only until a caller passes null
	 * to a setter.
	 */
	private String macAddress = "";
	private String ipAddress = "";
	private String name = "";
	private String address = "";
	private String description = "";
	private String communityStr = "";
	private String dhcpStatus = "";
	/**
	 * A new bean counts as a card that was not seen only by multicast until setMulticast changes
	 * it.
	 */
	private String multicast = "0";
	private String netmask = "";
	private String gateway = "";
	/**
	 * This field is named in capitals, so its accessors are getDNS and setDNS rather than getDns
	 * and setDns.
	 */
	private String DNS = "";

	public String getMacAddress() { return macAddress; }
	public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
	public String getIpAddress() { return ipAddress; }
	public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getCommunityStr() { return communityStr; }
	public void setCommunityStr(String communityStr) { this.communityStr = communityStr; }
	public String getDhcpStatus() { return dhcpStatus; }
	public void setDhcpStatus(String dhcpStatus) { this.dhcpStatus = dhcpStatus; }
	public String getMulticast() { return multicast; }
	public void setMulticast(String multicast) { this.multicast = multicast; }
	public String getNetmask() { return netmask; }
	public void setNetmask(String netmask) { this.netmask = netmask; }
	public String getGateway() { return gateway; }
	public void setGateway(String gateway) { this.gateway = gateway; }
	public String getDNS() { return DNS; }
	public void setDNS(String DNS) { this.DNS = DNS; }
}
