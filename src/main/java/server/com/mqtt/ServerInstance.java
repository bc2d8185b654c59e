package server.com.mqtt;

import io.moquette.broker.Server;

/**
 * The one MQTT broker of this app, shared by every StartServer.
 */
public class ServerInstance extends Server {

    private static ServerInstance serverInstance;

    public static synchronized ServerInstance getServerInstance() {
        if (serverInstance == null) {
            serverInstance = new ServerInstance();
        }
        return serverInstance;
    }
}
