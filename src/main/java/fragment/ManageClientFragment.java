/*
 * Lists the stored clients in a RecyclerView built in code and fed by ClientViewModel's LiveData.
 * It also handles the toolbar items for adding and deleting clients. The adapter is made once in
 * onCreate and is later given the menu and inflater, so selecting a row can change the toolbar
 * items. Adding opens a dialog, stores the client through DBHelper and starts a new
 * ClientConnectionThread. Deleting reads the client id shown in the selected row.
 */
package fragment;

import activity.R;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import adaptor.ClientAdapter;

import model.Client;
import model.ClientViewModel;

import util.ClientConnectionThread;
import util.DBHelper;
import util.Util;

/**
 * The stored clients with their status. Add client stores one and connects the clients again;
 * while a row is selected, Delete removes that client.
 */
public class ManageClientFragment extends Fragment {

    /**
     * Made in onCreate rather than per view, so the same adapter serves every view this fragment
     * creates and the menu callbacks as well.
     */
    private ClientAdapter clientAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the menu_list items are never added to the toolbar.
        setHasOptionsMenu(true);
        clientAdapter = new ClientAdapter(getContext());
        clientAdapter.setClientList(new ArrayList<Client>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(clientAdapter);
        ViewModelProviders.of(this).get(ClientViewModel.class).getClientLiveData()
                .observe(getViewLifecycleOwner(), new Observer<List<Client>>() {
                    @Override
                    public void onChanged(List<Client> clients) {
                        // The whole list is replaced and redrawn on every change.
                        clientAdapter.setClientList(clients);
                        clientAdapter.notifyDataSetChanged();
                    }
                });
        return recyclerView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_list, menu);
        // The adapter holds the menu so that its row selection can swap items. While a row is
        // selected, Add client is hidden and Delete is shown.
        clientAdapter.setMenu(menu);
        clientAdapter.setMenuInflater(inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.addClient) {
            addClient();
            return true;
        } else if (item.getItemId() == R.id.deleteClient) {
            // Delete appears only while a row is selected. The id to delete is read from that
            // row's clientId text.
            View selected = clientAdapter.getSelectedClientView();
            DBHelper.deleteClient(getContext(), Util.getText(selected, R.id.clientId));
            // The selection is cleared right away; the row itself goes away when the LiveData
            // reports the deletion.
            clientAdapter.unSelectView(selected);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addClient() {
        // Inflated with no parent because the dialog hosts it.
        final View view = getLayoutInflater().inflate(R.layout.add_client, null);
        new AlertDialog.Builder(getContext())
                .setTitle("Add client")
                .setView(view)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean localBroker = ((CheckBox) view.findViewById(R.id.localBroker)).isChecked();
                        // When the local-broker box is checked, the typed host is ignored and
                        // Util.LOCAL_BROKER is stored in its place. Such a row later shows the
                        // local broker's address and port.
                        Client client = new Client(Util.getText(view, R.id.newClientId),
                                Util.getText(view, R.id.username), Util.getText(view, R.id.password),
                                localBroker ? Util.LOCAL_BROKER : Util.getText(view, R.id.serverHost),
                                Util.getText(view, R.id.serverPort));
                        DBHelper.insertClient(getContext(), client);
                        // A new thread is started on each add, so the stored clients are connected
                        // again and the new one gets a status.
                        new Thread(new ClientConnectionThread(getContext())).start();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
