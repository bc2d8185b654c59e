/*
 * Loads client rows by clientId, wraps each in a ClientPublisher and attaches that client's
 * Publisher rows, all as LiveData that recomputes when either the client table or the Publisher
 * table changes. compute first walks the client rows. It builds each ClientPublisher and registers
 * its clientId in a map whose values are the very lists those items hold. Only after the cursor is
 * fully read does the helper run one IN query and fill those same lists, so the items see their
 * publishers without being revisited. The query statement lives as long as the LiveData and is
 * released in finalize.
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
import model.ClientPublisher;
import model.Publisher;

@SuppressWarnings("unchecked")
public class ClientPublisherDao_Impl implements ClientPublisherDao {
  private final RoomDatabase __db;

  public ClientPublisherDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<List<ClientPublisher>> getClientsForPublisher(final String clientId) {
    // Although the method name mentions a publisher, the bound value is matched against clientId
    // in the client table.
    final String _sql = "select * from client where clientId = ?";
    // Kept across recomputes and released only when the LiveData object is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
    }
    return new ComputableLiveData<List<ClientPublisher>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ClientPublisher> compute() {
        if (_observer == null) {
          // Watches both tables because the result mixes client columns with Publisher rows; a
          // change to either one re-runs compute.
          _observer = new InvalidationTracker.Observer("Publisher","client") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Maps each clientId to the one list of publishers shared by every item with that id.
          final ArrayMap<String, ArrayList<Publisher>> _collectionPublisherList = new ArrayMap<String, ArrayList<Publisher>>();
          final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
          final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
          final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
          final int _cursorIndexOfServerUri = _cursor.getColumnIndexOrThrow("serverUri");
          final int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
          final int _cursorIndexOfConnectionStatus = _cursor.getColumnIndexOrThrow("connectionStatus");
          final List<ClientPublisher> _result = new ArrayList<ClientPublisher>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClientPublisher _item;
            _item = new ClientPublisher();
            final Client _tmpClient;
            // The Client is null only when all six columns are NULL; if even one has a value, a
            // Client is built and the remaining fields are null.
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
            // An item with a NULL clientId gets no list assigned and is left out of the publisher
            // lookup.
            if (!_cursor.isNull(_cursorIndexOfClientId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfClientId);
              ArrayList<Publisher> _tmpPublisherListCollection = _collectionPublisherList.get(_tmpKey);
              if (_tmpPublisherListCollection == null) {
                _tmpPublisherListCollection = new ArrayList<Publisher>();
                // Rows that share a clientId reuse the first list created for it: two rows for
                // "c1" both point at one list and so see the same publishers.
                _collectionPublisherList.put(_tmpKey, _tmpPublisherListCollection);
              }
              _item.publisherList=_tmpPublisherListCollection;
            }
            _result.add(_item);
          }
          // Must run after the loop so that all keys are known; it fills the lists in place, which
          // is why the items are not touched again.
          __fetchRelationshipPublisherAsmodelPublisher(_collectionPublisherList);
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

  // Loads the publishers of every client id in the map into that client's list.
  private void __fetchRelationshipPublisherAsmodelPublisher(final ArrayMap<String, ArrayList<Publisher>> _collectionPublisherList) {
    final Set<String> _keySet = _collectionPublisherList.keySet();
    // With no keys, no query is run and the method returns at once.
    if (_keySet.isEmpty()) {
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT id,clientId,publisherName,publisherValue,loopTime,loop,TopicName FROM `Publisher` WHERE clientId IN (");
    final int _inputSize = _keySet.size();
    // Adds one placeholder per key: two keys give IN (?,?), bound at positions 1 and 2 in key-set
    // order.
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
      // Without a clientId column, rows cannot be matched to a list, so every list is left empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
      final int _cursorIndexOfPublisherName = _cursor.getColumnIndexOrThrow("publisherName");
      final int _cursorIndexOfPublisherValue = _cursor.getColumnIndexOrThrow("publisherValue");
      final int _cursorIndexOfLoopTime = _cursor.getColumnIndexOrThrow("loopTime");
      final int _cursorIndexOfLoop = _cursor.getColumnIndexOrThrow("loop");
      final int _cursorIndexOfTopicName = _cursor.getColumnIndexOrThrow("TopicName");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_itemKeyIndex);
          final ArrayList<Publisher> _tmpPublisherListItem = _collectionPublisherList.get(_tmpKey);
          // A row whose clientId is not a map key is skipped.
          if (_tmpPublisherListItem != null) {
            final Publisher _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpClientId;
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            final String _tmpPublisherName;
            _tmpPublisherName = _cursor.getString(_cursorIndexOfPublisherName);
            final String _tmpPublisherValue;
            _tmpPublisherValue = _cursor.getString(_cursorIndexOfPublisherValue);
            final String _tmpLoopTime;
            _tmpLoopTime = _cursor.getString(_cursorIndexOfLoopTime);
            final Boolean _tmpLoop;
            final Integer _tmp;
            if(_cursor.isNull(_cursorIndexOfLoop)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfLoop);
            }
            // The flag is stored as an integer: NULL stays null, 0 becomes false, and any other
            // value, such as 1 or 2, becomes true.
            _tmpLoop = _tmp == null ? null : _tmp != 0;
            final String _tmpTopicName;
            _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
            _item_1 = new Publisher();
            _item_1.setId(_tmpId);
            _item_1.setClientId(_tmpClientId);
            _item_1.setPublisherName(_tmpPublisherName);
            _item_1.setPublisherValue(_tmpPublisherValue);
            _item_1.setLoopTime(_tmpLoopTime);
            _item_1.setLoop(_tmpLoop);
            _item_1.setTopicName(_tmpTopicName);
            _tmpPublisherListItem.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
