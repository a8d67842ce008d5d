/*
 * Checks that MainActivity completes its full Robolectric setup with the stub server running, has
 * a content view and does not finish itself at once.
 */
package in.alvolix.royaldrive.cars;

import in.alvolix.royaldrive.code.StubServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class MainActivityTest extends StubServerTest {

    @Test
    public void startsOnTheEngineStandIn() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(a.findViewById(android.R.id.content));
        assertFalse(a.isFinishing());
    }
}
