/*
 * Loads all clients as LiveData once, in the constructor, by running the query through an
 * AsyncTask and waiting for it, then hands that same LiveData to each caller.
 */
package model;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import dao.AppDatabase;

import java.util.List;

public class ClientViewModel extends AndroidViewModel {
    private AppDatabase appDatabase = AppDatabase.getDatabase(this.getApplication());
    private final LiveData<List<Client>> clientLiveData;

    public ClientViewModel(Application application) {
        super(application);
        clientLiveData = initClientList();
    }


    private LiveData<List<Client>> initClientList() {
        try {
            AsyncTask<Void, Void, LiveData<List<Client>>> task = new AsyncTask<Void, Void, LiveData<List<Client>>>() {
                @Override
                protected LiveData<List<Client>> doInBackground(Void... voids) {
                    return appDatabase.clientDao().getAllClients();
                }
            }.execute();

            // The constructor waits here for the background query; if it fails, the trace is
            // printed and the final field ends up null.
            return task.get();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every call returns the one LiveData created at construction.
     */
    public LiveData<List<Client>> getClientLiveData() {
        return clientLiveData;
    }
}
