// Small replacement for com.opensooq.supernova.gligar.GligarPicker (a gallery image
// picker, not served on Maven Central): it delegates to the phone's own gallery.
package com.opensooq.supernova.gligar;

import android.app.Activity;
import android.content.Intent;

import com.opensooq.supernova.gligar.ui.ImagePickerActivity;

public class GligarPicker {

    private int requestCode;
    private Activity activity;
    private int limit = 10;

    public GligarPicker requestCode(int code) {
        this.requestCode = code;
        return this;
    }

    public GligarPicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public GligarPicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    public void show() {
        if (activity == null) {
            throw new IllegalStateException("withActivity(Activity) must be called before show()");
        }
        Intent intent = new Intent(activity, ImagePickerActivity.class)
                .putExtra("limit", limit);
        activity.startActivityForResult(intent, requestCode);
    }
}
