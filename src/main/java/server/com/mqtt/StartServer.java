/*
 * Starts the broker through the ServerInstance singleton when run, and records whether startup
 * succeeded in a static flag that all instances share and getServerStatus reads.
 */
package server.com.mqtt;

import java.io.File;

public class StartServer implements Runnable{
    File file;
    private  static boolean serverStatus;

    public StartServer(File file) {
        this.file = file;
    }

    public static boolean getServerStatus() {
        return serverStatus;
    }

    public static void setServerStatus(boolean serverStatus) {
        StartServer.serverStatus = serverStatus;
    }

    @Override
    public void run() {
        // Set to false when startServer throws; the exception is printed, not rethrown.
        serverStatus = serverStart();
    }

    private boolean serverStart(){
        try {
            //start server
            ServerInstance.getServerInstance().startServer(file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
