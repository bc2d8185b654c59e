/*
 * Declares observable lookup of ClientPublisher records for a given client id.
 */
package dao;

import android.arch.lifecycle.LiveData;

import java.util.List;

import model.ClientPublisher;

public interface ClientPublisherDao {
    LiveData<List<ClientPublisher>> getClientsForPublisher(String clientId);

}
