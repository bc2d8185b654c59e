/*
 * Shows the publish and subscribe tabs for the client whose id arrives in the launching intent.
 * That id is used as the toolbar title and is handed to the tab adapter before the pager receives
 * the adapter. The toolbar's up arrow finishes the activity.
 */
package activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import adaptor.PubSubAdaptor;

/**
 * One stored client (extra "clientId"): its publish and subscribe tabs.
 */
public class PubSubActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        String clientId = getIntent().getStringExtra("clientId");
        toolbar.setTitle(clientId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        PubSubAdaptor adaptor = new PubSubAdaptor(getSupportFragmentManager());
        // The id is set before the adapter reaches the pager, so every tab fragment the pager asks
        // for is made for this client.
        adaptor.setClientId(clientId);
        ((ViewPager) findViewById(R.id.viewPager)).setAdapter(adaptor);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above; finishing returns to whatever screen
        // opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
