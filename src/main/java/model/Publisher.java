/*
 * Holds one publisher as a plain bean: its id, name and value, the id of the client it belongs to,
 * the topic, and a loop flag with a loop time kept as text.
 */
package model;

public class Publisher {

    /**
     * Primitive, so it reads 0 until setId is called, while the other fields read null until set.
     */
    private long id;
    private String publisherName;
    private String publisherValue;
    private String clientId;
    /**
     * Boxed, so getLoop can return null when no flag was set.
     */
    private Boolean loop;
    private String loopTime;
    private String TopicName;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getLoopTime() {
        return loopTime;
    }

    public void setLoopTime(String loopTime) {
        this.loopTime = loopTime;
    }

    public Boolean getLoop() {
        return loop;
    }

    public void setLoop(Boolean loop) {
        this.loop = loop;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        this.TopicName = topicName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getPublisherValue() {
        return publisherValue;
    }

    public void setPublisherValue(String publisherValue) {
        this.publisherValue = publisherValue;
    }


}
