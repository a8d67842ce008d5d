/*
 * Opens the filter screen, waits for its brand list to load, fills every field and taps go. The
 * result Intent carries the filter as a JSON string under the data extra, which the test parses
 * and checks field by field.
 */
package in.alvolix.royaldrive.code.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.StubServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FilterActivityTest extends StubServerTest {

    @Test
    public void loadsBrandsAndReturnsTheTypedValues() {
        FilterActivity a = Robolectric.buildActivity(FilterActivity.class).setup().get();
        settle();
        // The progress view is gone once the brands have loaded.
        assertEquals(View.GONE, a.findViewById(R.id.view_progressbar).getVisibility());
        Spinner brands = a.findViewById(R.id.spinner_brands);
        // Four entries in the brand spinner. Position 3 is Honda, checked in both the dropdown
        // view and the closed view, because an adapter builds these two separately.
        assertEquals(4, brands.getAdapter().getCount());
        TextView last = (TextView) brands.getAdapter().getDropDownView(3, null, brands);
        assertEquals("Honda", last.getText().toString());
        assertEquals("Honda", ((TextView) brands.getAdapter().getView(3, null, brands)).getText().toString());

        ((EditText) a.findViewById(R.id.edit_keyword)).setText("swift");
        ((EditText) a.findViewById(R.id.edit_kms)).setText("40000");
        ((EditText) a.findViewById(R.id.edit_price_from)).setText("300000");
        ((EditText) a.findViewById(R.id.edit_price_to)).setText("700000");
        ((EditText) a.findViewById(R.id.edit_year)).setText("2018");
        ((Spinner) a.findViewById(R.id.spinner_fuels)).setSelection(2);
        // The brand at position 3 comes back as the one-element JSON array ["3"], while the fuel
        // at position 2 comes back by its name, Petrol.
        brands.setSelection(3);
        a.findViewById(R.id.button_go).performClick();

        // The screen returns RESULT_OK with the filter rather than starting a search itself.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        JsonObject f = new JsonParser().parse(result.getStringExtra("data")).getAsJsonObject();
        assertEquals("swift", f.get("keyword").getAsString());
        assertEquals("40000", f.get("km_driven").getAsString());
        assertEquals("300000", f.get("pricelow").getAsString());
        assertEquals("700000", f.get("pricehigh").getAsString());
        assertEquals("2018", f.get("year").getAsString());
        assertEquals("Petrol", f.get("fuel").getAsString());
        assertEquals("[\"3\"]", f.get("brand").toString());
    }
}
