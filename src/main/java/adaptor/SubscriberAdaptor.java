/*
 * Shows one client's subscribed topics in a RecyclerView, each row having buttons to delete the
 * subscription after confirmation, to subscribe to its topic over MQTT, and to open a screen with
 * the topic's details. Rows are bound from subscriberList, which setSubscriberList must supply
 * before the list is laid out. Subscribing looks up the stored client by the adapter's clientId,
 * works out a broker URI, connects asynchronously and subscribes with this adapter as the message
 * listener. Incoming messages are only logged.
 */
package adaptor;

import activity.R;
import activity.SubscribedTopicInfoView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import model.Client;
import model.LocalBroker;
import model.Subscriber;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

import util.DBHelper;
import util.Util;

public class SubscriberAdaptor extends RecyclerView.Adapter<SubscriberAdaptor.SubscriberViewHolder> implements IMqttMessageListener {

    /*
       This class is the adapter for a list that shows all the topics
       a client has subscribed to, it extends the recycler view adapter and uses
       SubscriberViewHolder as its view holder, this gives us the functionality to display the list
    */

    private List<Subscriber> subscriberList;
    private Context context;
    /**
     * Used both to look up the stored client and as the MQTT client identifier when connecting.
     */
    private String clientId;

    /**
     * The constructor leaves subscriberList unset, so setSubscriberList has to be called before
     * the adapter is used.
     */
    public SubscriberAdaptor(Context context, String clientId) {

        this.context = context;
        this.clientId = clientId;

    }

    @Override
    public void onBindViewHolder(SubscriberViewHolder holder, int position) {

        Subscriber subscriber = subscriberList.get(position);
        holder.subscriberTextView.setText(subscriber.getSubscriberName());
        holder.subscribertopicTextView.setText(subscriber.getSubscriberTopicName());

    }

    @Override
    public SubscriberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscriber_list_row, parent, false);
        return new SubscriberViewHolder(view);
    }


    @Override
    public int getItemCount() {

        // There is no null check here, so the list must already be set when RecyclerView asks for
        // the item count.
        return subscriberList.size();

    }


    public class SubscriberViewHolder extends RecyclerView.ViewHolder {

        TextView subscriberTextView;
        TextView subscribertopicTextView;
        Button subscribedValueButton;
        Button deleteSub;
        Button subscribe;
        MqttAndroidClient mqttAndroidClient;

        public SubscriberViewHolder(View view) {
            super(view);
            subscriberTextView = (TextView) view.findViewById(R.id.subscriberTextView);
            subscribertopicTextView = (TextView) view.findViewById(R.id.subscribertopicTextView);
            subscribedValueButton = (Button) view.findViewById(R.id.subscribedValueButton);
            /*
               As soon as the user clicks the delete button, an alert dialog box launches and
               asks for confirmation for deletion
            */
            deleteSub = (Button) view.findViewById(R.id.deleteSub);
            deleteSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context)
                            .setMessage("Are You Sure ?")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The position is read when OK is pressed rather than when the
                                    // row was bound, so it matches the row's place in the list at
                                    // the moment of deletion.
                                    deleteSubscriber(getAdapterPosition());

                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();

                                }
                            })

                            .show();

                }
            });

            subscribe = (Button) view.findViewById(R.id.subscribe);
            subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first matching client is used. If none is found, the click does
                    // nothing.
                    List<Client> clients = DBHelper.findClientbyId(context, clientId);
                    if (clients != null && clients.size() > 0) {

                        // The returned client may still be connecting, because subscribeToTopic
                        // returns before the asynchronous connect finishes.
                        mqttAndroidClient = subscribeToTopic(clients.get(0), subscribertopicTextView.getText().toString());
                    }
                }
            });


            subscribedValueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, SubscribedTopicInfoView.class);
                    intent.putExtra("clientIdSub", clientId);
                    // The topic is read from the row's text view, which holds the value
                    // onBindViewHolder set from getSubscriberTopicName.
                    intent.putExtra("topicName", subscribertopicTextView.getText().toString());
                    context.startActivity(intent);

                }
            });

        }
    }




    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public List<Subscriber> getSubscriberList() {
        return subscriberList;
    }

    public void setSubscriberList(List<Subscriber> subscriberList) {
        this.subscriberList = subscriberList;
    }

    /**
     * Passes the subscriber at that position to DBHelper.deleteSubscriber.
     */
    private void deleteSubscriber(int position) {

        DBHelper.deleteSubscriber(context, subscriberList.get(position));
    }


    /**
     * Builds the broker URI, creates the client and starts an asynchronous connect. The subscribe
     * and the user feedback happen later, in the connect callbacks.
     */
    private MqttAndroidClient subscribeToTopic(Client client, final String topic)  {

        final MqttAndroidClient mqttClient;

        List<LocalBroker> localBrokers = null;
        String brokerUri = "";

        /*
           in case the client uri is equals to server local uri then we query the database to take the local broker
           address and that is used for the url
         */

        if(client.getServerUri().equals(Util.LOCAL_BROKER)){

            localBrokers = DBHelper.getLocalBroker(context);

            // Only the first stored local broker is used. If none is stored, brokerUri keeps its
            // initial value.
            if(localBrokers!=null && localBrokers.size()>0){

                brokerUri = localBrokers.get(0).getBrokerUrl();

            }

        }else{

            // For example, a server URI of host with port 1883 gives host:1883, and Util.TCP is
            // then prefixed when the client is created.
            brokerUri = client.getServerUri() + ":" + client.getPort();
        }

        mqttClient = new MqttAndroidClient(context, Util.TCP + brokerUri, clientId);
        try {
            mqttClient.connect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.i("", "Client connected");
                    try {

                        // Subscribes at QoS 2 with no user context or action callback. Passing
                        // this adapter as the listener routes each arriving message to
                        // messageArrived.
                        mqttClient.subscribe(topic, 2, null, null, SubscriberAdaptor.this);
                        Log.i("", "Message published");

                    } catch (MqttPersistenceException e) {

                        e.printStackTrace();

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    // The toast is shown even when the subscribe call above threw, because both
                    // exceptions are caught and only printed.
                    Toast.makeText(context, "Subscription Successful",
                            Toast.LENGTH_SHORT).show();

                    // Both the success and failure callbacks call unregisterResources, so the
                    // client's Android resources are released whichever way the connect ends.
                    mqttClient.unregisterResources();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.i("", "Client connection failed: " + exception.getMessage());
                    Toast.makeText(context, "Broker Not Accessible",
                            Toast.LENGTH_SHORT).show();

                    mqttClient.unregisterResources();



                }
            });
        } catch (Exception e) {
            // An exception thrown synchronously by connect is only printed, and the client is
            // returned unconnected.
            e.printStackTrace();
        }

        return mqttClient;

    }


    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {

        // Logs the payload text via MqttMessage.toString. Nothing in the list is updated when a
        // message arrives.
        Log.d("", message.toString());
    }
}
