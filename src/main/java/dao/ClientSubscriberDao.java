/*
 * Declares observable lookup of ClientSubscriber records for a given client id.
 */
package dao;

import android.arch.lifecycle.LiveData;

import java.util.List;

import model.ClientSubscriber;

public interface ClientSubscriberDao {
    LiveData<List<ClientSubscriber>> getClientsForSubscriber(String clientId);
}
