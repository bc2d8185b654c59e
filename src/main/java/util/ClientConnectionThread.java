/*
 * When run, loads every stored client and the local broker record, builds a fresh MQTTConnector
 * for each client and starts an asynchronous connect with that client's credentials; the connector
 * writes each outcome back.
 */
package util;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Client;
import model.LocalBroker;

import server.com.mqtt.MQTTConnector;

public class ClientConnectionThread implements Runnable {

    private Context context;
    static Map<String, MQTTConnector> connectorMap = new HashMap<>();

    public ClientConnectionThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        List<Client> clientList = DBHelper.fetchAllClients(context);
        List<LocalBroker> localBrokerList = DBHelper.getLocalBroker(context);
        MQTTConnector connector;
        for (Client client : clientList) {
            connector = new MQTTConnector();
            if (client.getServerUri().equals(Util.LOCAL_BROKER)) {
                if (localBrokerList != null && localBrokerList.size() > 0) {
                    client.setServerUri(localBrokerList.get(0).getBrokerUrl());
                    connector.getClient(context, Util.TCP + localBrokerList.get(0).getBrokerUrl(), client.getClientId());
                }
            } else {
                connector.getClient(context, Util.TCP + client.getServerUri() + ":" + client.getPort(), client.getClientId());
            }
            connector.connect(connector.getConnectionOptions(client.getUsername(), client.getPassword()));
        }
    }

}
