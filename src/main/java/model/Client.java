/*
 * Holds one stored MQTT client: its id, credentials, broker host and port as strings, all set in
 * the constructor. It also holds a connection status. Only the host and the status can change
 * after construction.
 */
package model;

public class Client {

    private String clientId;
    private String username;
    private String password;
    /**
     * A host name or address, or Util.LOCAL_BROKER for the broker on this device.
     */
    private String serverUri;
    private String port;
    /**
     * Null until setConnectionStatus is called.
     */
    private String connectionStatus;

    public Client(String clientId, String username, String password, String serverUri, String port) {
        this.clientId = clientId;
        this.username = username;
        this.password = password;
        this.serverUri = serverUri;
        this.port = port;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getServerUri() {
        return serverUri;
    }

    public void setServerUri(String serverUri) {
        this.serverUri = serverUri;
    }

    public String getPort() {
        return port;
    }

    public String getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }
}
