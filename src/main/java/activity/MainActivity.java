package activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import adaptor.ViewPagerAdapter;

import util.ClientConnectionThread;

/**
 * The start: the broker and client tabs. Every stored client is connected once on start.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((ViewPager) findViewById(R.id.viewPager)).setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        new Thread(new ClientConnectionThread(this)).start();
    }
}
