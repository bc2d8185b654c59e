/*
 * Declares the Publisher table operations that Room implements in PublisherDao_Impl: read all
 * rows, look up by id into a list that is empty when nothing matches, delete by key, and insert
 * and update that replace on conflict.
 */
package dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import model.Publisher;

@Dao
public interface PublisherDao {
    @Query("select * from publisher")
    List<Publisher> getAllPublisher();
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPublisher(Publisher publisher);
    @Delete
    void deletePublisher(Publisher publisher);
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updatePublisher(Publisher publisher);
    @Query("select * from publisher where id = :id")
    List<Publisher> findPublisherbyId(long id);

}
