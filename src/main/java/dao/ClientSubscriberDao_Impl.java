/*
 * Returns, as LiveData, the client rows that match a clientId, each wrapped in a ClientSubscriber
 * that carries that client's Subscriber rows. compute maps the client rows first and collects
 * their clientIds as keys of a map to shared lists. One batched query over the Subscriber table
 * then appends each match into those lists, which the items already reference. Any change to the
 * Subscriber or client table invalidates the result and triggers a fresh compute.
 */
package dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import model.Client;
import model.ClientSubscriber;
import model.Subscriber;

@SuppressWarnings("unchecked")
public class ClientSubscriberDao_Impl implements ClientSubscriberDao {
  private final RoomDatabase __db;

  public ClientSubscriberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<List<ClientSubscriber>> getClientsForSubscriber(final String clientId) {
    // The filter is on the client table, so the result holds clients for the given id, each with
    // its own subscribers.
    final String _sql = "select * from client where clientId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
    }
    return new ComputableLiveData<List<ClientSubscriber>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ClientSubscriber> compute() {
        if (_observer == null) {
          // Both table names are listed, so adding or removing a Subscriber refreshes the LiveData
          // just as editing a client does.
          _observer = new InvalidationTracker.Observer("Subscriber","client") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Filled during the row loop and read by the helper afterwards; its lists are the same
          // objects the items hold.
          final ArrayMap<String, ArrayList<Subscriber>> _collectionSubscriberList = new ArrayMap<String, ArrayList<Subscriber>>();
          final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
          final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
          final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
          final int _cursorIndexOfServerUri = _cursor.getColumnIndexOrThrow("serverUri");
          final int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
          final int _cursorIndexOfConnectionStatus = _cursor.getColumnIndexOrThrow("connectionStatus");
          final List<ClientSubscriber> _result = new ArrayList<ClientSubscriber>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClientSubscriber _item;
            _item = new ClientSubscriber();
            final Client _tmpClient;
            // Only a row that is NULL in every column yields a null Client; a partial row still
            // produces a Client.
            if (_cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfUsername) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfServerUri) && _cursor.isNull(_cursorIndexOfPort) && _cursor.isNull(_cursorIndexOfConnectionStatus)) {
              _tmpClient = null;
            } else {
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
              _tmpClient = new Client(_tmpClientId,_tmpUsername,_tmpPassword,_tmpServerUri,_tmpPort);
              final String _tmpConnectionStatus;
              _tmpConnectionStatus = _cursor.getString(_cursorIndexOfConnectionStatus);
              _tmpClient.setConnectionStatus(_tmpConnectionStatus);
            }
            _item.setClient(_tmpClient);
            // A NULL clientId leaves subscriberList unassigned, since there is no key to look its
            // list up by.
            if (!_cursor.isNull(_cursorIndexOfClientId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfClientId);
              ArrayList<Subscriber> _tmpSubscriberListCollection = _collectionSubscriberList.get(_tmpKey);
              if (_tmpSubscriberListCollection == null) {
                _tmpSubscriberListCollection = new ArrayList<Subscriber>();
                // The first row for a clientId creates its list; later rows with that id reuse it.
                _collectionSubscriberList.put(_tmpKey, _tmpSubscriberListCollection);
              }
              _item.subscriberList=_tmpSubscriberListCollection;
            }
            _result.add(_item);
          }
          // Fills the shared lists in place once every clientId has been gathered, so a single
          // query serves all rows.
          __fetchRelationshipSubscriberAsmodelSubscriber(_collectionSubscriberList);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Loads the subscribers of every client id in the map into that client's list.
  private void __fetchRelationshipSubscriberAsmodelSubscriber(final ArrayMap<String, ArrayList<Subscriber>> _collectionSubscriberList) {
    final Set<String> _keySet = _collectionSubscriberList.keySet();
    // An empty key set skips the query entirely.
    if (_keySet.isEmpty()) {
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT id,clientId,subscriberName,subscriberTopicName FROM `Subscriber` WHERE clientId IN (");
    final int _inputSize = _keySet.size();
    // Emits as many placeholders as there are keys, matching _argCount: keys "a", "b" and "c" give
    // IN (?,?,?), bound at positions 1 to 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : _keySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _itemKeyIndex = _cursor.getColumnIndex("clientId");
      // getColumnIndex returns -1 for a missing column, and in that case nothing is added to any
      // list.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
      final int _cursorIndexOfSubscriberName = _cursor.getColumnIndexOrThrow("subscriberName");
      final int _cursorIndexOfSubscriberTopicName = _cursor.getColumnIndexOrThrow("subscriberTopicName");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_itemKeyIndex);
          // A lookup miss means the row's clientId was not among the requested keys, so the row is
          // ignored.
          final ArrayList<Subscriber> _tmpSubscriberListItem = _collectionSubscriberList.get(_tmpKey);
          if (_tmpSubscriberListItem != null) {
            final Subscriber _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpClientId;
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            final String _tmpSubscriberName;
            _tmpSubscriberName = _cursor.getString(_cursorIndexOfSubscriberName);
            final String _tmpSubscriberTopicName;
            _tmpSubscriberTopicName = _cursor.getString(_cursorIndexOfSubscriberTopicName);
            // Subscriber is filled through setters rather than a constructor, with id read as a
            // long.
            _item_1 = new Subscriber();
            _item_1.setId(_tmpId);
            _item_1.setClientId(_tmpClientId);
            _item_1.setSubscriberName(_tmpSubscriberName);
            _item_1.setSubscriberTopicName(_tmpSubscriberTopicName);
            _tmpSubscriberListItem.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
