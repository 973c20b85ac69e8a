/*
 * Keeps a list of client id strings in memory and persists it as one string in the IM_Client
 * SharedPreferences. Add, remove and clear change only the in-memory list, and saveClients writes
 * it out. getClients reloads from storage and replaces the in-memory list, so unsaved edits are
 * lost if getClients runs before saveClients. One instance is shared through getInstance.
 */
package com.meldero.law.im.interfaces.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldero.law.CGSharedPreferenceImpl;
import com.meldero.law.im.interfaces.IClientManager;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class IMClientManager implements IClientManager {

    static Context context;
    List<String> clients=new ArrayList<>();
    SharedPreferences mSharedPreferences;

    private IMClientManager(Context cont){
        this.context=cont;
        mSharedPreferences=context.getSharedPreferences("IM_Client",Context.MODE_PRIVATE);

    }
    private static IMClientManager mInstance;
    /**
     * The first caller's context creates the instance; contexts passed on later calls are ignored.
     */
    public static IClientManager getInstance(Context cont){
        if(mInstance==null){
            mInstance=new IMClientManager(cont);
        }
        return mInstance;
    }

    @Override
    public List<String> getClients() {
        return loadClients();
    }

    @Override
    public IClientManager setClients(List<String> clients) {
        // Stores the given list itself, so later edits through this manager also change the
        // caller's list.
        this.clients=clients;
        return this;
    }

    @Override
    public IClientManager addClients(List<String> client_to_add) {
        for(String client:client_to_add){
            addClient2List(client);
        }
        return this;
    }

    @Override
    public IClientManager addClient2List(String client_to_add) {
        // Duplicates are skipped, so a client added through this method appears only once.
        if(!clients.contains(client_to_add)) {
            clients.add(client_to_add);
        }
        return this;
    }

    @Override
    public IClientManager removeClient(String client_to_remove) {
        if(clients.contains(client_to_remove)){
            clients.remove(client_to_remove);
        }
        return this;
    }

    @Override
    public IClientManager saveClients() {
        try {
            saveIMClients(clients);
        } catch (IOException e) {
            // A failed write is only printed; the manager is still returned for chaining.
            e.printStackTrace();
        }
        return this;
    }


    protected List<String> loadClients(){
        try {
            // On any exception the previous in-memory list is kept and returned.
            clients=loadIMClients();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return clients;

    }
    @Override
    public IClientManager clearClients() {
        clients.clear();
        return this;
    }

    private static final String KEY_IM_CLIENTS = "key_im_clients";
    public void saveIMClients(List<String> clients) throws IOException {
        // commit writes synchronously, and its success flag is ignored.
        mSharedPreferences.edit().putString(KEY_IM_CLIENTS, CGSharedPreferenceImpl.List2String(clients)).commit();
    }


    public List<String> loadIMClients() throws StreamCorruptedException, ClassNotFoundException, IOException {
        // A missing key yields an empty string, which is handed to String2List as is.
        String clientsStr = mSharedPreferences.getString(KEY_IM_CLIENTS, "");
        return CGSharedPreferenceImpl.String2List(clientsStr);
    }
}
