// Small replacement for com.rilixtech.widget.countrycodepicker.CountryCodePicker
// (a country picker view, not served on Maven Central): a TextView over a short
// built-in country list, opening a plain AlertDialog list when clicked.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountryCodePicker extends TextView {

    /** Rows of {name, ISO code, dial code}; the first one is the default selection. */
    private static final String[][] COUNTRIES = {
        {"India", "IN", "91"},
        {"United States", "US", "1"},
        {"United Kingdom", "GB", "44"},
        {"United Arab Emirates", "AE", "971"},
        {"Saudi Arabia", "SA", "966"},
        {"Qatar", "QA", "974"},
        {"Kuwait", "KW", "965"},
        {"Oman", "OM", "968"},
        {"Singapore", "SG", "65"},
        {"Australia", "AU", "61"},
    };

    private int selected;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showDialog());
        select(0);
    }

    public String getSelectedCountryName() {
        return COUNTRIES[selected][0];
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + COUNTRIES[selected][2];
    }

    private void select(int index) {
        selected = index;
        setText(COUNTRIES[index][1] + " +" + COUNTRIES[index][2]);
    }

    private void showDialog() {
        String[] rows = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            rows[i] = COUNTRIES[i][0] + " (+" + COUNTRIES[i][2] + ")";
        }
        new AlertDialog.Builder(getContext())
                .setItems(rows, (dialog, which) -> select(which))
                .show();
    }
}
