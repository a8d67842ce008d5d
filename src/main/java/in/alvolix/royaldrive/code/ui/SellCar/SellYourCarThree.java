/*
 * Runs the third and last step of a car sale listing. It collects insurance validity, year of
 * registration, features, extra details and up to ten photos, and writes them into the SellCarOne
 * passed in the "SELL" extra. Dialog picks come back through onItemSelected into selectedYear and
 * selectedFeature. The date picker fills date, and the photo picker and adapter deletions keep
 * selectedImages up to date. Submitting posts the details first; only a reply carrying an image
 * upload id starts uploadImage, which sends the compressed photos under that id and then returns
 * to MainActivity.
 */
package in.alvolix.royaldrive.code.ui.SellCar;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.opensooq.supernova.gligar.GligarPicker;

import id.zelory.compressor.Compressor;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.FeatureKeyValue;
import in.alvolix.royaldrive.code.model.SellCarModels.FeatList;
import in.alvolix.royaldrive.code.model.SellCarModels.SellCarOne;
import in.alvolix.royaldrive.code.model.SellCarResponse;
import in.alvolix.royaldrive.code.ui.MainActivity;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.Const;
import in.alvolix.royaldrive.code.utils.HideKeyboard;
import in.alvolix.royaldrive.code.utils.ImageReaderUtil;
import in.alvolix.royaldrive.code.utils.NetworkUtils;
import in.alvolix.royaldrive.code.utils.UserManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SellYourCarThree extends AppCompatActivity implements SellContract.DialogInterface,
        UploadAdapter.UploadInterface {
    TextView tvAdditional;
    TextView tvValidity;
    TextView tvFeatures;
    TextView tvYear;
    Button submit;
    Button prev;
    SellCarDialog sellCarDialog;
    LinearLayout iValidity;
    LinearLayout yearOfReg;
    LinearLayout features;
    LinearLayout upload;
    UploadAdapter uploadAdapter;
    GligarPicker picker;
    /**
     * Holds the photos to upload, with at most ten kept through the picker limit. This same list
     * is handed to the adapter at creation, and each change here is followed by
     * notifyDataSetChanged.
     */
    List<Uri> selectedImages = new ArrayList<>();
    /**
     * Request code that onActivityResult matches to tell picker results from other activity
     * results.
     */
    private static final int SELECTED_PIC = 101;
    /**
     * Set only from a YEAR pick in onItemSelected; submit refuses to go on while it is still null.
     */
    private Object selectedYear;
    RecyclerView images;
    ProgressDialog progress;
    /**
     * Insurance date as built by selectDate. It stays null until a date is set.
     */
    String date;

    /**
     * Last feature pick from the dialog. If it is null when submit runs, the earlier steps'
     * features are kept.
     */
    public FeatList selectedFeature;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The listing built by the earlier steps. If it is null, submit passes the field checks
        // and then does nothing.
        final SellCarOne sellCarOne = (SellCarOne) getIntent().
                getSerializableExtra("SELL");

        setContentView(R.layout.activity_sell_your_car_three);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Sell your car");
        setSupportActionBar(toolbar);
        HideKeyboard.hideKeyboard(SellYourCarThree.this);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        iValidity = findViewById(R.id.bt_sell_three_ivalidity);
        yearOfReg = findViewById(R.id.bt_sell_three_yofreg);
        features = findViewById(R.id.bt_sell_three_features);
        upload = findViewById(R.id.bt_sell_three_upload);
        tvAdditional = findViewById(R.id.tv_sell_three_add_details);
        tvValidity = findViewById(R.id.tv_sell_three_ivalidity);
        // Shows the hint with a red asterisk to mark the field as required; the same mark is
        // appended to the upload and year labels.
        tvValidity.setHint(Html.fromHtml("<font color=\"#000\">" + "Insurance Validity" + "</font>"
                + "<font color=\"#FF0000\">" + "*" + "</font>"));
        tvFeatures = findViewById(R.id.tv_sell_three_features);
        tvYear = findViewById(R.id.tv_sell_three_yofreg);
        submit = findViewById(R.id.bt_sell_three_next);
        prev = findViewById(R.id.bt_sell_three_prev);
        TextView tvUpload = findViewById(R.id.txt_upload);
        tvUpload.append(Html.fromHtml("<font color=\"#FF0000\">" + "*" + "</font>"));

        images = findViewById(R.id.rv_upload_image);

        // Starts with room for ten photos; the limit is lowered as photos are added and raised
        // again as they are deleted.
        picker = new GligarPicker().requestCode(SELECTED_PIC).withActivity(SellYourCarThree.this).limit(10);

        tvYear.append(Html.fromHtml("<font color=\"#FF0000\">" + "*" + "</font>"));

        progress = new ProgressDialog(SellYourCarThree.this);

        uploadAdapter = new UploadAdapter(SellYourCarThree.this, selectedImages);
        images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        images.setAdapter(uploadAdapter);


        iValidity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();

            }
        });

        yearOfReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports its choice back through onItemSelected with type Const.YEAR.
                sellCarDialog = SellCarDialog.newInstance(Const.YEAR, "", "");
                FragmentManager fm = SellYourCarThree.this.getSupportFragmentManager();
                sellCarDialog.show(fm, "Year");

            }
        });

        features.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chosen FeatList comes back through onItemSelected with type Const.FEATURES.
                sellCarDialog = SellCarDialog.newInstance(Const.FEATURES, "", "");
                FragmentManager fm = SellYourCarThree.this.getSupportFragmentManager();
                sellCarDialog.show(fm, "Features");
            }
        });




        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String additional = tvAdditional.getText().toString();

                // Checks run in order: insurance text, then year, then the listing itself, then
                // photos. The first failing check shows its own message and stops.
                if (tvValidity.getText().toString().length() < 1) {
                    Toast.makeText(SellYourCarThree.this, "Please enter insurance validity", Toast.LENGTH_SHORT).show();
                } else {
                    if (selectedYear != null) {
                        if (sellCarOne != null) {

                            try {
                                sellCarOne.setAddDetails(additional);
                            } catch (NullPointerException e) {
                                sellCarOne.setAddDetails("");
                            }

                            // The year dialog hands back a String, so this cast holds for values
                            // set in onItemSelected.
                            sellCarOne.setYearOfReg((String) selectedYear);

                            try {
                                sellCarOne.setInsurance(date);
                            } catch (NullPointerException e) {
                                sellCarOne.setInsurance("");
                            }


                            // When no feature was chosen here, selectedFeature is null and the
                            // catch below runs. The features from the earlier steps then stand, or,
                            // with none, a list holding one empty string, not an empty list.
                            try{
                                List<String> listFeatures = new ArrayList<>();
                                List<FeatureKeyValue> features = selectedFeature.getFeatList();

                                // Only the feature ids go to the server; the names are used just
                                // for the on-screen summary.
                                for (int i =0; i < features.size(); i++){

                                    listFeatures.add(features.get(i).getId());
                                }

                                sellCarOne.setFeatures(listFeatures);
                            }catch (NullPointerException e){

                                if (sellCarOne.getFeatures() == null) {
                                    List<String> noFeatures = new ArrayList<>();
                                    noFeatures.add("");
                                    sellCarOne.setFeatures(noFeatures);
                                }

                            }
                            // A signed-in seller posts under their own id; a guest under "398".
                            UserManager userManager = new UserManager(SellYourCarThree.this);
                            sellCarOne.setUserId(userManager.isLoggedIn() ? userManager.getUser().getId() : "398");

                            // The details are posted only with images to follow them.
                            if (selectedImages.size() < 1) {
                                Toast.makeText(SellYourCarThree.this, "No images selected!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The listing has already been filled in above, so a second press
                            // after adding photos posts the same object again.
                            postCar(sellCarOne);
                        }
                    } else {
                        Toast.makeText(SellYourCarThree.this, "Enter all details!", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });


        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With ten photos the picker is not opened. With nine it opens, but its limit then
                // allows one more.
                if (selectedImages != null && selectedImages.size() > 9) {

                    Toast.makeText(SellYourCarThree.this, "You can only select up to ten images.", Toast.LENGTH_SHORT).show();
                } else {


                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            // On Android M and above, runtime grants are checked before the picker
                            // opens.
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                picker.show();

                            } else {

                                // The picker is not opened after the request; the user has to tap
                                // upload again once the grant is given.
                                checkPermission();
                                Toast.makeText(SellYourCarThree.this, "Please grand permission", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // Between Lollipop and M, PermissionChecker is asked instead of the
                            // activity.
                            if (PermissionChecker.checkSelfPermission(SellYourCarThree.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(SellYourCarThree.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                picker.show();

                            } else {

                                checkPermission();
                                Toast.makeText(SellYourCarThree.this, "Please grand permission", Toast.LENGTH_SHORT).show();

                            }

                        }

                    }

                }

            }


        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes this step and returns to the previous one in the back stack.
                finish();
            }
        });
    }

    @Override
    public void onItemSelected(Object value, String type) {
        // Types are matched without regard to case. Only YEAR and FEATURES change any state here.
        if (type.equalsIgnoreCase(Const.COLOR)) {

        } else if (type.equalsIgnoreCase(Const.BRAND)) {

        } else if (type.equalsIgnoreCase(Const.MODEL)) {

        } else if (type.equalsIgnoreCase(Const.VARIANT)) {

        } else if (type.equalsIgnoreCase(Const.FUEL_TYPE)) {

        } else if (type.equalsIgnoreCase(Const.YEAR)) {

            // A null year leaves both the earlier choice and the label as they were.
            if (value != null) {
                String year = (String) value;
                selectedYear = value;
                tvYear.setText(year);
            }


        }else if (type.equalsIgnoreCase(Const.FEATURES)){
            if (value != null) {
                FeatList featList = (FeatList) value;

                // It is stored even when the list is empty, and submit then sends an empty id list
                // rather than keeping the earlier features.
                selectedFeature = featList;

                if (featList.getFeatList().size() > 0 ){

                    String features = "";

                    // Names are joined with ", " and no separator follows the last one; for names
                    // "ABS" and "Airbag" the label reads "ABS, Airbag".
                    for (int i = 0; i < featList.getFeatList().size(); i++){

                        features += featList.getFeatList().get(i).getName();

                        if (i != featList.getFeatList().size()-1){
                            features += ", ";
                        }

                        tvFeatures.setText(features);
                    }


                }else{
                    tvFeatures.setText("Select the features");
                }




            }else{
                // The label is reset, but selectedFeature keeps any earlier pick, so submit would
                // still send it.
                tvFeatures.setText("Select the features");
            }
        }
    }

    public void selectDate() {
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(SellYourCarThree.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int years, int months, int days) {
                // DatePicker months count from 0, so index 2 becomes month 3.
                months = months + 1;
                // No zero padding is added: year Y, month index 2 and day 5 give "Y-3-5". The same
                // string is shown and later sent as the insurance value.
                date = years + "-" + months + "-" + days;
                tvValidity.setText(date);

            }
        }, yy, mm, dd);
        datePicker.show();
        // The buttons are coloured after show, once the dialog has created them.
        datePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));

    }


    @Override
    public void onItemDeleted(Uri uri) {

        // Removes the first entry equal to the deleted uri.
        selectedImages.remove(uri);
        // Leaves room for up to ten in total; with three photos left the picker may add seven.
        picker.limit(10 - selectedImages.size());
        uploadAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECTED_PIC && resultCode == RESULT_OK) {
            // The picker returns file paths under the "images" extra; each one is turned into a
            // file uri.
            List<String> imagesPath = Arrays.asList(data.getExtras().getStringArray("images"));
            for (int i = 0; i < imagesPath.size(); i++) {
                Uri uri = Uri.fromFile(new File(imagesPath.get(i)));
                selectedImages.add(uri);
                uploadAdapter.notifyDataSetChanged();

            }


            // For example, two earlier photos plus four new ones make six, which leaves the picker
            // a limit of four.
            picker.limit(10 - selectedImages.size());
        }
    }


    public void uploadImage(String imgId) {
        // Reuses the dialog that postCar already showed, so each outcome below has to dismiss it.
        progress.setMessage("Uploading images..");

        // With no images the chain ends here; the submit button already stops before posting then.
        if (selectedImages.size() < 1) {
            Toast.makeText(SellYourCarThree.this, "No images selected!", Toast.LENGTH_SHORT).show();
            progress.dismiss();
        } else {
            // Sent as a plain form field beside the photos so the server can link them to the
            // posted details.
            final RequestBody imageUploadId = createPartFromString(imgId);
            // The thread reads its own copy, as the list on screen may still change meanwhile.
            final List<Uri> photos = new ArrayList<>(selectedImages);

            // The photos are read and compressed off the main thread; the upload's answer still
            // comes back on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<MultipartBody.Part> images = new ArrayList<>();

                    if (photos.size() > 0) {

                        for (int i = 0; i < photos.size(); i++) {
                            // Every photo becomes a part named "images[]", so the server receives
                            // them as one array; each is compressed first when it is large.
                            images.add(prepareFilePart("images[]", photos.get(i)));
                        }
                    }

                    Retrofit retrofit = NetworkUtils.getRetrofit();
                    APIService apiService = retrofit.create(APIService.class);
                    Call<SellCarResponse> call = apiService.postImages(imageUploadId, images);
                    call.enqueue(new Callback<SellCarResponse>() {
                        @Override
                        public void onResponse(Call<SellCarResponse> call, Response<SellCarResponse> response) {
                            if (response.isSuccessful()) {
                                // Only at this point is the whole sale done: the details were
                                // accepted and the photos stored.
                                Toast.makeText(SellYourCarThree.this, "Details upload " + response.body().getStatus()+",Our team will contact you. ", Toast.LENGTH_SHORT).show();
                                progress.setMessage("Image uploaded..");
                                progress.dismiss();
                                Intent intent = new Intent(SellYourCarThree.this, MainActivity.class);
                                // CLEAR_TOP removes this step and the earlier ones when
                                // MainActivity is already in the stack.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            } else {

                                // At this point the details are already saved but the photos are
                                // not. The user stays here with the form still filled in.
                                Toast.makeText(SellYourCarThree.this, getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                                progress.setMessage("Error uploading image try again...");
                                progress.dismiss();


                            }
                        }

                        @Override
                        public void onFailure(Call<SellCarResponse> call, Throwable t) {
                            Toast.makeText(SellYourCarThree.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                            progress.setMessage("Error uploading image try again...");
                            progress.dismiss();

                        }
                    });
                }
            }).start();
        }

    }

    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri) {
        // resolve the actual file from the uri
        File file = new File(ImageReaderUtil.getPath(getApplicationContext(),fileUri));
        //image compression
        long fileSize=file.length()/1024;
        Log.v("FILESIZE",fileSize+"IN KILOBYTES BEFORE COMPRESSION"+"\n");
        // Files up to 1024 KB are sent untouched. Above that, quality drops by 5 for each extra
        // megabyte, down to a floor of 70; a 2500 KB file falls in the 2048–3071 band and is
        // compressed at 90.
        if(fileSize>1024){if(fileSize<2048){
            file=compressFile(file,95);
        }else if(fileSize<3072){ //2-3MB
            file=compressFile(file,90);}
        else if(fileSize<4096){ //3-4MB
            file=compressFile(file,85);
        }
        else if(fileSize<5120){ //4-5MB
            file=compressFile(file,80);
        }
        else if(fileSize<6144){//5-6MB
            file=compressFile(file,75);
        }
        else {//6+
            file=compressFile(file,70);
        }}
        Log.v("FILESIZE",file.length()/1024+"IN KILOBYTES AFTER COMPRESSION"+"\n");
        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file
                );


        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Wraps a string as a text form field for multipart calls; here it carries the image upload
     * id.
     */
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MultipartBody.FORM, descriptionString);
    }

    /**
     * Scales the image to fit within 1280×1280 at the given JPEG-style quality. On IOException the
     * source file is returned unchanged, so an upload still goes ahead with the original.
     */
    public File compressFile(File sourceFile,int compressionQuality){
        File compressedFile=sourceFile;
        try{
            compressedFile=new Compressor(this)
                    .setQuality(compressionQuality)
                    .setMaxHeight(1280)
                    .setMaxWidth(1280)
                    .compressToFile(sourceFile);
        }catch (IOException e){
            e.printStackTrace();
        }
        return compressedFile;
    }

    public void postCar(SellCarOne sellCarOne) {
        // The dialog shown here stays up through both the details and the image calls, until one
        // of them ends.
        progress.setMessage("Uploading details..");
        progress.show();
        Retrofit retrofit = NetworkUtils.getRetrofit();
        APIService apiService = retrofit.create(APIService.class);
        Call<SellCarResponse> call = apiService.postSellCar(sellCarOne);
        call.enqueue(new Callback<SellCarResponse>() {
            @Override
            public void onResponse(Call<SellCarResponse> call, Response<SellCarResponse> response) {
                if (response.isSuccessful()) {
                    SellCarResponse sellCarResponse = response.body();
                    // A successful HTTP reply can still carry an error text. If so, that text is
                    // shown and no photos are sent.
                    if (!TextUtils.isEmpty(sellCarResponse.getError())) {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), sellCarResponse.getError(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Without an upload id the images have nowhere to go, so the chain stops.
                        if (TextUtils.isEmpty(sellCarResponse.getImageUploadId())) {
                            progress.dismiss();
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                        } else {
                            progress.setMessage("Details uploaded..");

                            // The details call is done; the dialog stays open while the photo
                            // upload starts.
                            uploadImage(sellCarResponse.getImageUploadId());
                        }

                    }
                } else {
                    // A non-2xx reply: nothing was saved, and the user can submit again.
                    progress.setMessage("Error uploading..");
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SellCarResponse> call, Throwable t) {
                progress.setMessage("Error uploading..");
                progress.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes straight to MainActivity instead of going back to the
        // previous step.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(SellYourCarThree.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
        // Returns true for every item, so the menu event counts as handled even when it is not
        // home.
        return true;
    }


    public void checkPermission() {
        // Asks for both storage permissions through Dexter; the result only shows a toast.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // When every permission is granted the user is told so, and must then tap upload
                // again to open the picker.
                if (report.areAllPermissionsGranted()) {
                    Toast.makeText(SellYourCarThree.this, "Permission granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SellYourCarThree.this, "All the app features wont work correctly!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes on with the system prompt at once, without showing a rationale first.
                token.continuePermissionRequest();
            }
        }).check();
    }
}
