/*
 * Dialog that fetches the slot counts for one date, lists the time ranges still open, and returns
 * the user's pick to its host activity. The date arrives as a serialized PostSlot in the
 * arguments, read in onCreate; onCreateView then builds the list and starts the request.
 * SlotAdapter reports each tick or untick through onSelectionSlot into selectedSlot. The done
 * button passes that slot to the host through OnFragmentInteractionListener and then closes. The
 * host is captured in onAttach and must implement that listener.
 */
package in.alvolix.royaldrive.code.ui.BookAppoinment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.utils.APIService;
import in.alvolix.royaldrive.code.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SlotDialog extends DialogFragment implements SlotAdapter.OnSlotSelection {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Points at this dialog itself, set in onAttach, and is handed to SlotAdapter as its selection
     * callback.
     */
    SlotAdapter.OnSlotSelection onSlotSelection;
    Button done;
    private RecyclerView recyclerView;
    SlotAdapter slotAdapter;
    /**
     * getSlots fills this only with the ranges that are still open.
     */
    List<SingleSlot> singleSlots = new ArrayList<>();
    private OnFragmentInteractionListener mListener;
    private SingleSlot selectedSlot;
    PostSlot postSlot;
    private Context context;
    private String mParam1;
    private String mParam2;
    ProgressBar progressBar;

    public SlotDialog() {
        // Required empty public constructor
    }

    /**
     * The PostSlot goes into the arguments Bundle, so it must be Serializable, and it is restored
     * along with the fragment.
     */
    public static SlotDialog newInstance(PostSlot postSlot) {
        SlotDialog fragment = new SlotDialog();
        Bundle args = new Bundle();
        args.putSerializable("POST",postSlot);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            postSlot=(PostSlot)getArguments().getSerializable("POST");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_sell_car_dialog, container, false);
        recyclerView = rootView.findViewById(R.id.dialog_list);
        // context is the host stored in onAttach, which runs before onCreateView.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        progressBar = rootView.findViewById(R.id.progress_dialog);
        done = rootView.findViewById(R.id.bt_dialog_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses even when nothing was chosen; in that case the host keeps its previous
                // slot.
                onButtonPressed();
                dismiss();
            }
        });
        // The request starts each time the view is built, and the progress bar stays visible until
        // it answers.
        getSlots(postSlot);
        return rootView;
    }

    public void onButtonPressed() {
        if (mListener != null && selectedSlot != null)
            mListener.onFragmentInteraction(selectedSlot);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.onSlotSelection=this;
        // A host that does not implement the listener fails here at attach time, not later when
        // done is pressed.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a done press after detaching does not reach the old activity;
        // onButtonPressed checks for null.
        mListener = null;
    }

    private void getSlots(PostSlot postSlot) {
        // Index i of this list is paired with slot field i+1 of the response, so the order must
        // match Slot's slot1 to slot5.
        List<String> times = new ArrayList<>();
        times.add("10 AM - 11 AM");
        times.add("11 AM - 12 PM");
        times.add("2 PM - 3 PM");
        times.add("3 PM - 4 PM");
        times.add("4 PM - 5 PM");
        APIService apiService = NetworkUtils.getRetrofit().create(APIService.class);
        Call<Slot> call = apiService.getSlots(postSlot);
        call.enqueue(new Callback<Slot>() {
            @Override
            public void onResponse(Call<Slot> call, Response<Slot> response) {
                if (response.isSuccessful()) {
                    Slot slot = response.body();
                    List<String> counts = new ArrayList<>();
                    counts.add(slot.getAppRoyaSlot1());
                    counts.add(slot.getAppRoyaSlot2());
                    counts.add(slot.getAppRoyaSlot3());
                    counts.add(slot.getAppRoyaSlot4());
                    counts.add(slot.getAppRoyaSlot5());
                    for (int i = 0; i < 5; i++) {
                        SingleSlot singleSlot = new SingleSlot();
                        // The id is the 1-based position among all five ranges and is set before
                        // filtering, so it stays the same when earlier ranges are hidden.
                        singleSlot.setId(String.valueOf(i+1));
                        singleSlot.setCount(counts.get(i));
                        singleSlot.setName(times.get(i));
                        // A count of 10 or more hides the range: counts of 3, 10, 0, 12 and 9 show
                        // the first, third and fifth ranges, with ids 1, 3 and 5.
                        if (Integer.parseInt(counts.get(i)) < 10) {
                            singleSlots.add(singleSlot);
                        }
                    }
                    slotAdapter = new SlotAdapter(context, singleSlots, onSlotSelection);
                    recyclerView.setAdapter(slotAdapter);
                    slotAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "No slots are available!..", Toast.LENGTH_SHORT).show();
                    // An HTTP error closes the dialog, while a network failure below leaves it
                    // open with an empty list.
                    dismiss();
                }
            }

            @Override
            public void onFailure(Call<Slot> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "Something went wrong!..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSelectionSlot(SingleSlot slot) {
        if (slot != null) {
            selectedSlot = slot;
        } else {
            selectedSlot = null;
            Toast.makeText(context, "No Slot selected", Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(SingleSlot singleSlot);
    }
}
