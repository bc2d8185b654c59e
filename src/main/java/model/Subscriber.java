/*
 * Holds one subscription of a stored client: the owning client's id, a display name and the topic.
 * Its long id stays 0 until set.
 */
package model;

public class Subscriber {

    private long id;
    private String clientId;
    private String subscriberName;
    private String subscriberTopicName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getSubscriberName() {
        return subscriberName;
    }

    public void setSubscriberName(String subscriberName) {
        this.subscriberName = subscriberName;
    }

    public String getSubscriberTopicName() {
        return subscriberTopicName;
    }

    public void setSubscriberTopicName(String subscriberTopicName) {
        this.subscriberTopicName = subscriberTopicName;
    }
}
