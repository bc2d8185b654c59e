/*
 * Declares BrokerConfig persistence: insert replaces any row with the same configName, delete
 * removes the row matching the given object's configName, and the list query returns every stored
 * row.
 */
package dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

import model.BrokerConfig;

@Dao
public interface BrokerConfigDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBrokerConfig(BrokerConfig brokerConfig);

    @Delete
    void deleteBrokerConfig(BrokerConfig brokerConfig);

    @Query("select * from brokerconfig")
    List<BrokerConfig> getBrokerConfigList();
}
