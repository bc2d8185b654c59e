package model;

import java.util.List;

//    This model class is used in the ViewModel
//    for pairing a client with
//    its list of publishers
public class ClientPublisher {

    private Client client;

    /**
     * Public and never initialised here, so it stays null until something assigns it.
     */
    public List<Publisher> publisherList;

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

}
