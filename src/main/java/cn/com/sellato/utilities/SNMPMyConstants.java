/*
 * Reads the flag through a new SNMPConfigDao on every call; anything but exactly "true" gives
 * false.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.db.SNMPConfigDao;

public class SNMPMyConstants {

	/** True when the CONFIG value "usesnmptoboot" is "true": the card then wants "A" before "get mac". */
	public static boolean usesnmptoboot() {
		return "true".equals(new SNMPConfigDao().getValue("usesnmptoboot"));
	}
}
