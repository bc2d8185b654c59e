/*
 * Saves and loads LocalBroker rows (id and brokerUrl) through Room. The constructor builds an
 * insert adapter and an update adapter, both tied to the shared RoomDatabase. Each write method
 * runs one adapter call inside its own transaction. The read method runs a plain query and copies
 * each cursor row into a new LocalBroker.
 */
package dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import model.LocalBroker;

public class LocalBrokerDao_Impl implements LocalBrokerDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfLocalBroker;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLocalBroker;
  public LocalBrokerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalBroker = new EntityInsertionAdapter<LocalBroker>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity that was never saved gets its key from
        // SQLite instead of being stored as 0. OR REPLACE makes a row that already has the same id
        // get replaced rather than fail the insert.
        return "INSERT OR REPLACE INTO `LocalBroker`(`id`,`brokerUrl`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalBroker value) {
        stmt.bindLong(1, value.getId());
        if (value.getBrokerUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBrokerUrl());
        }
      }
    };
    this.__updateAdapterOfLocalBroker = new EntityDeletionOrUpdateAdapter<LocalBroker>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `LocalBroker` SET `id` = ?,`brokerUrl` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalBroker value) {
        stmt.bindLong(1, value.getId());
        if (value.getBrokerUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBrokerUrl());
        }
        // The id fills both the SET and the WHERE placeholders, so the row keeps its key. If no
        // row has that id, the update changes nothing and inserts nothing.
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public void insertLocalBroker(LocalBroker localBroker) {
    // setTransactionSuccessful is reached only when the adapter call returns normally. If it
    // throws, endTransaction in the finally block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalBroker.insert(localBroker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLocalBroker(LocalBroker localBroker) {
    __db.beginTransaction();
    try {
      __updateAdapterOfLocalBroker.handle(localBroker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LocalBroker> getLocalBroker() {
    final String _sql = "select * from localbroker";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBrokerUrl = _cursor.getColumnIndexOrThrow("brokerUrl");
      // The list is presized to the row count. An empty table gives an empty list, never null.
      final List<LocalBroker> _result = new ArrayList<LocalBroker>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalBroker _item;
        _item = new LocalBroker();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpBrokerUrl;
        _tmpBrokerUrl = _cursor.getString(_cursorIndexOfBrokerUrl);
        _item.setBrokerUrl(_tmpBrokerUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when a column lookup throws, so the cursor is always closed and the pooled query
      // is always released.
      _cursor.close();
      _statement.release();
    }
  }
}
