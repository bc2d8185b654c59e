/*
 * Fetches the client-subscriber pairs for the client named by the static clientId and keeps the
 * resulting LiveData for observers; the query runs once, inside the constructor, so clientId has
 * to be assigned before this ViewModel is created.
 */
package model;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import dao.AppDatabase;

import java.util.List;

public class ClientSubscriberViewModel extends AndroidViewModel {
    public static String clientId;
    private AppDatabase appDatabase = AppDatabase.getDatabase(this.getApplication());
    private LiveData<List<ClientSubscriber>> clientSubscriberLiveData;

    public ClientSubscriberViewModel(Application application) {
        super(application);
        clientSubscriberLiveData = initClientList();
    }

    private LiveData<List<ClientSubscriber>> initClientList() {
        try {
            AsyncTask<Void, Void, LiveData<List<ClientSubscriber>>> task = new AsyncTask<Void, Void, LiveData<List<ClientSubscriber>>>() {
                @Override
                protected LiveData<List<ClientSubscriber>> doInBackground(Void... voids) {
                    return appDatabase.clientSubscriberDao().getClientsForSubscriber(clientId);
                }
            }.execute();

            // Waits on the calling thread until the background query hands back its LiveData; any
            // failure is printed and null is returned instead.
            return task.get();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the LiveData built at construction, the only place this field is set.
     */
    public LiveData<List<ClientSubscriber>> getClientLiveData(String clientId) {
        return clientSubscriberLiveData;
    }


}
