/*
 * After a reset, waits 2 s and then probes the model's local IP with "get ip" up to 11 times, 500
 * ms apart; the first reply adds the address to the table and sends "go", and the controls are
 * re-enabled whether or not any reply came.
 */
package cn.com.sellato.ip;

import cn.com.sellato.main.SnmpModel;
import cn.com.sellato.udp.UdpClient;

public class SearchAfterReset extends Thread {

	public SnmpModel _model;
	
	public SearchAfterReset(SnmpModel model){
		this._model = model;
	}
	
	public void run(){
		
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e1) {
			;
		}
		int num = 0;
		while(num<=10){
			num++;
			if(refreshModel()){
				break;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				;
			}
		}


		_model.afterScanSetEnable();

	}

	public boolean refreshModel(){
		boolean result = false;
		UdpClient client = null;
		try {
			client = new UdpClient(_model.getLocalIP(),1000);
			client.send("get ip");
			client.receive();
			// 将上述的IP加入到列表中
			_model.addTableip(_model.getLocalIP());
			client.send("go");
	        result = true;
		} catch (Exception e) {
			;
		} finally {
			if(client!=null)
			client.disconnect();
		}
		return result;
	}
}
