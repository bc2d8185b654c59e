/*
 * Implements AppDatabase on Room's runtime. createOpenHelper supplies a delegate that creates,
 * drops and validates the five tables and records the schema identity hash.
 * createInvalidationTracker lists the same five tables so that query observers learn of changes.
 * Each DAO accessor lazily builds one implementation, passing it this database, and returns that
 * same object on every later call. The table names, columns and version must agree across
 * createAllTables, validateMigration, the tracker and the @Database annotation.
 */
package dao;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database that Room instantiates for AppDatabase; every DAO it hands out shares this
 * object's connection and transactions.
 */
@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile so that the unlocked first check in its accessor sees a fully
   * constructed object once another thread has published it inside the synchronized block.
   */
  private volatile ClientDao _clientDao;

  private volatile LocalBrokerDao _localBrokerDao;

  private volatile PublisherDao _publisherDao;

  private volatile SubscriberDao _subscriberDao;

  private volatile ClientPublisherDao _clientPublisherDao;

  private volatile ClientSubscriberDao _clientSubscriberDao;

  private volatile BrokerConfigDao _brokerConfigDao;

  /**
   * Wraps the delegate in a RoomOpenHelper callback, then asks the configured factory for a helper
   * bound to the configured file name; table creation or validation happens only when that helper
   * actually opens the database.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The hash passed with this delegate must stay identical to the one written into
    // room_master_table below. On open, Room compares the stored and expected hashes, and a
    // mismatch stops the open.
    // Version 2 here must equal the version in @Database on AppDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs only for a brand-new database file. Every CREATE uses IF NOT EXISTS, so a repeated
      // run leaves existing tables untouched. The final INSERT OR REPLACE keeps room_master_table
      // at a single hash row.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Client is keyed by its TEXT clientId, so a second row with the same id conflicts; the
        // conflict strategy on each DAO method decides what happens then.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Client` (`clientId` TEXT, `username` TEXT, `password` TEXT, `serverUri` TEXT, `port` TEXT, `connectionStatus` TEXT, PRIMARY KEY(`clientId`))");
        // LocalBroker, Publisher and Subscriber use INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
        // assigns ids and never reuses the id of a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalBroker` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `brokerUrl` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Publisher` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `clientId` TEXT, `publisherName` TEXT, `publisherValue` TEXT, `loopTime` TEXT, `loop` INTEGER, `TopicName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Subscriber` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `clientId` TEXT, `subscriberName` TEXT, `subscriberTopicName` TEXT)");
        // BrokerConfig is keyed by configName; isAuth is an INTEGER holding 0 or 1, written and
        // read back as a Boolean by BrokerConfigDao_Impl.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BrokerConfig` (`configName` TEXT, `brokerPort` TEXT, `isAuth` INTEGER, `brokerUsernameName` TEXT, `brokerPassword` TEXT, PRIMARY KEY(`configName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"82e4f59a778a0e41467a5ac17be50a81\")");
      }

      // Drops the five entity tables but leaves room_master_table in place; a later
      // createAllTables overwrites its hash row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Client`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalBroker`");
        _db.execSQL("DROP TABLE IF EXISTS `Publisher`");
        _db.execSQL("DROP TABLE IF EXISTS `Subscriber`");
        _db.execSQL("DROP TABLE IF EXISTS `BrokerConfig`");
      }

      // Forwards creation to any callbacks registered on the builder, in registration order.
      // getDatabase registers none, so mCallbacks adds nothing here.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The connection must be stored in mDatabase before the invalidation tracker is initialised,
      // because the tracker works on that open connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      // Reads each table's real schema with TableInfo.read and compares it with the expected
      // shape. The first mismatch throws IllegalStateException with both descriptions, so opening
      // fails instead of running queries against a wrong layout.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsClient = new HashMap<String, TableInfo.Column>(6);
        // Column arguments are name, SQL type, not-null flag and position in the primary key: 1
        // marks the sole key column, 0 any other column, and false leaves every column nullable.
        _columnsClient.put("clientId", new TableInfo.Column("clientId", "TEXT", false, 1));
        _columnsClient.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsClient.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsClient.put("serverUri", new TableInfo.Column("serverUri", "TEXT", false, 0));
        _columnsClient.put("port", new TableInfo.Column("port", "TEXT", false, 0));
        _columnsClient.put("connectionStatus", new TableInfo.Column("connectionStatus", "TEXT", false, 0));
        // No foreign keys are expected, so an existing table that declares any fails the
        // comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysClient = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoClient = new TableInfo("Client", _columnsClient, _foreignKeysClient);
        final TableInfo _existingClient = TableInfo.read(_db, "Client");
        // TableInfo equality covers the table name, the columns and the foreign keys. A missing,
        // extra or retyped column therefore throws; for example, a Client table whose port column
        // is INTEGER would fail here.
        if (! _infoClient.equals(_existingClient)) {
          throw new IllegalStateException("Migration didn't properly handle Client(model.Client).\n"
                  + " Expected:\n" + _infoClient + "\n"
                  + " Found:\n" + _existingClient);
        }
        // LocalBroker must have exactly the integer id key and brokerUrl.
        final HashMap<String, TableInfo.Column> _columnsLocalBroker = new HashMap<String, TableInfo.Column>(2);
        _columnsLocalBroker.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsLocalBroker.put("brokerUrl", new TableInfo.Column("brokerUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalBroker = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoLocalBroker = new TableInfo("LocalBroker", _columnsLocalBroker, _foreignKeysLocalBroker);
        final TableInfo _existingLocalBroker = TableInfo.read(_db, "LocalBroker");
        if (! _infoLocalBroker.equals(_existingLocalBroker)) {
          throw new IllegalStateException("Migration didn't properly handle LocalBroker(model.LocalBroker).\n"
                  + " Expected:\n" + _infoLocalBroker + "\n"
                  + " Found:\n" + _existingLocalBroker);
        }
        // The map for Publisher is sized for its seven columns; loop is the only INTEGER besides
        // id, and TopicName keeps its capital letter because column names must match exactly.
        final HashMap<String, TableInfo.Column> _columnsPublisher = new HashMap<String, TableInfo.Column>(7);
        _columnsPublisher.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsPublisher.put("clientId", new TableInfo.Column("clientId", "TEXT", false, 0));
        _columnsPublisher.put("publisherName", new TableInfo.Column("publisherName", "TEXT", false, 0));
        _columnsPublisher.put("publisherValue", new TableInfo.Column("publisherValue", "TEXT", false, 0));
        _columnsPublisher.put("loopTime", new TableInfo.Column("loopTime", "TEXT", false, 0));
        _columnsPublisher.put("loop", new TableInfo.Column("loop", "INTEGER", false, 0));
        _columnsPublisher.put("TopicName", new TableInfo.Column("TopicName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPublisher = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoPublisher = new TableInfo("Publisher", _columnsPublisher, _foreignKeysPublisher);
        final TableInfo _existingPublisher = TableInfo.read(_db, "Publisher");
        if (! _infoPublisher.equals(_existingPublisher)) {
          throw new IllegalStateException("Migration didn't properly handle Publisher(model.Publisher).\n"
                  + " Expected:\n" + _infoPublisher + "\n"
                  + " Found:\n" + _existingPublisher);
        }
        // Subscriber expects four columns, with id as its only key column.
        final HashMap<String, TableInfo.Column> _columnsSubscriber = new HashMap<String, TableInfo.Column>(4);
        _columnsSubscriber.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsSubscriber.put("clientId", new TableInfo.Column("clientId", "TEXT", false, 0));
        _columnsSubscriber.put("subscriberName", new TableInfo.Column("subscriberName", "TEXT", false, 0));
        _columnsSubscriber.put("subscriberTopicName", new TableInfo.Column("subscriberTopicName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubscriber = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoSubscriber = new TableInfo("Subscriber", _columnsSubscriber, _foreignKeysSubscriber);
        final TableInfo _existingSubscriber = TableInfo.read(_db, "Subscriber");
        if (! _infoSubscriber.equals(_existingSubscriber)) {
          throw new IllegalStateException("Migration didn't properly handle Subscriber(model.Subscriber).\n"
                  + " Expected:\n" + _infoSubscriber + "\n"
                  + " Found:\n" + _existingSubscriber);
        }
        // BrokerConfig expects configName as its sole key and isAuth as INTEGER, matching the 0 or
        // 1 values bound on insert.
        final HashMap<String, TableInfo.Column> _columnsBrokerConfig = new HashMap<String, TableInfo.Column>(5);
        _columnsBrokerConfig.put("configName", new TableInfo.Column("configName", "TEXT", false, 1));
        _columnsBrokerConfig.put("brokerPort", new TableInfo.Column("brokerPort", "TEXT", false, 0));
        _columnsBrokerConfig.put("isAuth", new TableInfo.Column("isAuth", "INTEGER", false, 0));
        _columnsBrokerConfig.put("brokerUsernameName", new TableInfo.Column("brokerUsernameName", "TEXT", false, 0));
        _columnsBrokerConfig.put("brokerPassword", new TableInfo.Column("brokerPassword", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrokerConfig = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoBrokerConfig = new TableInfo("BrokerConfig", _columnsBrokerConfig, _foreignKeysBrokerConfig);
        final TableInfo _existingBrokerConfig = TableInfo.read(_db, "BrokerConfig");
        if (! _infoBrokerConfig.equals(_existingBrokerConfig)) {
          throw new IllegalStateException("Migration didn't properly handle BrokerConfig(model.BrokerConfig).\n"
                  + " Expected:\n" + _infoBrokerConfig + "\n"
                  + " Found:\n" + _existingBrokerConfig);
        }
      }
    }, "82e4f59a778a0e41467a5ac17be50a81");
    // Passes the file name from the configuration (here "members") and the Room callback, so the
    // callback's create, open and migration hooks run against that file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory carried in the configuration, so tests or builders can
    // swap the SQLite implementation without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Tracks writes to these five tables. A table left out here would still be written, but
   * observers such as ClientDao's LiveData query would not refresh after changes to it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Client","LocalBroker","Publisher","Subscriber","BrokerConfig");
  }

  /**
   * Double-checked lazy creation. Example: two threads call at once and both see null. One enters
   * the lock and builds ClientDao_Impl. The other then enters, finds the field set and returns the
   * same object, so exactly one instance exists.
   */
  @Override
  public ClientDao clientDao() {
    if (_clientDao != null) {
      return _clientDao;
    } else {
      synchronized(this) {
        if(_clientDao == null) {
          _clientDao = new ClientDao_Impl(this);
        }
        return _clientDao;
      }
    }
  }

  /**
   * Same single-instance pattern as clientDao, for LocalBrokerDao.
   */
  @Override
  public LocalBrokerDao localBrokerDao() {
    if (_localBrokerDao != null) {
      return _localBrokerDao;
    } else {
      synchronized(this) {
        if(_localBrokerDao == null) {
          _localBrokerDao = new LocalBrokerDao_Impl(this);
        }
        return _localBrokerDao;
      }
    }
  }

  /**
   * Same single-instance pattern, for PublisherDao.
   */
  @Override
  public PublisherDao publisherDao() {
    if (_publisherDao != null) {
      return _publisherDao;
    } else {
      synchronized(this) {
        if(_publisherDao == null) {
          _publisherDao = new PublisherDao_Impl(this);
        }
        return _publisherDao;
      }
    }
  }

  /**
   * Same single-instance pattern, for SubscriberDao.
   */
  @Override
  public SubscriberDao subscriberDao() {
    if (_subscriberDao != null) {
      return _subscriberDao;
    } else {
      synchronized(this) {
        if(_subscriberDao == null) {
          _subscriberDao = new SubscriberDao_Impl(this);
        }
        return _subscriberDao;
      }
    }
  }

  /**
   * Same single-instance pattern, for ClientPublisherDao.
   */
  @Override
  public ClientPublisherDao clientPublisherDao() {
    if (_clientPublisherDao != null) {
      return _clientPublisherDao;
    } else {
      synchronized(this) {
        if(_clientPublisherDao == null) {
          _clientPublisherDao = new ClientPublisherDao_Impl(this);
        }
        return _clientPublisherDao;
      }
    }
  }

  /**
   * Same single-instance pattern, for ClientSubscriberDao.
   */
  @Override
  public ClientSubscriberDao clientSubscriberDao() {
    if (_clientSubscriberDao != null) {
      return _clientSubscriberDao;
    } else {
      synchronized(this) {
        if(_clientSubscriberDao == null) {
          _clientSubscriberDao = new ClientSubscriberDao_Impl(this);
        }
        return _clientSubscriberDao;
      }
    }
  }

  /**
   * Same single-instance pattern, for BrokerConfigDao.
   */
  @Override
  public BrokerConfigDao brokerConfigDao() {
    if (_brokerConfigDao != null) {
      return _brokerConfigDao;
    } else {
      synchronized(this) {
        if(_brokerConfigDao == null) {
          _brokerConfigDao = new BrokerConfigDao_Impl(this);
        }
        return _brokerConfigDao;
      }
    }
  }
}
