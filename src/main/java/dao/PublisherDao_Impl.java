/*
 * Saves and loads Publisher rows for Room: client id, name, value, loop time, a nullable loop flag
 * and topic name. The constructor prepares insert, delete and update adapters over the shared
 * RoomDatabase. Each write method runs exactly one adapter inside its own transaction. The two
 * read methods run a query and map each cursor row back to a Publisher. Only the loop flag needs
 * conversion: it is written as 1, 0 or NULL and read back as true, false or null.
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

import model.Publisher;

public class PublisherDao_Impl implements PublisherDao {
  /**
   * This one database backs all three adapters and both queries, and each write method opens its
   * transactions on it.
   */
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfPublisher;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPublisher;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPublisher;
  public PublisherDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPublisher = new EntityInsertionAdapter<Publisher>(__db) {
      @Override
      public String createQuery() {
        // The seven placeholders are filled in column order by bind below. Because of nullif, an
        // id of 0 is stored as NULL so SQLite assigns the key. Because of OR REPLACE, an existing
        // row with the same id is replaced.
        return "INSERT OR REPLACE INTO `Publisher`(`id`,`clientId`,`publisherName`,`publisherValue`,`loopTime`,`loop`,`TopicName`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Publisher value) {
        stmt.bindLong(1, value.getId());
        // Each nullable String is bound as SQL NULL through bindNull, since bindString is only
        // called with a non-null value.
        if (value.getClientId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClientId());
        }
        if (value.getPublisherName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPublisherName());
        }
        if (value.getPublisherValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPublisherValue());
        }
        if (value.getLoopTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLoopTime());
        }
        // The Boolean becomes an integer: true binds 1, false binds 0, and a null flag binds NULL.
        // This keeps three distinct states in the column.
        final Integer _tmp;
        if (value.getLoop() == null) {
          _tmp = null;
        } else {
          _tmp = value.getLoop()?1:0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getTopicName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTopicName());
        }
      }
    };
    this.__deletionAdapterOfPublisher = new EntityDeletionOrUpdateAdapter<Publisher>(__db) {
      @Override
      public String createQuery() {
        // Only the id takes part in the match, so the other fields of the passed Publisher are
        // ignored. An id with no row deletes nothing.
        return "DELETE FROM `Publisher` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Publisher value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPublisher = new EntityDeletionOrUpdateAdapter<Publisher>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with a unique constraint held by another
        // row, that row is removed and the update does not fail.
        return "UPDATE OR REPLACE `Publisher` SET `id` = ?,`clientId` = ?,`publisherName` = ?,`publisherValue` = ?,`loopTime` = ?,`loop` = ?,`TopicName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Publisher value) {
        stmt.bindLong(1, value.getId());
        if (value.getClientId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClientId());
        }
        if (value.getPublisherName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPublisherName());
        }
        if (value.getPublisherValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPublisherValue());
        }
        if (value.getLoopTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLoopTime());
        }
        final Integer _tmp;
        if (value.getLoop() == null) {
          _tmp = null;
        } else {
          _tmp = value.getLoop()?1:0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getTopicName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTopicName());
        }
        // Placeholder 8 is the WHERE id and carries the same value as placeholder 1. As a result,
        // an update never moves a row to a different key.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void insertPublisher(Publisher publisher) {
    // The write commits only if insert returns. An exception skips setTransactionSuccessful, and
    // endTransaction then rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPublisher.insert(publisher);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePublisher(Publisher publisher) {
    __db.beginTransaction();
    try {
      // handle binds the entity's id and runs the DELETE inside the surrounding transaction.
      __deletionAdapterOfPublisher.handle(publisher);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePublisher(Publisher publisher) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPublisher.handle(publisher);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Publisher> getAllPublisher() {
    final String _sql = "select * from publisher";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop. getColumnIndexOrThrow throws if a
      // column is absent, and the finally block still cleans up.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
      final int _cursorIndexOfPublisherName = _cursor.getColumnIndexOrThrow("publisherName");
      final int _cursorIndexOfPublisherValue = _cursor.getColumnIndexOrThrow("publisherValue");
      final int _cursorIndexOfLoopTime = _cursor.getColumnIndexOrThrow("loopTime");
      final int _cursorIndexOfLoop = _cursor.getColumnIndexOrThrow("loop");
      final int _cursorIndexOfTopicName = _cursor.getColumnIndexOrThrow("TopicName");
      // Presized to the row count. An empty table yields an empty list.
      final List<Publisher> _result = new ArrayList<Publisher>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Publisher _item;
        _item = new Publisher();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpClientId;
        _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
        _item.setClientId(_tmpClientId);
        final String _tmpPublisherName;
        _tmpPublisherName = _cursor.getString(_cursorIndexOfPublisherName);
        _item.setPublisherName(_tmpPublisherName);
        final String _tmpPublisherValue;
        _tmpPublisherValue = _cursor.getString(_cursorIndexOfPublisherValue);
        _item.setPublisherValue(_tmpPublisherValue);
        final String _tmpLoopTime;
        _tmpLoopTime = _cursor.getString(_cursorIndexOfLoopTime);
        _item.setLoopTime(_tmpLoopTime);
        final Boolean _tmpLoop;
        final Integer _tmp;
        // isNull is checked first so that a NULL loop column stays null, instead of relying on
        // what getInt returns for NULL.
        if (_cursor.isNull(_cursorIndexOfLoop)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLoop);
        }
        if (_tmp == null) {
          _tmpLoop = null;
        } else {
          // Any nonzero value counts as true, so a stored 2 reads as true and 0 reads as false.
          _tmpLoop = _tmp != 0;
        }
        _item.setLoop(_tmpLoop);
        final String _tmpTopicName;
        _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
        _item.setTopicName(_tmpTopicName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement happen even when mapping throws. The
      // statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Publisher> findPublisherbyId(long id) {
    final String _sql = "select * from publisher where id = ?";
    // The query is acquired with one argument slot, and slot 1 then receives the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
      final int _cursorIndexOfPublisherName = _cursor.getColumnIndexOrThrow("publisherName");
      final int _cursorIndexOfPublisherValue = _cursor.getColumnIndexOrThrow("publisherValue");
      final int _cursorIndexOfLoopTime = _cursor.getColumnIndexOrThrow("loopTime");
      final int _cursorIndexOfLoop = _cursor.getColumnIndexOrThrow("loop");
      final int _cursorIndexOfTopicName = _cursor.getColumnIndexOrThrow("TopicName");
      // When no row has the given id, the loop never runs and an empty list is returned.
      final List<Publisher> _result = new ArrayList<Publisher>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Publisher _item;
        _item = new Publisher();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpClientId;
        _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
        _item.setClientId(_tmpClientId);
        final String _tmpPublisherName;
        _tmpPublisherName = _cursor.getString(_cursorIndexOfPublisherName);
        _item.setPublisherName(_tmpPublisherName);
        final String _tmpPublisherValue;
        _tmpPublisherValue = _cursor.getString(_cursorIndexOfPublisherValue);
        _item.setPublisherValue(_tmpPublisherValue);
        final String _tmpLoopTime;
        _tmpLoopTime = _cursor.getString(_cursorIndexOfLoopTime);
        _item.setLoopTime(_tmpLoopTime);
        final Boolean _tmpLoop;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLoop)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLoop);
        }
        if (_tmp == null) {
          _tmpLoop = null;
        } else {
          _tmpLoop = _tmp != 0;
        }
        _item.setLoop(_tmpLoop);
        final String _tmpTopicName;
        _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
        _item.setTopicName(_tmpTopicName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup as the full read: close the cursor, then return the statement to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
