/*
 * Shows a car's name, year with km, price and image in a dialog, built from a Serializable Car
 * kept in the fragment's arguments. newInstance stores the car there so that it survives
 * recreation of the fragment, and onCreateView reads it back. When the dialog is dismissed, the
 * host activity is called back only if it implements the listener.
 */
package in.alvolix.royaldrive.code.ui.Dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.Car;

/**
 * The long-press quick view of a car. When it closes, a host that implements dialogLisner is told,
 * so it can take its blur away.
 */
public class DialogFragment extends androidx.fragment.app.DialogFragment {

    public interface dialogLisner {
        void onDialogDismissed();
    }

    public static DialogFragment newInstance(Car car) {
        DialogFragment fragment = new DialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("car", car);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_quick_view, container, false);
        // Relies on newInstance having put the "car" argument; a fragment created any other way
        // has no car to show.
        Car car = (Car) getArguments().getSerializable("car");
        ((TextView) view.findViewById(R.id.tv_quick_name)).setText(car.getBrand() + " " + car.getModel());
        ((TextView) view.findViewById(R.id.tv_quick_year_kms)).setText(car.getYear() + " | " + car.getKms() + " Km");
        ((TextView) view.findViewById(R.id.tv_quick_price)).setText(getString(R.string.rupee) + " " + car.getPrice());
        // The placeholder shows while the image loads.
        Glide.with(this).load(car.getImage()).centerCrop().placeholder(R.drawable.place_holder)
                .into((ImageView) view.findViewById(R.id.iv_quick_image));
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // instanceof is false for null, so after the fragment has been detached a dismissal calls
        // no one.
        if (getActivity() instanceof dialogLisner) {
            ((dialogLisner) getActivity()).onDialogDismissed();
        }
    }
}
