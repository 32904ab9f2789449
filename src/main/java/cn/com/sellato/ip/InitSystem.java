/*
 * Probes a list of addresses by sending "get ip" over UDP from one short-lived thread per address,
 * launched in groups of 30, and adds each address that answers to _model. As the shared counter
 * _count passes multiples of 30, workers request a batch sort; run sorts _model by last octet once
 * a batch has gone 500 ms without a new request and copies it into _modelprepare, which the list
 * shows during the scan. When every requested batch has run, run sets the upgrade controls by
 * whether any device answered and re-enables the scan controls.
 */
package cn.com.sellato.ip;

import cn.com.sellato.main.SNMPMainJFrame;
import cn.com.sellato.main.SnmpModel;
import cn.com.sellato.udp.UdpClient;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;

public class InitSystem implements Runnable {

    private int firstIP = 1;// 默认起始IP

    private int lastIP = 255;// 默认结束IP

    private volatile ArrayList<Thread> arrayThread;// 用来保存线程

    private final int MAXTHREADNUM = 30;// 最大线程数

    private int threadNumNow = 0;// 用来临时保存线程数

    private volatile ArrayList<String> arrayIP;// 用来保存IP地址

    private volatile int _total;// 要检查的IP地址数

    private static volatile boolean _locked = false;
    public static volatile int _count = 0;
    public static volatile boolean _sorted = false;
    private volatile SortRequire _sortitems[];
    public DefaultListModel _model;
    public DefaultListModel _modelprepare;
    public SnmpModel _snmpModel;
    public JList _jList;
    public JButton _jButton;
    public JComboBox _combox;
    public List<String> _broadcast; // 所有可用网卡的Broadcast

    public InitSystem(String ip) {
    }

    /**
     * Exchange sort, ascending by last octet: [.20, .3, .7] becomes [.7, .3, .20] at i=0, j=2,
     * then [.3, .7, .20] at j=1, and i=1 leaves it.
     */
    public void sort(DefaultListModel model) {
        int size = model.size();
        for (int i = 0; i < size; i++) {
            for (int j = size - 1; j > i; j--) {
                if (compareip(model.get(i).toString(), model.get(j).toString())) {
                    Object temp = model.get(i);
                    model.set(i, model.get(j));
                    model.set(j, temp);
                }
            }
        }
    }

    public static void main(String[] args) {
        int[] array = { 1, 3, 5, 2, 7, 10, 11 };
        int size = array.length;
        for (int i = 0; i < size; i++) {
            for (int j = size - 1; j > i; j--) {
                if (array[i] > array[j]) {
                    int temp = array[i];
                    array[i] = array[j];
                    array[j] = temp;
                }
            }
        }
    }

    private boolean compareip(String ip1, String ip2) {
        String[] ipitems1 = ip1.split("\\."); // ip1的ip地址数组
        String[] ipitems2 = ip2.split("\\."); // ip2的ip地址数组
        int intip1 = Integer.parseInt(ipitems1[3]);
        int intip2 = Integer.parseInt(ipitems2[3]);
        if (intip1 > intip2)
            return true;
        else
            return false;
    }

    public InitSystem(DefaultListModel model, String ip, JList snmpList, SnmpModel snmpModel, JButton button,
            JComboBox combox) throws UnknownHostException {
        initBroadcast();
        arrayIP = new ArrayList<String>();
        arrayThread = new ArrayList<Thread>();
        this._model = model;
        this._snmpModel = snmpModel;
        this._jList = snmpList;
        this._jButton = button;
        this._combox = combox;
        // The static counters and lock are shared by every instance, so they are reset here; a
        // finished scan leaves _count at its total, which would shift every batch slot.
        _locked = false;
        _count = 0;
        _sorted = false;
        _modelprepare = new DefaultListModel();
        // During the scan the list shows _modelprepare, a copy refreshed after each sort, while
        // workers append to _model.
        _jList.setModel(_modelprepare);
        // Nine batch slots. A worker that sees _count at 30, 60 ... 240 requests slot _count/30 -
        // 1 (0 to 7). _count at the number of addresses requests slot _count/30 (8 for 255).
        _sortitems = new SortRequire[9];
        for (int i = 0; i < _sortitems.length; i++) {
            _sortitems[i] = new SortRequire();
        }
        if (ip != null && !"".equals(ip))// 如果IP地址为空的话，IP地址则使用本地地址。
            setIPAddressList(ip);
        else
            setIPAddressList(InetAddress.getLocalHost().getHostAddress());
    }

    // 收集所有网卡的广播地址
    public void initBroadcast() {
        _broadcast = new ArrayList<String>();
        try {
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
            InterfaceAddress networkCardAddress = null;
            while (netInterfaces.hasMoreElements()) {
                NetworkInterface ni = netInterfaces.nextElement();
                List<InterfaceAddress> ncAddrList = ni.getInterfaceAddresses();
                Iterator<InterfaceAddress> ncAddrIterator = ncAddrList.iterator();
                while (ncAddrIterator.hasNext()) {
                    networkCardAddress = ncAddrIterator.next();
                    // Only addresses that report a broadcast address are kept, which leaves out
                    // IPv6; a SocketException stops collection and keeps what was gathered.
                    if (networkCardAddress.getBroadcast() != null) {
                        _broadcast.add(networkCardAddress.getBroadcast().getHostAddress());
                    }
                }
            }
        } catch (SocketException e) { /* Nothing to do. */
        }
    }

    private void requiresort(int index) {
        _sortitems[index].require();
    }

    /**
     * A slot is pending only while required is positive; canRun sets it to -1 once the slot runs,
     * so a slot that has run no longer holds up the final loop in run.
     */
    private boolean hassortitem() {
        for (SortRequire item : _sortitems) {
            if (item.required > 0)
                return true;
        }
        return false;
    }

    private boolean cansort() {
        boolean result = false;
        // Does not stop at the first ready slot: canRun marks each ready slot as run, so one call
        // consumes all ready slots and a single sort serves them.
        for (SortRequire item : _sortitems) {
            if (item.canRun())
                result = true;
        }
        return result;
    }

    // 设置IP列表，把要检查的IP地址加入IP列表
    public void setIPAddressList(String ip) {
        if (ip.indexOf("*") > 0) {
            int lastPointIndex = ip.lastIndexOf('.');
            String stringIPHead = ip.substring(0, ++lastPointIndex);
            for (int i = firstIP; i <= lastIP; i++) {
                arrayIP.add(stringIPHead + i);
            }
        } else {
            arrayIP.add(ip);
        }
    }

    public boolean isBroadcast(String ip) {
        boolean result = false;
        if (_broadcast.contains(ip)) {
            result = true;
        }
        return result;
    }

    @Override
    public void run() {
        synchronized (this) {
            try {
                _total = arrayIP.size();
                while (arrayIP.size() > 0) {
                    // Each listed thread gets up to 5 ms to finish, and threadNumNow drops by one
                    // per listed thread whether or not it ended, so the cap limits launches per
                    // group rather than live threads.
                    while (threadNumNow >= MAXTHREADNUM) {
                        for (Thread thread : arrayThread) {
                            if (!thread.getState().equals(Thread.State.TERMINATED)) {
                                thread.join(5);
                            }
                            threadNumNow--;
                        }
                        arrayThread = new ArrayList<Thread>();
                    }
                    // Sorting runs on this launcher thread: _model is sorted and briefly shown,
                    // then copied into _modelprepare, which the list shows again.
                    if (cansort()) {
                        this.sort(_model);
                        _jList.setModel(_model);
                        _modelprepare.clear();
                        for (int index = 0; index < _model.size(); index++) {
                            _modelprepare.addElement(_model.get(index));
                        }
                        _jList.setModel(_modelprepare);
                    }
                    String tempIP = arrayIP.remove(0);
                    // Local broadcast addresses are not probed but are still counted, so _count
                    // reaches the number of addresses.
                    if (!isBroadcast(tempIP)) {
                        Thread thread = new Thread(new InnerClass(tempIP));
                        thread.start();
                        arrayThread.add(thread);
                    }
                    // Workers read _count only after their probe returns, so the slot a worker
                    // requests reflects how far the launcher has got by then, not that worker's
                    // own position.
                    threadNumNow++;
                    _count++;
                }
                // Busy-waits until every address has been counted.
                while (_count < _total) {
                }
                Thread.sleep(1200);// 搜索完，会再等1200毫秒，看看最后的线程是否还有数据返回，有就加到_model里
                // Runs until every requested slot has been sorted; since a slot is ready only 500
                // ms after its latest request, this waits at least that long past the last
                // request.
                while (this.hassortitem()) {
                    if (cansort()) {
                        this.sort(_model);
                        _jList.setModel(_model);
                    }
                }

                // The upgrade and system-management controls are enabled only when at least one
                // address answered.
                if (_model.size() > 0) {
                    SNMPMainJFrame.getInstanse().onlineUpgrade.jRadioButton4.setEnabled(true);// onlineUpgrade
                    SNMPMainJFrame.getInstanse().onlineUpgrade.jRadioButton5.setEnabled(true);// onlineUpgrade
                    SNMPMainJFrame.getInstanse().systemManager.jRadioButton7.setEnabled(true);// systemManager
                    SNMPMainJFrame.getInstanse().onlineUpgrade.bt_ftpserverpath.setEnabled(true);// onlineUpgrade

                } else {
                    SNMPMainJFrame.getInstanse().onlineUpgrade.jRadioButton4.setEnabled(false);// onlineUpgrade
                    SNMPMainJFrame.getInstanse().onlineUpgrade.jRadioButton5.setEnabled(false);// onlineUpgrade
                    SNMPMainJFrame.getInstanse().systemManager.jRadioButton7.setEnabled(false);// systemManager
                    SNMPMainJFrame.getInstanse().onlineUpgrade.bt_ftpserverpath.setEnabled(false);// onlineUpgrade

                }
                // Scan controls are re-enabled only on normal completion; an exception jumps to
                // the empty catch and leaves them as they were.
                _jButton.setEnabled(true);
                _combox.setEnabled(true);
                _jList.setEnabled(true);
                SNMPMainJFrame.addIP_bt.setEnabled(true);
                SNMPMainJFrame.delIP_bt.setEnabled(true);
            } catch (Exception e) {

            }
        }
    }

    private class InnerClass implements Runnable {
        private String ip;

        private InnerClass(String ip) {
            this.ip = ip;
        }

        /**
         * True only when the send and a receive both complete without an exception; the client is
         * disconnected either way. Each worker locks its own instance, so probes are not
         * serialized.
         */
        private boolean isUsedIPAddress(String ip) {
            synchronized (this) {

                UdpClient client = null;
                try {
                    client = new UdpClient(ip, 1000);
                    client.send("get ip");
                    client.receive();
                } catch (Exception e) {
                    return false;
                } finally {
                    if (client != null)
                        client.disconnect();
                }
                return true;
            }
        }

        @Override
        public void run() {
            synchronized (this) {
                if (isUsedIPAddress(ip)) {
                    // _locked is a static spin flag that all workers check around the append to
                    // _model.
                    while (_locked)
                        ;
                    _locked = true;
                    _model.addElement(ip);
                    _locked = false;
                }
                // A worker that reads any other _count requests no sort, so its address shows in
                // sorted order only when a later slot is sorted.
                if (InitSystem._count == _total)
                    requiresort(_count / MAXTHREADNUM);
                else if (InitSystem._count % MAXTHREADNUM == 0)
                    requiresort(_count / MAXTHREADNUM - 1);
            }
        }
    }

    /**
     * Per-batch sort request holding a request count and the time of the latest request; required
     * becomes -1 once the batch has been sorted.
     */
    class SortRequire {
        private long millseconds;
        private int required = 0;

        private SortRequire() {
        }

        private void require() {
            // Requests after the slot has run are ignored, so each slot triggers at most one sort.
            if (required >= 0) {
                millseconds = System.currentTimeMillis();
                required++;
            }
        }

        private boolean canRun() {
            if (required > 0) {
                // Ready only when the latest request is more than 500 ms old: a request at t=1000
                // ms is not ready at 1400 but is at 1600, where the slot is also marked as run.
                if (System.currentTimeMillis() - millseconds > 500) {
                    required = -1;
                    return true;
                }
            }
            return false;
        }
    }
}
