/*
 * Keeps a list of client id strings; every mutator returns the manager, so edits chain, such as
 * clearClients().addClients(list).saveClients().
 */
package com.meldero.law.im.interfaces;

import java.util.List;

public interface IClientManager {

	IClientManager addClients(List<String> clients);
	IClientManager clearClients();
	List<String> getClients();
	IClientManager setClients(List<String> clients);
	IClientManager removeClient(String clientId);
	IClientManager addClient2List(String clientId);
	IClientManager saveClients();
}
