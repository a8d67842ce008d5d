/*
 * Formats rupee amounts: convert shortens a whole number to lakh or crore with up to two decimals,
 * and getIndianCurrency applies the en-IN currency pattern with the rupee sign.
 */
package in.alvolix.royaldrive.code.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PriceConverter {
    public String convert(String amount) {
        String convertAmount;
        // Integer.parseInt throws NumberFormatException for non-digits, decimals or values above
        // 2147483647, and convert does not catch it.
        double n = Integer.parseInt(amount);

        // 1 lakh = 100000 or e5
        // 1 crore=10000000 ie 1 crore = 100 lakh
        // 1 crore= 1e+7
        if (amount.length()>7 ) {
            // More than seven digits means at least one crore, so "12500000" becomes 1.25Cr;
            // "0.##" drops trailing zeros, so "10000000" gives 1Cr.
            n /= 10000000;
            convertAmount = new DecimalFormat("0.##").format(n) + "Cr";
        } else {
            // Otherwise the amount is shown in lakh: "850000" gives 8.5L and "5000" gives 0.05L.
            n /= 100000;
            convertAmount = new DecimalFormat("0.##").format(n) + "L";
        }
        return convertAmount;
    }

    public static String getIndianCurrency(String amount, String otherwise) {
        try{
            Locale locale = new Locale("en", "IN");

            DecimalFormat decimalFormat=(DecimalFormat) DecimalFormat.getCurrencyInstance(locale);


            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
            symbols.setCurrencySymbol("\u20B9");
            decimalFormat.setDecimalFormatSymbols(symbols);
            amount=decimalFormat.format(Double.parseDouble(amount));
        }catch (Exception e){
            // On any failure the input comes back unformatted, prefixed by otherwise and a space
            // when otherwise is not null.
            if (otherwise != null) {
                amount = otherwise + " " + amount;
            }
        }

        return amount;
    }
}
