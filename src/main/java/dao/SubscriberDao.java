/*
 * Declares the Subscriber table operations that Room implements in SubscriberDao_Impl: read all
 * rows, look up by id into a list that is empty when nothing matches, delete by key, and insert
 * and update that replace conflicting rows.
 */
package dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import model.Subscriber;

@Dao
public interface SubscriberDao {
    @Query("select * from subscriber")
    List<Subscriber> getAllSubscriber();
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSubscriber(Subscriber subscriber);
    @Delete
    void deleteSubscriber(Subscriber subscriber);
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateSubscriber(Subscriber subscriber);
    @Query("select * from subscriber where id  = :id")
    List<Subscriber> findSubscriberbyId(long id);
}
