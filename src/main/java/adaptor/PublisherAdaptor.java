/*
 * Lists the publishers of one client; each row can publish its value to its topic once, or
 * repeatedly every loopTime seconds on a scheduled executor. The holder keeps each row's loop
 * state: executor, interval and run flag. connect opens a fresh MqttAndroidClient for every
 * publish, sends the message at QoS 2 without retain, then unregisters and closes it, whether it
 * succeeded or failed. Delete asks for confirmation, then removes the stored record through
 * DBHelper.
 */
package adaptor;

import activity.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import model.Client;
import model.LocalBroker;
import model.Publisher;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

import util.DBHelper;
import util.Util;

public class PublisherAdaptor extends RecyclerView.Adapter<PublisherAdaptor.PublisherViewHolder> {

    /**
     * Must be set with setPublisherList before the adapter is attached, since getItemCount reads
     * it directly.
     */
    private List<Publisher> publisherList;
    private Context context;
    /**
     * Used both to look up the stored client and as the MQTT client id inside connect.
     */
    private String clientId;

    public PublisherAdaptor(String clientId, Context context) {
        this.clientId = clientId;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return publisherList.size();
    }

    @Override
    public PublisherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.publisher_list_row, parent, false);
        return new PublisherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PublisherViewHolder holder, int position) {
        Publisher publisher = publisherList.get(position);
        holder.publisherTextView.setText(publisher.getPublisherName());
        holder.publisherValue.setText(publisher.getPublisherValue());
        holder.topicTextView.setText(publisher.getTopicName());
        if(publisher.getLoop() != null && publisher.getLoop()){
            holder.pubLoop.setChecked(true);
            // The interval in seconds is kept on the holder for the publish button and is only
            // assigned when looping is on.
            holder.pubLoopTime = publisher.getLoopTime();
        } else {
            holder.pubLoop.setChecked(false);
        }
    }

    public void setPublisherList(List<Publisher> publisherList) {
        this.publisherList = publisherList;
    }

    /**
     * Removes the stored record through DBHelper; publisherList itself is not changed here.
     */
    private void deletePublisher(int position){
        Publisher publisher = publisherList.get(position);
        DBHelper.deletePublisher(context, publisher);
    }


    public class PublisherViewHolder extends RecyclerView.ViewHolder {
        TextView publisherTextView, publisherValue, topicTextView, pubStatus;
        CheckBox pubLoop;
        Button stopPublish, deletePub, publish;
        /**
         * One executor per row, replaced each time a looped publish starts.
         */
        ScheduledExecutorService scheduleTaskExecutor;
        String pubLoopTime;
        /**
         * Set true when the loop is scheduled, so stop also works before the first run.
         */
        boolean publishThreadRunFlag = false;

        public PublisherViewHolder(View view) {
            super(view);
            publisherTextView = (TextView) view.findViewById(R.id.publisherTextView);
            publisherValue = (TextView) view.findViewById(R.id.publisherValueView);
            topicTextView = (TextView) view.findViewById(R.id.topicTextView);
            pubLoop = (CheckBox) view.findViewById(R.id.publisherLoopView);
            pubStatus = (TextView) view.findViewById(R.id.pubStatus);
            deletePub = (Button) view.findViewById(R.id.deletePub);
            stopPublish = (Button) view.findViewById(R.id.stopPublish);
            deletePub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Confirm before deleting this publisher
                    new AlertDialog.Builder(context)
                            .setMessage("Are You Sure")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position is read when the user confirms, so it refers to
                                    // the row as it is placed at that moment.
                                    deletePublisher(getAdapterPosition());
                                    dialog.dismiss();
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
            stopPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Acts only when a loop was scheduled. shutdown lets a run already in progress
                    // finish but starts no more.
                    if (publishThreadRunFlag) {
                        scheduleTaskExecutor.shutdown();
                        publishThreadRunFlag = false;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pubStatus.setText("Publish Status - Publishing Stopped");
                            }
                        });
                    }
                }
            });
            publish = (Button) view.findViewById(R.id.publish);
            // Looked up once when the holder is built and reused by every press of its publish
            // button; with no match the button does nothing.
            final List<Client> clients = DBHelper.findClientbyId(context, clientId);
            publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clients != null && clients.size() > 0) {
                        // Looping needs both the checkbox and a non-empty interval; otherwise a
                        // single publish is sent.
                        if (pubLoop.isChecked() && pubLoopTime != null && !pubLoopTime.isEmpty()) {
                            // Any earlier loop on this row is stopped first, so a row drives at
                            // most one loop.
                            if (scheduleTaskExecutor != null && !scheduleTaskExecutor.isShutdown()) {
                                scheduleTaskExecutor.shutdown();
                            }
                            scheduleTaskExecutor = Executors.newScheduledThreadPool(5);
                            // The first run comes after one interval, then one each interval; e.g.
                            // "5" publishes at 5, 10 and 15 seconds. A non-numeric interval makes
                            // Integer.parseInt throw before anything is scheduled.
                            scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                                @Override
                                public void run() {
                                    // Once the activity is destroyed, the loop ends here and
                                    // releases its threads and the activity.
                                    if (((Activity) context).isDestroyed()) {
                                        scheduleTaskExecutor.shutdown();
                                        return;
                                    }
                                    // Topic and value are read from the row's views on every run,
                                    // and each run opens its own connection.
                                    connect(clients.get(0), topicTextView.getText().toString(), publisherValue.getText().toString());
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pubStatus.setText("Publish Status - Publishing in loop");
                                        }
                                    });
                                }
                            }, Integer.parseInt(pubLoopTime), Integer.parseInt(pubLoopTime), TimeUnit.SECONDS);
                            // Set only after scheduling succeeds, enabling the stop button.
                            publishThreadRunFlag = true;
                        } else {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pubStatus.setText("Publish Status - Publishing");
                                }
                            });
                            // connect returns before the broker answers, so the toast and the
                            // "Stopped" status appear before the publish completes.
                            connect(clients.get(0), topicTextView.getText().toString(), publisherValue.getText().toString());
                            Toast.makeText(context, "Value Published", Toast.LENGTH_SHORT)
                                    .show();
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pubStatus.setText("Publish Status - Publishing Stopped");
                                }
                            });

                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the broker URL as in SubscribedTopicInfoView: the first stored local broker, or host
     * plus port. It always returns true, because the real outcome arrives later through the
     * listener.
     */
    private boolean connect(Client clientInfo, final String topic, final String messageString) {
        String serverUrl = "";
        if (clientInfo.getServerUri().equals(Util.LOCAL_BROKER)) {
            List<LocalBroker> localBrokers = DBHelper.getLocalBroker(context);
            if (localBrokers != null && localBrokers.size() > 0)
                serverUrl = localBrokers.get(0).getBrokerUrl();
        } else
            serverUrl = clientInfo.getServerUri() + ":" + clientInfo.getPort();

        // Every row publishes under the adapter's clientId, not the id stored on clientInfo.
        final MqttAndroidClient client =
                new MqttAndroidClient(context, Util.TCP + serverUrl,
                        clientId);
        try {
            client.connect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.i("", "Client connected");
                    // The payload is the text's bytes in the platform default charset.
                    MqttMessage message = new MqttMessage(messageString.getBytes());
                    message.setQos(2);
                    message.setRetained(false);

                    try {
                        client.publish(topic, message);
                        Log.i("", "Message published");
                    } catch (MqttPersistenceException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The connection serves this one publish and is then released.
                    client.unregisterResources();
                    client.close();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.i("", "Client connection failed: " + exception.getMessage());
                    Toast.makeText(context, "Broker Not Accessible", Toast.LENGTH_SHORT).show();
                    client.unregisterResources();
                    // Failure also releases and closes the client, so no connection outlives a
                    // single attempt.
                    client.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
