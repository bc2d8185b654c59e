package model;

import java.util.List;

//    This model class is used in the ViewModel
//    for pairing a client with
//    its list of subscribers
public class ClientSubscriber {

    private Client client;

    public List<Subscriber> subscriberList;

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }


}
