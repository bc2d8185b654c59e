/*
 * Implements data access for the client table on a RoomDatabase. Writes go through an insert
 * adapter, an update adapter and a shared delete statement, and each write runs in its own
 * transaction. Reads map cursor rows into Client objects. The three statement holders are built
 * once in the constructor and reused by every call. getAllClients returns LiveData that re-runs
 * its query whenever the client table is invalidated, while findClientbyId and fetchAllClients
 * query once and return a plain list. Every read builds each Client from five columns through the
 * constructor and sets connectionStatus afterwards.
 */
package dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import model.Client;

@SuppressWarnings("unchecked")
public class ClientDao_Impl implements ClientDao {
  /**
   * Database that every statement compiles against and every transaction runs on; shared by all
   * methods.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfClient;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfClient;

  private final SharedSQLiteStatement __preparedStmtOfDeleteClient;

  public ClientDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClient = new EntityInsertionAdapter<Client>(__db) {
      @Override
      public String createQuery() {
        // On a conflict the existing row is replaced instead of the insert failing, so inserting a
        // client whose key already exists overwrites that row.
        return "INSERT OR REPLACE INTO `Client`(`clientId`,`username`,`password`,`serverUri`,`port`,`connectionStatus`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Client value) {
        // Each field binds NULL when it is null rather than being skipped, so parameters 1 to 6
        // always line up with the column list in the query.
        if (value.getClientId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClientId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        if (value.getServerUri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getServerUri());
        }
        if (value.getPort() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPort());
        }
        if (value.getConnectionStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getConnectionStatus());
        }
      }
    };
    this.__updateAdapterOfClient = new EntityDeletionOrUpdateAdapter<Client>(__db) {
      @Override
      public String createQuery() {
        // clientId appears twice: parameter 1 rewrites it with its own value and parameter 7
        // selects the row, so a Client whose clientId matches no row changes nothing.
        return "UPDATE OR REPLACE `Client` SET `clientId` = ?,`username` = ?,`password` = ?,`serverUri` = ?,`port` = ?,`connectionStatus` = ? WHERE `clientId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Client value) {
        if (value.getClientId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClientId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        if (value.getServerUri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getServerUri());
        }
        if (value.getPort() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPort());
        }
        if (value.getConnectionStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getConnectionStatus());
        }
        // Parameter 7 feeds the WHERE clause; binding the same clientId as parameter 1 leaves the
        // key unchanged.
        if (value.getClientId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClientId());
        }
      }
    };
    this.__preparedStmtOfDeleteClient = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lowercase table name still matches `Client` because SQLite table names are
        // case-insensitive.
        final String _query = "delete from client where clientId = ?";
        return _query;
      }
    };
  }

  @Override
  public Long insertClient(Client client) {
    // setTransactionSuccessful must run before endTransaction or the write is rolled back; if
    // insertAndReturnId throws, the finally block ends the transaction without it and nothing is
    // kept.
    __db.beginTransaction();
    try {
      // The row id SQLite assigned, boxed into the Long result.
      long _result = __insertionAdapterOfClient.insertAndReturnId(client);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateClient(Client client) {
    __db.beginTransaction();
    try {
      // handle returns the number of updated rows, which is discarded here, so an update that
      // matched no row is not reported.
      __updateAdapterOfClient.handle(client);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteClient(String id) {
    // The compiled statement is borrowed from the shared holder and must be handed back through
    // release, which the finally block does after the transaction ends, even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteClient.acquire();
    __db.beginTransaction();
    try {
      // A null id binds NULL, and because clientId = NULL is never true in SQL, nothing is
      // deleted.
      if (id == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteClient.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Client>> getAllClients() {
    final String _sql = "select * from client";
    // Acquired once and kept for the LiveData's lifetime because compute may re-run it many times;
    // it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Client>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Client> compute() {
        // The observer is created and registered only on the first compute; addWeakObserver holds
        // it weakly, so this field is what keeps it alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("client") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the data stale so ComputableLiveData calls compute again and posts the fresh
              // list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs on ComputableLiveData's background executor, not on the thread that called
        // getAllClients.
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow throws if any expected column is missing, so a schema mismatch
          // fails here instead of producing wrong fields.
          final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
          final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
          final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
          final int _cursorIndexOfServerUri = _cursor.getColumnIndexOrThrow("serverUri");
          final int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
          final int _cursorIndexOfConnectionStatus = _cursor.getColumnIndexOrThrow("connectionStatus");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<Client> _result = new ArrayList<Client>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Client _item;
            final String _tmpClientId;
            // getString returns null for a NULL column, so missing values pass through as null
            // fields.
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpPassword;
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            final String _tmpServerUri;
            _tmpServerUri = _cursor.getString(_cursorIndexOfServerUri);
            final String _tmpPort;
            _tmpPort = _cursor.getString(_cursorIndexOfPort);
            // connectionStatus is not a constructor argument, so it is set on the object after
            // construction.
            _item = new Client(_tmpClientId,_tmpUsername,_tmpPassword,_tmpServerUri,_tmpPort);
            final String _tmpConnectionStatus;
            _tmpConnectionStatus = _cursor.getString(_cursorIndexOfConnectionStatus);
            _item.setConnectionStatus(_tmpConnectionStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if mapping a row throws; the statement itself
          // stays open for later recomputes.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<Client> findClientbyId(final String id) {
    // Returns a list rather than one Client: with id "c1" it holds every row whose clientId is
    // "c1", and with a null id it is empty because clientId = NULL matches nothing.
    final String _sql = "select * from client where clientId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Queries synchronously on the calling thread, unlike getAllClients.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfServerUri = _cursor.getColumnIndexOrThrow("serverUri");
      final int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
      final int _cursorIndexOfConnectionStatus = _cursor.getColumnIndexOrThrow("connectionStatus");
      final List<Client> _result = new ArrayList<Client>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Client _item;
        final String _tmpClientId;
        _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        final String _tmpServerUri;
        _tmpServerUri = _cursor.getString(_cursorIndexOfServerUri);
        final String _tmpPort;
        _tmpPort = _cursor.getString(_cursorIndexOfPort);
        _item = new Client(_tmpClientId,_tmpUsername,_tmpPassword,_tmpServerUri,_tmpPort);
        final String _tmpConnectionStatus;
        _tmpConnectionStatus = _cursor.getString(_cursorIndexOfConnectionStatus);
        _item.setConnectionStatus(_tmpConnectionStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because this query runs only once, unlike the LiveData version, which keeps
      // its statement.
      _statement.release();
    }
  }

  @Override
  public List<Client> fetchAllClients() {
    // Same query as getAllClients, but run once and returned directly, so later table changes do
    // not reach the caller.
    final String _sql = "select * from client";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfServerUri = _cursor.getColumnIndexOrThrow("serverUri");
      final int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
      final int _cursorIndexOfConnectionStatus = _cursor.getColumnIndexOrThrow("connectionStatus");
      final List<Client> _result = new ArrayList<Client>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Client _item;
        final String _tmpClientId;
        _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        final String _tmpServerUri;
        _tmpServerUri = _cursor.getString(_cursorIndexOfServerUri);
        final String _tmpPort;
        _tmpPort = _cursor.getString(_cursorIndexOfPort);
        _item = new Client(_tmpClientId,_tmpUsername,_tmpPassword,_tmpServerUri,_tmpPort);
        final String _tmpConnectionStatus;
        _tmpConnectionStatus = _cursor.getString(_cursorIndexOfConnectionStatus);
        _item.setConnectionStatus(_tmpConnectionStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
