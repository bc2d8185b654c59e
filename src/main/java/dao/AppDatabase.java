/*
 * Declares the Room database over five entity tables (Client, LocalBroker, Publisher, Subscriber,
 * BrokerConfig) at schema version 2, with an accessor for each of seven DAOs. getDatabase lazily
 * builds one instance and keeps it in a static field shared across the process. destroyInstance
 * clears that field, so the next getDatabase call builds a new database object.
 */
package dao;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.os.AsyncTask;

import model.BrokerConfig;
import model.Client;
import model.LocalBroker;
import model.Publisher;
import model.Subscriber;

//AppDatabase class is used instantiate implementation
@Database(entities = {Client.class, LocalBroker.class , Publisher.class, Subscriber.class,BrokerConfig.class}, version = 2)
public abstract class AppDatabase extends RoomDatabase{

    //Instance to hold database
    private static AppDatabase INSTANCE;

    //Returns the ClientDao
    public abstract ClientDao clientDao();
    //Returns the LocalBrokerDao
    public abstract LocalBrokerDao localBrokerDao();
    //Returns the PublisherDao
    public abstract PublisherDao publisherDao();
    //Returns the SubscriberDao
    public abstract SubscriberDao subscriberDao();
    //Returns the ClientPublisherDao
    public abstract ClientPublisherDao clientPublisherDao();
    //Returns the ClientSubscriberDao
    public abstract ClientSubscriberDao clientSubscriberDao();
    //Returns the BrokerConfigDao
    public abstract BrokerConfigDao brokerConfigDao();

    // Builds the database backed by the file "members" on the first call and returns that same
    // object afterwards. On later calls the context argument is ignored.
    public static AppDatabase getDatabase(final Context context){
        if(INSTANCE==null)
        {
            INSTANCE = Room.databaseBuilder(context,
                    AppDatabase.class,"members")
                    .build();
        }
        return INSTANCE;
    }

    // Only drops the static reference and does not close the existing database; the following
    // getDatabase call builds a fresh instance.
    public static void destroyInstance(){
        INSTANCE = null;
    }

    private static class PopulateDbAsync extends AsyncTask<Void,Void,Void>
    {
        private final AppDatabase mDb;

        PopulateDbAsync(AppDatabase db)
        {
            mDb = db;
        }


        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }
}
