package model;

public class LocalBroker {

    private long id;
    /**
     * The device's address and the broker's port, joined by ":".
     */
    private String brokerUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBrokerUrl() {
        return brokerUrl;
    }

    public void setBrokerUrl(String brokerUrl) {
        this.brokerUrl = brokerUrl;
    }
}
