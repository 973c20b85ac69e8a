/*
 * Adds two registration fields, the IMSI and an SMS machine number, to the base account record,
 * with plain getters and setters.
 */
package com.garrezo.lib.cloud.ex;

import com.garrezo.lib.cloud.CGAccountInfo;

public class CGRegisterInfo extends CGAccountInfo {

	private String imsi;
	private String smsMachineNumber;
	public String getImsi() {
		return imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public String getSmsMachineNumber() {
		return smsMachineNumber;
	}
	public void setSmsMachineNumber(String smsMachineNumber) {
		this.smsMachineNumber = smsMachineNumber;
	}
	
}
