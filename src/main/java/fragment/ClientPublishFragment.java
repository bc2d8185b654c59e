/*
 * Shows the publishers stored for one client and adds new ones from a form. The list follows a
 * LiveData from ClientPublisherViewModel, so a publisher saved through DBHelper reaches the screen
 * through the observer rather than the click handler. setClientId must run before the view is
 * created, because the adapter, the view model and each new publisher all take the id there.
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
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import adaptor.PublisherAdaptor;

import model.ClientPublisher;
import model.ClientPublisherViewModel;
import model.Publisher;

import util.DBHelper;
import util.Util;

/**
 * One client's publishers, and a form that adds one.
 */
public class ClientPublishFragment extends LifecycleFragment {

    private String clientId;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_publish, container, false);
        final PublisherAdaptor publisherAdaptor = new PublisherAdaptor(clientId, getContext());
        // The adapter starts with an empty list, so it has data before the first LiveData value
        // arrives.
        publisherAdaptor.setPublisherList(new ArrayList<Publisher>());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.publisherList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(publisherAdaptor);
        // The view model reads this static id once, when it is created.
        ClientPublisherViewModel.clientId = clientId;
        ViewModelProviders.of(this).get(ClientPublisherViewModel.class).getClientLiveData(clientId)
                .observe(getViewLifecycleOwner(), new Observer<List<ClientPublisher>>() {
                    @Override
                    public void onChanged(List<ClientPublisher> clientPublishers) {
                        // Only the first entry's publisherList is shown; an empty result shows an
                        // empty list.
                        publisherAdaptor.setPublisherList(clientPublishers.isEmpty()
                                ? new ArrayList<Publisher>() : clientPublishers.get(0).publisherList);
                        publisherAdaptor.notifyDataSetChanged();
                    }
                });
        view.findViewById(R.id.addPublisher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Publisher publisher = new Publisher();
                publisher.setClientId(clientId);
                publisher.setPublisherName(Util.getText(view, R.id.publisherName));
                publisher.setTopicName(Util.getText(view, R.id.topicName));
                publisher.setPublisherValue(Util.getText(view, R.id.publisherValue));
                // The loop time is stored as typed, whether or not loop is checked.
                publisher.setLoop(((CheckBox) view.findViewById(R.id.loop)).isChecked());
                publisher.setLoopTime(Util.getText(view, R.id.loopTime));
                // The list is not refreshed here; the observer above redraws it once the insert is
                // stored.
                DBHelper.insertClientPublisher(getContext(), publisher);
            }
        });
        return view;
    }
}
