/*
 * Fetches the client-publisher pairs for the client named by the static clientId and holds the
 * resulting LiveData for observers; the query runs once, in the constructor, so clientId must be
 * set before the ViewModel is created.
 */
package model;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import dao.AppDatabase;

import java.util.List;

public class ClientPublisherViewModel extends AndroidViewModel {
    public static String clientId;
    private AppDatabase appDatabase = AppDatabase.getDatabase(this.getApplication());
    private LiveData<List<ClientPublisher>> clientLiveData;

    public ClientPublisherViewModel(Application application) {
        super(application);
        clientLiveData = initClientList();
    }

    private LiveData<List<ClientPublisher>> initClientList() {
        try {
            AsyncTask<Void, Void, LiveData<List<ClientPublisher>>> task = new AsyncTask<Void, Void, LiveData<List<ClientPublisher>>>() {
                @Override
                protected LiveData<List<ClientPublisher>> doInBackground(Void... voids) {
                    return appDatabase.clientPublisherDao().getClientsForPublisher(clientId);
                }
            }.execute();

            // Blocks the calling thread until the background query returns; any failure is printed
            // and yields null.
            return task.get();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the LiveData built at construction, the only place the field is assigned.
     */
    public LiveData<List<ClientPublisher>> getClientLiveData(String clientId) {
        return clientLiveData;
    }


}
