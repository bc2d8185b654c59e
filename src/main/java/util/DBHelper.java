/*
 * Most helpers wrap one DAO call in its own AsyncTask, so the database work runs off the calling
 * thread. Write helpers start the task and return at once, so callers get no completion signal and
 * no error from the background work. Read helpers call execute().get(), which blocks the caller
 * until the query finishes and returns null when the task fails or the wait is interrupted. Tasks
 * started with execute() run one at a time, in start order, on AsyncTask's shared serial executor,
 * so a read started after a write sees that write.
 */
package util;

import android.content.Context;
import android.os.AsyncTask;

import dao.AppDatabase;

import java.util.List;

import model.BrokerConfig;
import model.Client;
import model.LocalBroker;
import model.Publisher;
import model.Subscriber;

public class DBHelper {

    /**
     * Insert a single client entity
     *
     * @param context
     * @param client
     */
    public static void insertClient(final Context context, final Client client) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // The task keeps the caller's context and uses it on the background thread to get
                // the database, so that context stays referenced until the task finishes.
                AppDatabase.getDatabase(context).clientDao().insertClient(client);
                return null;
            }
        };
        // This try only catches errors from starting the task; an exception inside doInBackground
        // never reaches the caller.
        try {
            asyncTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * update a single client entity
     *
     * @param context
     * @param client
     */
    public static void updateClient(final Context context, final Client client) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                AppDatabase.getDatabase(context).clientDao().updateClient(client);
                return null;
            }
        };
        try {
            asyncTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * delete a single client entity
     *
     * @param context
     * @param clientId
     */
    public static void deleteClient(final Context context, final String clientId) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                AppDatabase.getDatabase(context).clientDao().deleteClient(clientId);
                return null;
            }
        };
        try {
            asyncTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * returns a client entity based on client ID
     *
     * @param context
     * @param clientId
     * @return
     */
    public static List<Client> findClientbyId(final Context context, final String clientId) {
        // Callers use only the first element and must handle null, which is returned when the
        // query or the wait fails.
        AsyncTask<Void, Void, List<Client>> asyncTask = new AsyncTask() {
            @Override
            protected List<Client> doInBackground(Object[] objects) {
                return AppDatabase.getDatabase(context).clientDao().findClientbyId(clientId);
            }
        };
        List<Client> clientList = null;
        try {
            // Blocks until the query completes, and because the executor is serial it also waits
            // for any tasks queued earlier.
            clientList = asyncTask.execute().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientList;
    }

    /**
     * returns a list of client entities
     *
     * @param context
     * @return
     */
    public static List<Client> fetchAllClients(final Context context) {
        AsyncTask<Void, Void, List<Client>> asyncTask = new AsyncTask() {
            @Override
            protected List<Client> doInBackground(Object[] objects) {

                return AppDatabase.getDatabase(context).clientDao().fetchAllClients();
            }
        };
        List<Client> totalClientList = null;
        try {
            // Must not be called from a task that runs on the same serial executor, because the
            // query would queue behind the waiting task and get() would never return.
            totalClientList = asyncTask.execute().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null, not an empty list, when the query or the wait fails.
        return totalClientList;
    }

    /**
     * Check if the local broker is available in DB or not
     * then based on that it will update or insert
     *
     * @param context
     * @param brokerURL
     */
    public static void insertOrUpdateLocalBroker(Context context, String brokerURL) {
        // The blocking read decides between updating the first stored row and inserting a new one:
        // with one row stored, a call with a new URL rewrites that row's URL instead of adding
        // another. A failed read yields null and falls through to an insert.
        List<LocalBroker> localBrokerList = getLocalBroker(context);
        if (localBrokerList != null && localBrokerList.size() > 0) {
            LocalBroker localBroker = localBrokerList.get(0);
            localBroker.setBrokerUrl(brokerURL);
            updateLocalBroker(context, localBroker);
        } else {
            LocalBroker localBroker = new LocalBroker();
            localBroker.setBrokerUrl(brokerURL);
            insertLocalBroker(context, localBroker);
        }
    }

    public static List<LocalBroker> getLocalBroker(final Context context) {
        AsyncTask<Void, Void, List<LocalBroker>> asyncTask = new AsyncTask() {
            @Override
            protected List<LocalBroker> doInBackground(Object[] objects) {
                // Returns all local broker rows; callers in this code use only the first.
                return AppDatabase.getDatabase(context).localBrokerDao().getLocalBroker();
            }
        };
        List<LocalBroker> localBrokerList = null;
        try {
            localBrokerList = asyncTask.execute().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localBrokerList;
    }

    public static void updateLocalBroker(final Context context, final LocalBroker localBroker) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                AppDatabase.getDatabase(context).localBrokerDao().updateLocalBroker(localBroker);
                return null;
            }
        };
        // No try surrounds execute here, unlike the client helpers, so an error while starting the
        // task reaches the caller.
        asyncTask.execute();
    }

    public static void insertLocalBroker(final Context context, final LocalBroker localBroker) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                AppDatabase.getDatabase(context).localBrokerDao().insertLocalBroker(localBroker);
                return null;
            }
        };
        asyncTask.execute();
    }

    public static void insertClientSubscriber(Context context, final Subscriber subscriber) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // The context parameter is not declared final, but Java lets the task capture it
                // because it is never reassigned.
                AppDatabase.getDatabase(context).subscriberDao().insertSubscriber(subscriber);
                return null;
            }
        };
        asyncTask.execute();
    }

    public static void insertClientPublisher(Context context, final Publisher publisher) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                AppDatabase.getDatabase(context).publisherDao().insertPublisher(publisher);
                return null;
            }
        };
        asyncTask.execute();
    }

    public static void deletePublisher(Context context, final Publisher publisher) {
        // The task is started inline and not kept, so nothing can wait for or cancel the deletion.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                AppDatabase.getDatabase(context).publisherDao().deletePublisher(publisher);
                return null;
            }
        }.execute();
    }

    public static void deleteSubscriber(Context context, final Subscriber subscriber) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                AppDatabase.getDatabase(context).subscriberDao().deleteSubscriber(subscriber);
                return null;
            }
        }.execute();
    }


    public static void saveBrokerConfig(final Context context, final BrokerConfig brokerConfig) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                AppDatabase.getDatabase(context).brokerConfigDao().insertBrokerConfig(brokerConfig);
                return null;
            }
        }.execute();
    }

    public static void delBrokerConfig(final Context context, final BrokerConfig brokerConfig) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                AppDatabase.getDatabase(context).brokerConfigDao().deleteBrokerConfig(brokerConfig);
                return null;
            }
        }.execute();
    }

    public static List<BrokerConfig> loadBrokerConfig(final Context context) {
        AsyncTask<Void, Void, List<BrokerConfig>> asyncTask = new AsyncTask() {
            @Override
            protected List<BrokerConfig> doInBackground(Object[] objects) {
                return AppDatabase.getDatabase(context).brokerConfigDao().getBrokerConfigList();
            }
        };
        List<BrokerConfig> brokerConfigList = null;
        try {
            // Blocks like the other read helpers and leaves the list null when the query or the
            // wait fails.
            brokerConfigList = asyncTask.execute().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brokerConfigList;
    }

}
