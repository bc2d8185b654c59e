/*
 * Holds one broker configuration as a plain bean: a name, a port kept as text, an authentication
 * flag and a username and password, with the name doubling as its text form.
 */
package model;

public class BrokerConfig {

    private String configName;
    private String brokerPort;
    /**
     * Boxed, so it stays null until setAuth is called.
     */
    private Boolean isAuth;
    private String brokerUsernameName;
    private String brokerPassword;

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }
    public String getBrokerPort() {
        return brokerPort;
    }
    public void setBrokerPort(String brokerPort) {
        this.brokerPort = brokerPort;
    }
    public Boolean getAuth() {
        return isAuth;
    }
    public void setAuth(Boolean auth) {
        isAuth = auth;
    }

    public String getBrokerUsernameName() {
        return brokerUsernameName;
    }

    public void setBrokerUsernameName(String brokerUsernameName) {
        this.brokerUsernameName = brokerUsernameName;
    }

    public String getBrokerPassword() {
        return brokerPassword;
    }

    public void setBrokerPassword(String brokerPassword) {
        this.brokerPassword = brokerPassword;
    }

    /**
     * Any view that renders this object as text shows only the config name, which is null until
     * set.
     */
    @Override
    public String toString() {
        return getConfigName();
    }
}
