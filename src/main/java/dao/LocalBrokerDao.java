/*
 * Declares listing all LocalBroker records and inserting or updating one.
 */
package dao;

import java.util.List;

import model.LocalBroker;

public interface LocalBrokerDao {
    List<LocalBroker> getLocalBroker();

    void insertLocalBroker(LocalBroker localBroker);

    void updateLocalBroker(LocalBroker localBroker);
}
