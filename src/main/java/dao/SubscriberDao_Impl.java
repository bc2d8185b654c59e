/*
 * Saves and loads Subscriber rows (client id, name and topic name) through Room. The constructor
 * creates insert, delete and update adapters tied to the shared RoomDatabase. Each write method
 * wraps a single adapter call in its own transaction. The read methods query the table and copy
 * each cursor row into a new Subscriber. Every column except id is a String, so the mapping needs
 * no type conversion.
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

import model.Subscriber;

public class SubscriberDao_Impl implements SubscriberDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfSubscriber;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSubscriber;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSubscriber;
  public SubscriberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubscriber = new EntityInsertionAdapter<Subscriber>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, letting SQLite assign the key for a new
        // Subscriber. OR REPLACE overwrites a row that already holds a nonzero id.
        return "INSERT OR REPLACE INTO `Subscriber`(`id`,`clientId`,`subscriberName`,`subscriberTopicName`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subscriber value) {
        stmt.bindLong(1, value.getId());
        // Null strings are bound with bindNull, so bindString only ever receives a non-null value.
        if (value.getClientId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClientId());
        }
        if (value.getSubscriberName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubscriberName());
        }
        if (value.getSubscriberTopicName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubscriberTopicName());
        }
      }
    };
    this.__deletionAdapterOfSubscriber = new EntityDeletionOrUpdateAdapter<Subscriber>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone. A Subscriber whose id has no row deletes nothing.
        return "DELETE FROM `Subscriber` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subscriber value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSubscriber = new EntityDeletionOrUpdateAdapter<Subscriber>(__db) {
      @Override
      public String createQuery() {
        // If the updated values clash with a unique constraint on another row, OR REPLACE removes
        // that row instead of failing.
        return "UPDATE OR REPLACE `Subscriber` SET `id` = ?,`clientId` = ?,`subscriberName` = ?,`subscriberTopicName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subscriber value) {
        stmt.bindLong(1, value.getId());
        if (value.getClientId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClientId());
        }
        if (value.getSubscriberName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubscriberName());
        }
        if (value.getSubscriberTopicName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubscriberTopicName());
        }
        // The WHERE placeholder repeats the id from placeholder 1, so the row keeps its key. A
        // missing id updates nothing.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void insertSubscriber(Subscriber subscriber) {
    // The commit happens only when insert returns normally. Otherwise endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubscriber.insert(subscriber);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSubscriber(Subscriber subscriber) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSubscriber.handle(subscriber);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSubscriber(Subscriber subscriber) {
    __db.beginTransaction();
    try {
      __updateAdapterOfSubscriber.handle(subscriber);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Subscriber> getAllSubscriber() {
    final String _sql = "select * from subscriber";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved once per query. A missing column throws before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
      final int _cursorIndexOfSubscriberName = _cursor.getColumnIndexOrThrow("subscriberName");
      final int _cursorIndexOfSubscriberTopicName = _cursor.getColumnIndexOrThrow("subscriberTopicName");
      // An empty table produces an empty list rather than null.
      final List<Subscriber> _result = new ArrayList<Subscriber>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Subscriber _item;
        _item = new Subscriber();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpClientId;
        _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
        _item.setClientId(_tmpClientId);
        final String _tmpSubscriberName;
        _tmpSubscriberName = _cursor.getString(_cursorIndexOfSubscriberName);
        _item.setSubscriberName(_tmpSubscriberName);
        final String _tmpSubscriberTopicName;
        _tmpSubscriberTopicName = _cursor.getString(_cursorIndexOfSubscriberTopicName);
        _item.setSubscriberTopicName(_tmpSubscriberTopicName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Always closes the cursor and returns the pooled statement, even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Subscriber> findSubscriberbyId(long id) {
    final String _sql = "select * from subscriber where id  = ?";
    // One argument slot is reserved, and bindLong fills slot 1 with the requested id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
      final int _cursorIndexOfSubscriberName = _cursor.getColumnIndexOrThrow("subscriberName");
      final int _cursorIndexOfSubscriberTopicName = _cursor.getColumnIndexOrThrow("subscriberTopicName");
      // An id with no matching row leaves this list empty.
      final List<Subscriber> _result = new ArrayList<Subscriber>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Subscriber _item;
        _item = new Subscriber();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpClientId;
        _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
        _item.setClientId(_tmpClientId);
        final String _tmpSubscriberName;
        _tmpSubscriberName = _cursor.getString(_cursorIndexOfSubscriberName);
        _item.setSubscriberName(_tmpSubscriberName);
        final String _tmpSubscriberTopicName;
        _tmpSubscriberTopicName = _cursor.getString(_cursorIndexOfSubscriberTopicName);
        _item.setSubscriberTopicName(_tmpSubscriberTopicName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on every path, including a thrown column lookup.
      _cursor.close();
      _statement.release();
    }
  }
}
