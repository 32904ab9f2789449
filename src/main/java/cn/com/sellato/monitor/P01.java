/*
 * Builds the list of WorkInfo field names shown in the history and monitor history pages from the
 * IOphase setting and hasBypass. historyFields lists the fields, and the two column getters copy
 * that list into their column beans, so subclasses change the columns by overriding hasBypass or
 * by calling setIOphase.
 */
package cn.com.sellato.monitor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * The base protocol; gives the WorkInfo fields the history pages show. IOphase is
 * "input/output" phases, e.g. "1/1", "3/1", "3/3" (a leading 3 is three-phase input, a trailing 3
 * three-phase output).
 */
public class P01 implements IProtocol {

	protected String IOphase = "1/1";

	public String getProtocolID() {
		return "P01";
	}

	public void refreshData(CommunicateHandlerInterface handler) {
	}

	public void setIOphase(String IOphase) {
		// Null falls back to "1/1", and trimming lets " 3/3 " still match the prefix and suffix
		// checks below.
		this.IOphase = IOphase == null ? "1/1" : IOphase.trim();
	}

	protected boolean isThreePhaseInput() {
		return IOphase.startsWith("3");
	}

	protected boolean isThreePhaseOutput() {
		return IOphase.endsWith("3");
	}

	/** Bypass readings are kept too (dual input UPS). */
	protected boolean hasBypass() {
		return false;
	}

	/**
	 * With threePhase set, the field is followed by its S and T variants, e.g. "outputVoltage",
	 * "outputVoltageS", "outputVoltageT".
	 */
	private void addPhases(List<String> list, String field, boolean threePhase) {
		list.add(field);
		if (threePhase) {
			list.add(field + "S");
			list.add(field + "T");
		}
	}

	/** Names of the WorkInfo fields kept in the history, in display order. */
	protected List<String> historyFields(boolean monitor) {
		// Example: IOphase "3/1", no bypass, monitor true gives inputVoltage, inputVoltageS,
		// inputVoltageT, outputVoltage, outputLoadPercent, batteryCapacity. With monitor false the
		// frequencies, output currents, batteryVoltage and temperature are added.
		List<String> list = new ArrayList<String>();
		addPhases(list, "inputVoltage", isThreePhaseInput());
		if (!monitor)
			list.add("inputFrequency");
		if (hasBypass()) {
			// Bypass voltage follows the input phase count, not the output.
			addPhases(list, "bypassVoltage", isThreePhaseInput());
			if (!monitor)
				list.add("bypassFrequency");
		}
		addPhases(list, "outputVoltage", isThreePhaseOutput());
		if (!monitor) {
			list.add("outputFrequency");
			addPhases(list, "outputCurrent", isThreePhaseOutput());
		}
		list.add("outputLoadPercent");
		list.add("batteryCapacity");
		if (!monitor) {
			list.add("batteryVoltage");
			list.add("temperature");
		}
		return list;
	}

	public HistoryDataColumns getHistoryColumns() {
		HistoryDataColumns columns = new HistoryDataColumns();
		for (String field : historyFields(false))
			columns.addColumn(field);
		return columns;
	}

	public HistoryMonitorColumns getHistoryMonitorColumns() {
		HistoryMonitorColumns columns = new HistoryMonitorColumns();
		for (String field : historyFields(true))
			columns.addColumn(field);
		return columns;
	}
}
