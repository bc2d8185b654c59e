/*
 * Connects one Paho Android MQTT client per instance and records each connect outcome in that
 * client's database row. A caller first calls getClient, which builds the client, stores the
 * context and installs the inner callback, then builds options with getConnectionOptions and calls
 * connect. The connector passes itself as the action listener, so the connect result arrives in
 * onSuccess or onFailure, which write CONNECTED or NOT_CONNECTED to the row found by client id.
 * Messages that arrive later go through the inner callback to the optional listener.
 */
package server.com.mqtt;

import android.content.Context;
import android.util.Log;

import java.util.List;

import model.Client;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import util.DBHelper;
import util.Util;

/**
 * MQtt connector will be used in multiple actions
 * Connecting to Local broker (MQTT Server)
 * Connecting to Remote Broker (As MQTT Client)
 */
public class MQTTConnector implements IMqttActionListener {

    /**
     * Stays null when the no-argument constructor is used, and arrived messages are then dropped.
     */
    private IMqttMessageListener listener;
    private Context context;
    private MqttAndroidClient mqttClient;

    public MQTTConnector(IMqttMessageListener listener) {
        this.listener = listener;
    }


    public MQTTConnector() {
    }

    /**
     * Must run before either connect method, because it is the only place mqttClient and context
     * are set; otherwise connect fails inside its try and only prints "Not connected ..".
     */
    public MqttAndroidClient getClient(Context context, String serverUri, String clientId) {
        this.context = context;
        mqttClient = new MqttAndroidClient(context, serverUri, clientId);
        mqttClient.setCallback(new MqttCallbackHandler());
        return mqttClient;
    }


    /**
     * Automatic reconnect is on and clean session is off, so the broker keeps this client's
     * session across reconnects. A null username or password is left unset, and an empty username
     * is sent as a fixed placeholder: ("", null) gives that placeholder and no password.
     */
    public MqttConnectOptions getConnectionOptions(String username, String password) {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setAutomaticReconnect(true);
        options.setCleanSession(false);
        if (username != null) {
            if (username.isEmpty()) {
                options.setUserName("[{null}]");
            } else {
                options.setUserName(username);
            }
        }
        if (password != null)
            options.setPassword(password.toCharArray());
        return options;
    }


    public void connect() {
        try {
            mqttClient.connect(null, this);
        } catch (Exception e) {
            System.out.print("Not connected ..");
        }
    }

    public void connect(MqttConnectOptions options) {
        try {
            mqttClient.connect(options, null, this);
        } catch (Exception e) {
            System.out.print("Not connected ..");
        }
    }


    /**
     * Applied only after a successful connect: up to 100 messages published while disconnected are
     * held in memory, not persisted, and the oldest are not discarded to make room.
     */
    private DisconnectedBufferOptions getDisconnectedBufferOptions() {
        DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
        disconnectedBufferOptions.setBufferEnabled(true);
        disconnectedBufferOptions.setBufferSize(100);
        disconnectedBufferOptions.setPersistBuffer(false);
        disconnectedBufferOptions.setDeleteOldestMessages(false);
        return disconnectedBufferOptions;
    }

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        updateConnectedStatus(iMqttToken);
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        updateNotConnectedStatus(iMqttToken);
    }

    public void updateConnectedStatus(IMqttToken iMqttToken) {
        try {
            mqttClient.setBufferOpts(getDisconnectedBufferOptions());
            // Acts only when the token belongs to this connector's client, and then marks only the
            // first row found for its id; if no row is found, nothing is written.
            if (mqttClient.equals(iMqttToken.getClient())) {
                List<Client> clients = DBHelper.findClientbyId(context, mqttClient.getClientId());
                if (clients != null && clients.size() > 0) {
                    Client client = clients.get(0);
                    client.setConnectionStatus(Util.CONNECT_STATUS_CONNECTED);
                    DBHelper.updateClient(context, client);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the lookup or update failed, because it sits outside the try.
        mqttClient.unregisterResources();
    }

    public void updateNotConnectedStatus(IMqttToken iMqttToken) {
        try {
            if (mqttClient.equals(iMqttToken.getClient())) {
                List<Client> clients = DBHelper.findClientbyId(context, mqttClient.getClientId());
                if (clients != null && clients.size() > 0) {
                    Client client = clients.get(0);
                    client.setConnectionStatus(Util.CONNECT_STATUS_NOT_CONNECTED);
                    DBHelper.updateClient(context, client);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mqttClient.unregisterResources();
    }

    /**
     * Hands arrived messages to this connector's listener, when one was given.
     */
    private class MqttCallbackHandler implements MqttCallback {
        @Override
        public void connectionLost(Throwable cause) {
            Log.i("", "Connection lost");
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            if (listener != null)
                listener.messageArrived(topic, message);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }

}
