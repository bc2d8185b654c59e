/*
 * Shows the live messages of one MQTT topic. onCreate reads a client id and topic name from the
 * intent, looks up the stored client, and subscribeToTopic builds an MqttAndroidClient and
 * connects without waiting. On a successful connect it subscribes at QoS 2 with this activity as
 * listener, so every message reaches messageArrived, which appends it to the text view on the UI
 * thread. onDestroy releases the client's resources.
 */
package activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import model.Client;
import model.LocalBroker;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

import util.DBHelper;
import util.Util;

public class SubscribedTopicInfoView extends AppCompatActivity implements IMqttMessageListener {
    /**
     * Set by subscribeToTopic and null when no stored client matches the id, which is why
     * onDestroy checks it before use.
     */
    MqttAndroidClient mqttAndroidClient;
    private Toolbar toolbar;
    private TextView topicValueInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_topic_info);
        // Must run before the topic header is appended below, because it binds topicValueInfo.
        initResources();
        String clientId = getIntent().getStringExtra("clientIdSub");
        String topicName = getIntent().getStringExtra("topicName");
        // If no stored client has this id, no connection is attempted and the screen shows only
        // the toolbar.
        List<Client> clientInfo = DBHelper.findClientbyId(this, clientId);
        if (clientInfo != null && clientInfo.size() > 0) {
            mqttAndroidClient = subscribeToTopic(clientInfo.get(0), topicName);
            // connect returns before the broker answers, so this header is written before any
            // message can arrive.
            topicValueInfo.append(topicName + ">");
        }
    }

    @Override
    public void messageArrived(String s, final MqttMessage mqttMessage) {
        Log.d("", mqttMessage.toString());
        // Empty payloads are skipped; each other one goes on its own line, e.g. topic "temp" then
        // messages 21 and 22 give "temp>", "21", "22".
        if(mqttMessage != null && !mqttMessage.toString().isEmpty()) {
            // runOnUiThread puts the append on the UI thread, whatever thread delivers the
            // message.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topicValueInfo.append("\n" + mqttMessage.toString());
                }
            });
        }
    }

    private void initResources(){
        topicValueInfo = (TextView) findViewById(R.id.topicValueInfo);
        toolbar = (Toolbar) findViewById(R.id.toolbarSubInfo);
        // The up arrow enabled below is handled in onOptionsItemSelected, not through a parent
        // activity.
        toolbar.setTitle("Subscribed Topic Message");
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onNavigateUp(){
        return super.onNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow simply closes this screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private MqttAndroidClient subscribeToTopic(Client clientInfo, final String topic){

        // Stays empty when the client uses the local broker but none is stored, leaving only the
        // Util.TCP prefix as the URL.
        String serverUrl = "";
        if(clientInfo.getServerUri().equals(Util.LOCAL_BROKER)) {
            List<LocalBroker> localBrokers = DBHelper.getLocalBroker(SubscribedTopicInfoView.this);
            if(localBrokers != null && localBrokers.size() > 0)
                serverUrl = localBrokers.get(0).getBrokerUrl();
        } else
            serverUrl = clientInfo.getServerUri() + ":" + clientInfo.getPort();

        final MqttAndroidClient client =
                new MqttAndroidClient(this, Util.TCP + serverUrl,
                        clientInfo.getClientId());
        try {
            // The outcome arrives through the listener. The client is returned even when connect
            // throws, so onDestroy can still release it.
            client.connect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.i("", "Client connected");
                    try {
                        // QoS 2 with this activity as listener; exceptions are only printed and
                        // the success toast still shows afterwards.
                        client.subscribe(topic, 2, null, null,
                                SubscribedTopicInfoView.this);
                        Log.i("", "Message published");
                    } catch (MqttPersistenceException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(SubscribedTopicInfoView.this, "Subscription Successful", Toast.LENGTH_SHORT)
                            .show();
                }
                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.i("", "Client connection failed: " + exception.getMessage());
                    Toast.makeText(SubscribedTopicInfoView.this, "Broker Not Accessible", Toast.LENGTH_SHORT)
                            .show();
                    // On a failed connect the client's resources are released at once.
                    client.unregisterResources();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return client;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the resources the client registered with this activity.
        if(mqttAndroidClient != null)
            mqttAndroidClient.unregisterResources();
    }
}
