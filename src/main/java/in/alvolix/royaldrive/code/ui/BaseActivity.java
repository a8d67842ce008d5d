package in.alvolix.royaldrive.code.ui;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens: getActivity() gives the screen itself, and Up closes it.
 */
public class BaseActivity extends AppCompatActivity {

    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
