/*
 * Lists stored MQTT clients in a RecyclerView, one row each with client id, broker address and
 * connection status. A tap opens PubSubActivity with the row's client id. A long press toggles
 * selection of a single row and swaps the host's options menu between menu_list and popupmenu.
 * setClientList, setMenu and setMenuInflater must be called before rows are bound or long-pressed,
 * since getItemCount and the selection helpers use these fields directly.
 */
package adaptor;

import activity.PubSubActivity;
import activity.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import model.Client;
import model.LocalBroker;

import util.DBHelper;
import util.Util;

public class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.ClientViewHolder> {

    private List<Client> clientList;
    private Context context;
    /**
     * The row currently selected by long press, or null; set by selectView and cleared by
     * unSelectView.
     */
    private View selectedClientView;
    /**
     * Inflater and menu from the hosting activity; each selection change clears this menu and
     * inflates a different one into it.
     */
    private MenuInflater menuInflater;
    private Menu menu;

    public void setSelectedClientView(View selectedClientView) {
        this.selectedClientView = selectedClientView;
    }

    public View getSelectedClientView() {
        return selectedClientView;
    }

    public void setMenuInflater(MenuInflater menuInflater) {
        this.menuInflater = menuInflater;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public ClientAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds one row's views; getClientId reads back whatever id text the row shows.
     */
    public class ClientViewHolder extends RecyclerView.ViewHolder {
        public TextView clientId, serverUri, port, connectionStatus;
        public ImageView imageView;

        public String getClientId() {
            return clientId.getText().toString();
        }

        public ClientViewHolder(View itemView) {
            super(itemView);
            clientId = (TextView) itemView.findViewById(R.id.clientId);
            serverUri = (TextView) itemView.findViewById(R.id.serverUri);
            port = (TextView) itemView.findViewById(R.id.port);
            imageView = (ImageView) itemView.findViewById(R.id.statusImage);
            connectionStatus = (TextView) itemView.findViewById(R.id.connectionStatus);
        }
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.client_list_row, parent, false);
        ClientAdapter.ClientViewHolder clientViewHolder = new ClientViewHolder(itemView);
        // Listeners are attached once per created view, not per bind, so they read row data from
        // the view when the event fires.
        itemView.setOnLongClickListener(onLongClickListener);
        itemView.setOnClickListener(new OnclickListener());
        return clientViewHolder;
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        Client client = clientList.get(position);
        holder.clientId.setText(client.getClientId());
        // Local-broker clients show the first stored local broker URL and no port. If none is
        // stored, both text views are left empty.
        if(client.getServerUri().equals(Util.LOCAL_BROKER)){
            List<LocalBroker> localBrokers = DBHelper.getLocalBroker(context);
            String localBroker = "";
            if(localBrokers != null && localBrokers.size() > 0) {
                localBroker = localBrokers.get(0).getBrokerUrl();
            }
            holder.serverUri.setText(localBroker);
            holder.port.setText("");
        } else {
            holder.serverUri.setText(client.getServerUri());
            // The port text carries its own colon so it reads as a suffix of the server URI.
            holder.port.setText(":" + client.getPort());
        }
        // Only a status equal to CONNECT_STATUS_CONNECTED counts as connected; null or any other
        // value shows "Not Connected".
        if (client.getConnectionStatus() != null && client.getConnectionStatus().equals(Util.CONNECT_STATUS_CONNECTED)) {
            holder.connectionStatus.setText(Util.STATUS + "\nConnected");
            holder.imageView.setImageDrawable(context.getDrawable(R.drawable.connected));
        } else {
            holder.connectionStatus.setText(Util.STATUS + "\nNot Connected");
            holder.imageView.setImageDrawable(context.getDrawable(R.drawable.not_connected));
        }
    }

    @Override
    public int getItemCount() {
        // clientList must be set before the adapter is attached, as it is read here without a
        // check.
        return clientList.size();
    }

    public void setClientList(List<Client> clientList) {
        this.clientList = clientList;
    }

    private class OnclickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, PubSubActivity.class);
            // The id is taken from the tapped row's text view, so it matches the last data bound
            // to that row.
            String clientId = ((TextView) view.findViewById(R.id.clientId)).getText().toString();
            intent.putExtra("clientId", clientId);
            context.startActivity(intent);
        }
    }

    /**
     * Keeps at most one selected row. Example: with row A selected, a long press on A unselects it
     * and stops; a long press on B unselects A, then selects B.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if(selectedClientView != null && selectedClientView.isSelected()) {
                boolean sameRow = false;
                if(selectedClientView == view){
                    sameRow = true;
                }
                unSelectView(selectedClientView);
                if(sameRow){
                    // Returning true consumes the long press, so it does not also count as a tap.
                    return sameRow;
                }
            }
            // Reached when no other row was in a selected state, or after another row was cleared.
            if(view.isSelected()){
                unSelectView(view);
            } else {
                selectView(view);
            }
            return true;
        }
    };

    public void unSelectView(View view){
        menu.clear();
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setSelected(false);
        selectedClientView = null;
        // Inflating after the clear restores the default list menu in place of the selection menu.
        menuInflater.inflate(R.menu.menu_list, menu);

    }

    private void selectView(View view){
        menu.clear();
        // The highlight colour and popupmenu mark the row whose client the menu actions apply to.
        view.setBackgroundColor(view.getResources().getColor(R.color.serverUri));
        menuInflater.inflate(R.menu.popupmenu, menu);
        view.setSelected(true);
        selectedClientView = view;
    }
}
