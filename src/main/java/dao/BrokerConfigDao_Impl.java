/*
 * Implements BrokerConfigDao with two statement adapters built once in the constructor. The
 * insertion adapter binds all five columns into an INSERT OR REPLACE, and the deletion adapter
 * binds only configName. Each write runs inside a transaction that commits only if the adapter
 * call returns normally. The list query maps every cursor row into a new BrokerConfig, converting
 * isAuth's INTEGER back into a nullable Boolean.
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

import model.BrokerConfig;

@SuppressWarnings("unchecked")
public class BrokerConfigDao_Impl implements BrokerConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBrokerConfig;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBrokerConfig;

  public BrokerConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind positions 1 to 5 follow the column order in the INSERT text, so reordering either
    // one without the other stores values in the wrong columns.
    this.__insertionAdapterOfBrokerConfig = new EntityInsertionAdapter<BrokerConfig>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BrokerConfig`(`configName`,`brokerPort`,`isAuth`,`brokerUsernameName`,`brokerPassword`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrokerConfig value) {
        // Null fields are bound with bindNull, so they persist as SQL NULL rather than as empty
        // strings.
        if (value.getConfigName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConfigName());
        }
        if (value.getBrokerPort() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBrokerPort());
        }
        final Integer _tmp;
        // Boolean to INTEGER conversion: TRUE becomes 1, FALSE becomes 0, and null stays null so
        // it is bound as NULL.
        _tmp = value.getAuth() == null ? null : (value.getAuth() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getBrokerUsernameName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBrokerUsernameName());
        }
        if (value.getBrokerPassword() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBrokerPassword());
        }
      }
    };
    this.__deletionAdapterOfBrokerConfig = new EntityDeletionOrUpdateAdapter<BrokerConfig>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on configName alone, and the other fields of the passed object are
        // ignored. With a null configName, "= NULL" is never true in SQL, so no row is deleted.
        return "DELETE FROM `BrokerConfig` WHERE `configName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrokerConfig value) {
        if (value.getConfigName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConfigName());
        }
      }
    };
  }

  /**
   * If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back, so a
   * failed write leaves no partial change.
   */
  @Override
  public void insertBrokerConfig(BrokerConfig brokerConfig) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBrokerConfig.insert(brokerConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insert: the delete commits only when handle returns normally.
   */
  @Override
  public void deleteBrokerConfig(BrokerConfig brokerConfig) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBrokerConfig.handle(brokerConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BrokerConfig> getBrokerConfigList() {
    final String _sql = "select * from brokerconfig";
    // The query takes no arguments, hence 0. The pooled statement must be released in the finally
    // block so that it returns to Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws if the
      // table lacks a column, for example after a schema change not applied to the file.
      final int _cursorIndexOfConfigName = _cursor.getColumnIndexOrThrow("configName");
      final int _cursorIndexOfBrokerPort = _cursor.getColumnIndexOrThrow("brokerPort");
      final int _cursorIndexOfAuth = _cursor.getColumnIndexOrThrow("isAuth");
      final int _cursorIndexOfBrokerUsernameName = _cursor.getColumnIndexOrThrow("brokerUsernameName");
      final int _cursorIndexOfBrokerPassword = _cursor.getColumnIndexOrThrow("brokerPassword");
      // The list is presized to the row count; with an empty table the loop never runs and an
      // empty list is returned.
      final List<BrokerConfig> _result = new ArrayList<BrokerConfig>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BrokerConfig _item;
        _item = new BrokerConfig();
        final String _tmpConfigName;
        _tmpConfigName = _cursor.getString(_cursorIndexOfConfigName);
        _item.setConfigName(_tmpConfigName);
        final String _tmpBrokerPort;
        _tmpBrokerPort = _cursor.getString(_cursorIndexOfBrokerPort);
        _item.setBrokerPort(_tmpBrokerPort);
        final Boolean _tmpAuth;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfAuth)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfAuth);
        }
        // INTEGER to Boolean conversion: NULL gives null, 0 gives false, and any other value gives
        // true, so a stored 1 or 5 both read as true.
        _tmpAuth = _tmp == null ? null : _tmp != 0;
        _item.setAuth(_tmpAuth);
        final String _tmpBrokerUsernameName;
        _tmpBrokerUsernameName = _cursor.getString(_cursorIndexOfBrokerUsernameName);
        _item.setBrokerUsernameName(_tmpBrokerUsernameName);
        final String _tmpBrokerPassword;
        _tmpBrokerPassword = _cursor.getString(_cursorIndexOfBrokerPassword);
        _item.setBrokerPassword(_tmpBrokerPassword);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even if mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
