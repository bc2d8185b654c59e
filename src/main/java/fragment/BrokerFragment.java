/*
 * Lets the user save, pick and delete broker configurations stored through DBHelper, and starts
 * the local MQTT broker from the picked one. Picking a spinner entry copies its fields into the
 * form. Saving builds a new BrokerConfig from the form and then reloads the spinner, as deleting
 * does. Starting writes a config file into the app's files directory and runs StartServer on a new
 * thread. Back on the UI thread it then shows the status and, when the broker runs, stores its URL
 * as the local broker.
 */
package fragment;

import activity.R;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.security.MessageDigest;

import model.BrokerConfig;

import server.com.mqtt.StartServer;

import util.DBHelper;
import util.Util;

/**
 * Saved broker configurations, and the local broker started from the picked one.
 */
public class BrokerFragment extends Fragment {

    /**
     * These form fields are shared by the selection listener, which fills them, and the save
     * button, which reads them.
     */
    private EditText configName, brokerPort, username, password;
    private CheckBox auth;
    private Spinner brokerConfigs;
    /**
     * Set only from startBroker's UI-thread callback, always with Util.STATUS in front of the
     * text.
     */
    private TextView serverStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broker, container, false);
        configName = (EditText) view.findViewById(R.id.configName);
        brokerPort = (EditText) view.findViewById(R.id.brokerPort);
        auth = (CheckBox) view.findViewById(R.id.auth);
        username = (EditText) view.findViewById(R.id.username);
        password = (EditText) view.findViewById(R.id.password);
        brokerConfigs = (Spinner) view.findViewById(R.id.brokerConfigs);
        serverStatus = (TextView) view.findViewById(R.id.serverStatus);
        // Fills the spinner from the stored configurations; the same call runs again after every
        // save and delete.
        loadBrokerConfigs();
        brokerConfigs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BrokerConfig brokerConfig = (BrokerConfig) parent.getItemAtPosition(position);
                configName.setText(brokerConfig.getConfigName());
                brokerPort.setText(brokerConfig.getBrokerPort());
                // Boolean.TRUE.equals treats a null auth flag as unchecked.
                auth.setChecked(Boolean.TRUE.equals(brokerConfig.getAuth()));
                username.setText(brokerConfig.getBrokerUsernameName());
                password.setText(brokerConfig.getBrokerPassword());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view.findViewById(R.id.saveConfig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built fresh from the form on each click. The port is kept as typed, so a port
                // that is not a number is still saved and only fails when the broker starts.
                BrokerConfig brokerConfig = new BrokerConfig();
                brokerConfig.setConfigName(configName.getText().toString());
                brokerConfig.setBrokerPort(brokerPort.getText().toString());
                brokerConfig.setAuth(auth.isChecked());
                brokerConfig.setBrokerUsernameName(username.getText().toString());
                brokerConfig.setBrokerPassword(password.getText().toString());
                DBHelper.saveBrokerConfig(getContext(), brokerConfig);
                loadBrokerConfigs();
            }
        });
        view.findViewById(R.id.deleteConfig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty spinner there is no selected item, and delete does nothing.
                if (brokerConfigs.getSelectedItem() != null) {
                    DBHelper.delBrokerConfig(getContext(), (BrokerConfig) brokerConfigs.getSelectedItem());
                    loadBrokerConfigs();
                }
            }
        });
        view.findViewById(R.id.startBroker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (brokerConfigs.getSelectedItem() != null) {
                    startBroker((BrokerConfig) brokerConfigs.getSelectedItem());
                }
            }
        });
        return view;
    }

    // The reads queue behind the writes on DBHelper's serial executor, so the list is current.
    private void loadBrokerConfigs() {
        brokerConfigs.setAdapter(new ArrayAdapter<BrokerConfig>(getContext(),
                android.R.layout.simple_spinner_item, DBHelper.loadBrokerConfig(getContext())));
    }

    /**
     * Writes the broker's config file (and with auth its password file) in the app's files dir,
     * starts the broker on its own thread, then shows its status and stores its URL.
     */
    private void startBroker(final BrokerConfig brokerConfig) {
        // The activity is captured now because the callback below runs later on the worker thread
        // and needs it to reach the UI thread and the database.
        final Activity activity = getActivity();
        File dir = activity.getFilesDir();
        final File confFile = new File(dir, Util.BROKER_CONF_FILE);
        boolean isAuth = Boolean.TRUE.equals(brokerConfig.getAuth());
        // Each start overwrites the config file. For example, port 1883 without auth gives "port
        // 1883", then the Util.ALLOW_ANONYMOUS key with true, then the telemetry and persistence
        // lines.
        try (FileWriter conf = new FileWriter(confFile)) {
            conf.write("port " + brokerConfig.getBrokerPort() + "\n");
            // Anonymous access is the opposite of auth. With auth on it is written as false, so
            // only users listed in the password file can connect.
            conf.write(Util.ALLOW_ANONYMOUS + " " + !isAuth + "\n");
            if (isAuth) {
                File passwordFile = new File(dir, Util.PASSWORD_FILE);
                try (FileWriter pwd = new FileWriter(passwordFile)) {
                    // The file holds one line: the user name, ":", then the password's hex digest.
                    // For user "user" that is "user:" followed by 64 hex digits.
                    pwd.write(brokerConfig.getBrokerUsernameName() + ":" + sha256(brokerConfig.getBrokerPassword()) + "\n");
                }
                conf.write("password_file " + passwordFile.getAbsolutePath() + "\n");
            }
            conf.write("telemetry_enabled false\npersistence_enabled false\n");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // run() is called directly, so the start happens on this worker thread rather than
                // the UI thread, and the status is read only after it returns.
                new StartServer(confFile).run();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (StartServer.getServerStatus()) {
                            serverStatus.setText(Util.STATUS + "Broker running");
                            DBHelper.insertOrUpdateLocalBroker(activity, Util.getBrokerURL(activity) + ":" + brokerConfig.getBrokerPort());
                        } else {
                            serverStatus.setText(Util.STATUS + "Broker not running");
                        }
                    }
                });
            }
        }).start();
    }

    // Moquette's password file holds the SHA-256 of each password in hex.
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, so the 32-byte digest gives 64 characters.
        // %02x pads small values (0x0a gives "0a") and prints negative bytes unsigned (-1 gives
        // "ff").
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
