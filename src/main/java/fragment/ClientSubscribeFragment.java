/*
 * Lists the subscribers stored for one client and stores new ones from a name and topic form. The
 * RecyclerView starts empty and is refilled each time ClientSubscriberViewModel's LiveData
 * changes, which is how an insert made through DBHelper shows up. The client id must be set before
 * onCreateView, since the adapter, the view model and each new subscriber read it there.
 */
package fragment;

import activity.R;

import android.arch.lifecycle.LifecycleFragment;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import adaptor.SubscriberAdaptor;

import model.ClientSubscriber;
import model.ClientSubscriberViewModel;
import model.Subscriber;

import util.DBHelper;
import util.Util;

/**
 * One client's subscribers, and a form that adds one.
 */
public class ClientSubscribeFragment extends LifecycleFragment {

    private String clientId;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_subscribe, container, false);
        final SubscriberAdaptor subscriberAdaptor = new SubscriberAdaptor(getContext(), clientId);
        // The adapter starts empty so the list can draw before the first query result.
        subscriberAdaptor.setSubscriberList(new ArrayList<Subscriber>());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.subscriberList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(subscriberAdaptor);
        // The view model reads this static id once, when it is created.
        ClientSubscriberViewModel.clientId = clientId;
        ViewModelProviders.of(this).get(ClientSubscriberViewModel.class).getClientLiveData(clientId)
                .observe(getViewLifecycleOwner(), new Observer<List<ClientSubscriber>>() {
                    @Override
                    public void onChanged(List<ClientSubscriber> clientSubscribers) {
                        // Only the first ClientSubscriber's subscriberList is shown; no rows gives
                        // an empty list.
                        subscriberAdaptor.setSubscriberList(clientSubscribers.isEmpty()
                                ? new ArrayList<Subscriber>() : clientSubscribers.get(0).subscriberList);
                        subscriberAdaptor.notifyDataSetChanged();
                    }
                });
        view.findViewById(R.id.addSubscriber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Subscriber subscriber = new Subscriber();
                subscriber.setClientId(clientId);
                subscriber.setSubscriberName(Util.getText(view, R.id.subscriberName));
                subscriber.setSubscriberTopicName(Util.getText(view, R.id.subscriberTopic));
                // Nothing is redrawn here; the LiveData observer shows the new row after the
                // insert.
                DBHelper.insertClientSubscriber(getContext(), subscriber);
            }
        });
        return view;
    }
}
