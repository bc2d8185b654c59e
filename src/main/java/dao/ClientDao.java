/*
 * Declares Client persistence keyed by clientId. Insert uses the ROLLBACK strategy on a duplicate
 * id, delete and lookup take the id, and update replaces on conflict. Clients can be read either
 * as an observable LiveData list or as a plain list fetched synchronously.
 */
package dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import model.Client;

@Dao
public interface ClientDao {
    //call method to insert to instance
    @Insert(onConflict = OnConflictStrategy.ROLLBACK)
    Long insertClient(Client client);

    //call method to delete instance
    @Query("Delete from Client where clientId = :clientId")
    void deleteClient(String clientId);

    //call method for update instance
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateClient(Client client);

    /**
     * Returns LiveData that Room re-queries whenever the Client table is written, through the
     * invalidation tracker that lists Client.
     */
    @Query("SELECT * from Client")
    LiveData<List<Client>> getAllClients();

    /**
     * Runs synchronously on the calling thread, unlike the LiveData variant above.
     */
    @Query("select * from Client")
    List<Client> fetchAllClients();

    /**
     * Returns a list for one id: it is empty when nothing matches and holds at most one row, since
     * clientId is the primary key.
     */
    @Query("select * from Client where clientId = :clientId")
    List<Client> findClientbyId(String clientId);
}
