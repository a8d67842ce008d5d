/*
 * Drives the three-step sell-car flow under Robolectric against the stub server from
 * StubServerTest, and offers its helpers as statics that SellCar1ActivityTest also uses. Each step
 * is an activity: pick() and setText() fill a screen, and a click on its next button starts the
 * following step. next() asserts that step's class and builds it from the very intent, so the car
 * carried in extras moves along. Step three's photos come through the stub ImagePickerActivity or,
 * via photos(), straight as paths; awaitPhotos() then waits for the upload that runs off the main
 * thread, before server.postedCar reads back the posted car. The other tests start a single step
 * from a hand-made extra to check its required fields and the ten-image cap.
 */
package in.alvolix.royaldrive.code.ui.SellCar;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.opensooq.supernova.gligar.ui.ImagePickerActivity;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.StubServerTest;
import in.alvolix.royaldrive.code.model.SellCarModels.SellCarOne;
import in.alvolix.royaldrive.code.model.User;
import in.alvolix.royaldrive.code.ui.MainActivity;
import in.alvolix.royaldrive.code.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SellYourCarTest extends StubServerTest {

    /** Opens the dialog behind the button, ticks the rows with these labels (null: the first) and presses Done. */
    public static void pick(AppCompatActivity a, int button, String tag, String... labels) {
        // The click opens a DialogFragment that is then found by its tag; a wrong tag gives null,
        // and the next line fails on it.
        a.findViewById(button).performClick();
        settle();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        // Only rows the RecyclerView has laid out are its children, so a label further down a long
        // list than the screen shows is not found.
        RecyclerView list = d.getDialog().findViewById(R.id.dialog_list);
        for (String label : labels) {
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i);
                // The first match wins for each label, and a null label matches any row, so it
                // takes the first child.
                if (row == null && (label == null
                        || label.equals(((TextView) v.findViewById(R.id.brand_check)).getText().toString()))) row = v;
            }
            // With no matching row, row is still null here, and the NullPointerException fails the
            // test at this pick call.
            row.findViewById(R.id.brand_list_holder).performClick();
        }
        d.getDialog().findViewById(R.id.bt_dialog_done).performClick();
        // Idling the main looper runs whatever the Done click posted, so the caller reads the
        // updated field, e.g. tv_sell_three_features showing "ABS, Airbags".
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void setText(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void insuranceDate(Activity a) {
        a.findViewById(R.id.bt_sell_three_ivalidity).performClick();
        // The click must have shown a DatePickerDialog; if the latest dialog is anything else, the
        // cast fails.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 2027, 2, 5 is 5 March 2027, which the first test
        // expects to be posted as insurance "2027-3-5".
        date.updateDate(2027, 2, 5);
        // The positive button hands the set date to the activity's listener, and the idle that
        // follows runs anything that listener posted.
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Step three's required insurance date and year (the newest); answers the year. */
    public static String yearAndDate(SellYourCarThree a) {
        insuranceDate(a);
        pick(a, R.id.bt_sell_three_yofreg, "Year", (String) null);
        return text(a, R.id.tv_sell_three_yofreg);
    }

    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started activity
        // is seen once; if nothing was started, the next line throws on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the step from that same intent hands it the extras the previous step put there,
        // such as the car under SELL.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void grantStorage() {
        // Both storage permissions are granted on the shadow application, so the activity's
        // permission checks see them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Hands step three photos as its picker does, by their paths. */
    public static void photos(SellYourCarThree three, String... names) throws IOException {
        grantStorage();
        three.findViewById(R.id.bt_sell_three_upload).performClick();
        // This intent is only used as the request to answer; in this helper the picker activity
        // itself never runs.
        Intent toPicker = shadowOf(three).getNextStartedActivity();
        String[] paths = new String[names.length];
        // Real PNG files are written to the cache so each path names an existing image; image()
        // returns a file URI whose getPath is that path.
        for (int i = 0; i < names.length; i++) paths[i] = image(names[i]).getPath();
        // A String array under "images" is the same result the stub ImagePickerActivity sets, so
        // step three gets the same input by either route.
        shadowOf(three).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("images", paths));
    }

    /** Step three reads its photos off the main thread: waits until the server holds them, then for the answer. */
    public static void awaitPhotos(String uploadId, int count) {
        settle();
        // Ten seconds bound the wait; when they run out, the loop stops quietly and the caller's
        // asserts report the shortfall.
        long end = System.currentTimeMillis() + 10_000;
        // A post that does not exist yet ends the loop at once, so the first settle() must already
        // have produced it; the loop then waits only for its images array to reach count, e.g. 1
        // of 2 keeps sleeping in 10 ms steps.
        while (System.currentTimeMillis() < end && server.postedCar(uploadId) != null
                && server.postedCar(uploadId).getAsJsonArray("images").size() < count) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        settle();
    }

    private static Uri image(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8x8 image keeps the file tiny; PNG is lossless, so the quality argument of 100
            // has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI: the stub picker's toPath returns its getPath directly, without a
        // content-resolver query.
        return Uri.fromFile(f);
    }

    @Test
    public void sellsACarInThreeStepsWithTwoPhotos() throws IOException {
        User seller = new User();
        seller.setId("7");
        // This login gives the seller id 7, which the posted car's user_id is checked against
        // below.
        new UserManager(RuntimeEnvironment.getApplication()).loginUser(seller);
        SellYourCar one = Robolectric.buildActivity(SellYourCar.class).setup().get();
        pick(one, R.id.bt_sell_brand, "Brand", "Hyundai");
        pick(one, R.id.bt_sell_model, "Model", "Creta");
        pick(one, R.id.bt_sell_variant, "Variant", "SX");
        setText(one, R.id.tv_sell_kms, "42000");
        setText(one, R.id.tv_sell_price, "650000");
        one.findViewById(R.id.bt_sell_one_next).performClick();

        SellYourCarTwo two = next(one, SellYourCarTwo.class);
        pick(two, R.id.bt_sell_two_color, "Color", "White");
        pick(two, R.id.bt_sell_two_fuel_type, "Fuel", "Diesel");
        setText(two, R.id.tv_sell_two_engine_cc, "1493");
        setText(two, R.id.tv_sell_two_mileage, "18");
        setText(two, R.id.tv_sell_two_owner_type, "First");
        two.findViewById(R.id.bt_sell_two_next).performClick();

        SellYourCarThree three = next(two, SellYourCarThree.class);
        // The year list's first row is taken, so its value is read back and spliced into the
        // expected string instead of being hard-coded.
        String year = yearAndDate(three);
        pick(three, R.id.bt_sell_three_features, "Features", "ABS", "Airbags");
        assertEquals("ABS, Airbags", text(three, R.id.tv_sell_three_features));
        setText(three, R.id.tv_sell_three_add_details, "Serviced");

        grantStorage();
        three.findViewById(R.id.bt_sell_three_upload).performClick();
        Intent toPicker = shadowOf(three).getNextStartedActivity();
        // Here the picker itself runs: built from step three's intent, it gets the limit extra and
        // at once starts an ACTION_GET_CONTENT request.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // A two-item ClipData is the multi-select answer the picker reads first; it walks the
        // items in order, so front.png precedes back.png.
        ClipData clip = ClipData.newRawUri("", image("front.png"));
        clip.addItem(new ClipData.Item(image("back.png")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
        // Robolectric does not pass a finished activity's result to its caller, so the picker's
        // result code and intent are handed to step three here.
        shadowOf(three).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Both paths reached step three's image list.
        assertEquals(2, ((RecyclerView) three.findViewById(R.id.rv_upload_image)).getAdapter().getItemCount());

        three.findViewById(R.id.bt_sell_three_next).performClick();
        awaitPhotos("501", 2);

        JsonObject car = server.postedCar("501");
        assertEquals("7", s(car, "user_id"));
        assertEquals("Hyundai|Creta|SX|42000|650000|White|Diesel|1493|18|First|" + year + "|2027-3-5|Serviced",
                String.join("|", new String[] {s(car, "brand_title"), s(car, "model_title"), s(car, "variant"),
                        s(car, "kms"), s(car, "price"), s(car, "color"), s(car, "fuel"), s(car, "engine_cc"),
                        s(car, "mileage"), s(car, "owner_type"), s(car, "year_of_reg"), s(car, "insurance"),
                        s(car, "add_details")}));
        // Features are posted as ids, not as the labels ABS and Airbags ticked above.
        assertEquals("[\"4\",\"5\"]", car.get("features").toString());
        JsonArray images = car.getAsJsonArray("images");
        assertEquals(2, images.size());
        assertEquals("front.png", s(images.get(0).getAsJsonObject(), "name"));
        assertEquals("back.png", s(images.get(1).getAsJsonObject(), "name"));
        // After the post, step three goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(three).getNextStartedActivity().getComponent().getClassName());
    }

    private static String s(JsonObject o, String key) {
        // A missing key makes get return null, so the test fails with a NullPointerException here.
        return o.get(key).getAsString();
    }

    @Test
    public void stepOneNeedsBrandModelPriceAndKms() {
        SellYourCar one = Robolectric.buildActivity(SellYourCar.class).setup().get();
        // With nothing filled in, the next button shows a toast and starts nothing.
        one.findViewById(R.id.bt_sell_one_next).performClick();
        assertEquals("Fill all the fields", ShadowToast.getTextOfLatestToast());
        pick(one, R.id.bt_sell_brand, "Brand", "Honda");
        pick(one, R.id.bt_sell_model, "Model", "City");
        setText(one, R.id.tv_sell_kms, "1000");
        // Resetting toasts makes the next assert prove that a new toast was shown, not that the
        // first one is still the latest.
        ShadowToast.reset();
        // Brand, model and kms are set but price is not, and that still blocks the step.
        one.findViewById(R.id.bt_sell_one_next).performClick();
        assertEquals("Fill all the fields", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(one).getNextStartedActivity());

        // With the server down, a click on the variant button ends in the generic error toast once
        // settle() has run.
        server.setUnavailable(true);
        one.findViewById(R.id.bt_sell_variant).performClick();
        settle();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    private static Intent withCar() {
        // A SellCarOne under SELL lets step two or three start without the steps before it; step
        // two still needs fuel and owner type entered on screen, although this car already holds
        // Petrol and First.
        SellCarOne car = new SellCarOne();
        car.setBrand("Honda");
        car.setModel("City");
        car.setKms("1000");
        car.setPrice("500000");
        car.setFuel("Petrol");
        car.setOwnerType("First");
        return new Intent().putExtra("SELL", car);
    }

    @Test
    public void stepTwoNeedsFuelAndOwnerType() {
        SellYourCarTwo two = Robolectric.buildActivity(SellYourCarTwo.class, withCar()).setup().get();
        setText(two, R.id.tv_sell_two_owner_type, "First");
        // Owner type alone does not let step two go on.
        two.findViewById(R.id.bt_sell_two_next).performClick();
        assertNull(shadowOf(two).getNextStartedActivity());
        pick(two, R.id.bt_sell_two_fuel_type, "Fuel", "Petrol");
        // Fuel is picked but owner type is cleared, and the step is still blocked, so both fields
        // are checked.
        setText(two, R.id.tv_sell_two_owner_type, "");
        two.findViewById(R.id.bt_sell_two_next).performClick();
        assertNull(shadowOf(two).getNextStartedActivity());
    }

    @Test
    public void stepThreeNeedsDateYearAndImages() {
        SellYourCarThree three = Robolectric.buildActivity(SellYourCarThree.class, withCar()).setup().get();
        // The checks run in order, insurance date, then year, then images; each failing check
        // shows its own toast and posts nothing.
        three.findViewById(R.id.bt_sell_three_next).performClick();
        assertEquals("Please enter insurance validity", ShadowToast.getTextOfLatestToast());
        insuranceDate(three);
        three.findViewById(R.id.bt_sell_three_next).performClick();
        assertEquals("Enter all details!", ShadowToast.getTextOfLatestToast());
        assertNull(server.postedCar("501"));

        pick(three, R.id.bt_sell_three_yofreg, "Year", (String) null);
        three.findViewById(R.id.bt_sell_three_next).performClick();
        settle();
        assertEquals("No images selected!", ShadowToast.getTextOfLatestToast());
        assertNull(server.postedCar("501"));
        assertNull(shadowOf(three).getNextStartedActivity());
    }

    @Test
    public void takesAtMostTenImages() {
        SellYourCarThree three = Robolectric.buildActivity(SellYourCarThree.class, withCar()).setup().get();
        grantStorage();
        three.findViewById(R.id.bt_sell_three_upload).performClick();
        Intent toPicker = shadowOf(three).getNextStartedActivity();
        // Step three asks the picker for at most ten images.
        assertEquals(10, toPicker.getIntExtra("limit", 0));
        String[] paths = new String[10];
        // These paths name no files; here only their count matters.
        for (int i = 0; i < 10; i++) paths[i] = "/sdcard/car" + i + ".jpg";
        shadowOf(three).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("images", paths));
        // With ten images already held, a second click on upload shows the limit toast and starts
        // no picker.
        three.findViewById(R.id.bt_sell_three_upload).performClick();
        assertEquals("You can only select up to ten images.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(three).getNextStartedActivity());
    }
}
