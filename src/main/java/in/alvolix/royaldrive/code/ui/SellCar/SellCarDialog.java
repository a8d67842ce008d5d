/*
 * Shows a picker list for one sell-car field and hands the chosen item back to the host activity.
 * The type, id and model given to newInstance are stored as fragment arguments and read in
 * onCreate. onAttach keeps the context and the host's DialogInterface. onCreateView builds the
 * list and asks DialogPresenter for items; they arrive through setAdapter, which installs a
 * DialogAdapter with this fragment as its listener and hides the spinner. Taps land in
 * onItemSelected, which records the pick or, for features, adds or removes it from a running list,
 * and Done sends the result to the host before dismissing.
 */
package in.alvolix.royaldrive.code.ui.SellCar;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.Brand;
import in.alvolix.royaldrive.code.model.FeatureKeyValue;
import in.alvolix.royaldrive.code.model.Model;
import in.alvolix.royaldrive.code.model.SellCarModels.FeatList;
import in.alvolix.royaldrive.code.model.Variant;
import in.alvolix.royaldrive.code.utils.Const;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link DialogFragment} that lists selectable items for the sell-car flow.
 * Activities that show this dialog must implement
 * {@link SellContract.DialogInterface} to receive the selected item.
 * Use the {@link SellCarDialog#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SellCarDialog extends DialogFragment implements SellContract.DialogView, DialogAdapter.DialogListner {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back,
     * so both sides must use the same constant.
     */
    private static final String ARG_TYPE = "TYPE";
    private static final String ARG_ID = "ID";
    private static final String ARG_MODEL = "MODEL";

    private String type;
    private String id;
    private String model;

    private OnFragmentInteractionListener mListener;


    RecyclerView recyclerView;

    SellContract.DialogInterface dialogInterface;
    ProgressBar progressBar;
    /**
     * Last non-null item reported by the adapter; Done tests it for null to decide whether
     * anything was picked. For features it holds only the most recent tap, while the full set
     * lives in selectedFeat.
     */
    Object selectedObject;

    DialogPresenter dialogPresenter;

    private Variant selectedVariant;
    Brand selectedBrand;
    Model selectedModel;
    String selectedColor;
    String fuelType;
    String year;
    /**
     * Features gathered across taps in tap order; a deselect tap removes its entry again.
     */
    List<FeatureKeyValue> selectedFeat = new ArrayList<>();

    /**
     * Captured in onAttach, which the fragment lifecycle runs before onCreateView, so the divider,
     * the adapter and the toasts can rely on it.
     */
    private Context context;
    Button done;


    public SellCarDialog() {
        // Required empty public constructor
    }

    /**
     * Values go into the argument Bundle rather than fields, so the fragment framework restores
     * them if it recreates the dialog.
     */
    public static SellCarDialog newInstance(String type, String id, String model) {
        SellCarDialog fragment = new SellCarDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putString(ARG_ID, id);
        args.putString(ARG_MODEL, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type, id and model stay null.
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TYPE);
            id = getArguments().getString(ARG_ID);
            model = getArguments().getString(ARG_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sell_car_dialog, container, false);
        recyclerView = view.findViewById(R.id.dialog_list);
        progressBar = view.findViewById(R.id.progress_dialog);
        done = view.findViewById(R.id.bt_dialog_done);
        // The spinner stays visible until setAdapter or hideProgress hides it.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        DividerItemDecoration itemDecor = new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecor);
        // The presenter gets this fragment as its DialogView, so the list it loads for type, id
        // and model comes back through setAdapter.
        dialogPresenter = new DialogPresenter(getContext(), this);
        dialogPresenter.getList(type, id, model);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked a toast is shown instead, but the dialog is dismissed in
                // either case.
                if (selectedObject != null) {
                    // For features the host receives the whole selectedFeat list wrapped in a
                    // FeatList, under the same type string, rather than the single last tap.
                    if (type.equalsIgnoreCase(Const.FEATURES)) {
                        FeatList featList = new FeatList();
                        featList.setFeatList(selectedFeat);
                        dialogInterface.onItemSelected(featList, type);
                    } else {
                        dialogInterface.onItemSelected(selectedObject, type);
                    }
                } else
                    Toast.makeText(context, "No item selected", Toast.LENGTH_SHORT).show();

                dismiss();
            }
        });


        return view;
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement DialogInterface or this cast throws ClassCastException;
        // the interaction listener below is optional.
        dialogInterface = (SellContract.DialogInterface) context;
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the optional listener is cleared; context and dialogInterface keep their
        // references.
        mListener = null;
    }

    @Override
    public void setAdapter(List<?> object, String type) {
        // Each call builds a fresh adapter and replaces any earlier one; the type is passed along
        // with the items.
        DialogAdapter dialogAdapter = new DialogAdapter(context, object, type, this);
        recyclerView.setAdapter(dialogAdapter);
        hideProgress();
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(Object object, String type) {
        // The fixed types are matched case-insensitively and just record a non-null object; a null
        // object shows a toast and leaves the earlier pick in place.
        if (type.equalsIgnoreCase(Const.COLOR)) {
            if (object != null) {
                selectedObject = object;
            } else
                Toast.makeText(getContext(), "No color selected", Toast.LENGTH_SHORT).show();

        } else if (type.equalsIgnoreCase(Const.BRAND)) {
            if (object != null) {
                selectedObject = object;
            } else
                Toast.makeText(getContext(), "No Brand selected", Toast.LENGTH_SHORT).show();
        } else if (type.equalsIgnoreCase(Const.MODEL)) {
            if (object != null) {
                selectedObject = object;
            } else
                Toast.makeText(getContext(), "No model selected", Toast.LENGTH_SHORT).show();
        } else if (type.equalsIgnoreCase(Const.VARIANT)) {
            if (object != null) {
                selectedObject = object;
            } else
                Toast.makeText(getContext(), "No model selected", Toast.LENGTH_SHORT).show();
        } else if (type.equalsIgnoreCase(Const.FUEL_TYPE)) {
            if (object != null) {
                selectedObject = object;
            } else
                Toast.makeText(getContext(), "No model selected", Toast.LENGTH_SHORT).show();
        } else if (type.equalsIgnoreCase(Const.YEAR)) {
            if (object != null) {
                selectedObject = object;
            } else
                Toast.makeText(getContext(), "No model selected", Toast.LENGTH_SHORT).show();
        } else if(type.toLowerCase().contains(Const.FEATURES.toLowerCase())) {
            if (object != null) {
                FeatureKeyValue featureKeyValue = (FeatureKeyValue) object;
                selectedObject = object;
                // a type ending in "--" marks a deselected feature
                String lastTwo = type.substring(type.length() - 2);
                if (!lastTwo.equals("--"))
                    selectedFeat.add(featureKeyValue);
                else
                    selectedFeat.remove(featureKeyValue);
            }
        }
    }

    /**
     * Implemented optionally by the host; onButtonPressed forwards its argument here when a
     * listener was found in onAttach.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Object object);
    }


}
