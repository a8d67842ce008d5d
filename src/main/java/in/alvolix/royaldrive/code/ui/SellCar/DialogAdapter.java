/*
 * Backs a pick-list dialog whose rows are a name and a checkbox; the kind of item is fixed by the
 * type string given to the constructor. For colour, brand, model, variant, fuel and year only one
 * row can be ticked at a time. selectedPosition marks that row, and each tick or untick is sent to
 * DialogListner with the type. For features several rows can be ticked, earlier picks are restored
 * from the SellYourCarThree host's selectedFeature, and unticks are reported with a suffixed type.
 * A tap anywhere on a row toggles the box and runs the same click path.
 */
package in.alvolix.royaldrive.code.ui.SellCar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.Brand;
import in.alvolix.royaldrive.code.model.FeatureKeyValue;
import in.alvolix.royaldrive.code.model.FilterFeature;
import in.alvolix.royaldrive.code.model.Model;
import in.alvolix.royaldrive.code.model.Variant;
import in.alvolix.royaldrive.code.utils.Const;

import java.util.List;

public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.DialogViewHolder>{
   private final List<?> list;
   private final Context context;
   private String type;
   /**
    * Position of the one ticked row in single-pick modes; -1 means no row is ticked.
    */
   private int selectedPosition = -1;
   DialogListner dialogListner;
   boolean onBind = false;

   public interface DialogListner {
       /**
        * object is the picked item, or the empty string or null after an untick; type is the
        * constructor's type, with "--" appended when a feature is unticked.
        */
       void onItemSelected(Object object, String type);
    }

   @Override
   public DialogViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
       View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.brand_list, viewGroup, false);
       return new DialogAdapter.DialogViewHolder(view);
   }

   @Override
   public void onBindViewHolder(DialogViewHolder dialogViewHolder, final int position) {
       // Types are matched ignoring case, and each branch casts list items to the class its type
       // implies, so items of another class throw ClassCastException. A null type throws
       // NullPointerException, and a type matching no branch leaves the row's text unset.
       if(type.equalsIgnoreCase(Const.COLOR)){
           final String color = (String) list.get(position);
           dialogViewHolder.name.setText(color);

           // setChecked does not fire the OnClickListener set below, so restoring the tick during
           // bind reports nothing.
           if (selectedPosition == position) {
               dialogViewHolder.checkBox.setChecked(true);
           } else {
               dialogViewHolder.checkBox.setChecked(false);

           }

           dialogViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // The click listener runs after the box has toggled, so isChecked is the new
                   // state. A tick reports the colour and rebinds every row, which unticks the row
                   // that was ticked before.
                   if(((CheckBox)view).isChecked()) {
                        dialogListner.onItemSelected(color,type);
                        selectedPosition = position;
                        notifyDataSetChanged();
                   }else {
                       selectedPosition = -1;
                       // A colour untick reports the empty string, while every other single-pick
                       // type reports null.
                       dialogListner.onItemSelected("",type);
                   }
               }
           });
       }
       else if(type.equalsIgnoreCase(Const.BRAND)){
           // Brand, model and variant rows show a title or variant name but report the whole
           // object.
           final Brand brand = (Brand) list.get(position);
           dialogViewHolder.name.setText(brand.getTitle());

           if (selectedPosition == position) {
               dialogViewHolder.checkBox.setChecked(true);
           } else {
               dialogViewHolder.checkBox.setChecked(false);

           }

           dialogViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   if(((CheckBox)view).isChecked()) {
                       dialogListner.onItemSelected(brand,type);
                       selectedPosition = position;
                       // position is the one captured at bind time; notifyDataSetChanged rebinds
                       // all rows, which refreshes what each listener captured.
                       notifyDataSetChanged();
                   }else {
                       selectedPosition = -1;
                       dialogListner.onItemSelected(null, type);
                   }
               }
           });
       }
       else if(type.equalsIgnoreCase(Const.MODEL)){
           final Model model = (Model) list.get(position);
           dialogViewHolder.name.setText(model.getTitle());

           if (selectedPosition == position) {
               dialogViewHolder.checkBox.setChecked(true);
           } else {
               dialogViewHolder.checkBox.setChecked(false);

           }

           dialogViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   if(((CheckBox)view).isChecked()) {
                       dialogListner.onItemSelected(model,type);
                       selectedPosition = position;
                       notifyDataSetChanged();
                   }else {
                       selectedPosition = -1;
                       dialogListner.onItemSelected(null,type);
                   }
               }
           });
       }
       else if(type.equalsIgnoreCase(Const.VARIANT)){
           final Variant variant = (Variant) list.get(position);
           dialogViewHolder.name.setText(variant.getVarVariantName());

           if (selectedPosition == position) {
               dialogViewHolder.checkBox.setChecked(true);
           } else {
               dialogViewHolder.checkBox.setChecked(false);

           }

           dialogViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   if(((CheckBox)view).isChecked()) {
                       dialogListner.onItemSelected(variant,type);
                       selectedPosition = position;
                       notifyDataSetChanged();
                   }else {
                       selectedPosition = -1;
                       dialogListner.onItemSelected(null,type);
                   }
               }
           });
       }
       else if(type.equalsIgnoreCase(Const.FUEL_TYPE)){
           final String fuel = (String) list.get(position);
           dialogViewHolder.name.setText(fuel);

           if (selectedPosition == position) {
               dialogViewHolder.checkBox.setChecked(true);
           } else {
               dialogViewHolder.checkBox.setChecked(false);

           }

           dialogViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   if(((CheckBox)view).isChecked()) {
                       dialogListner.onItemSelected(fuel,type);
                       selectedPosition = position;
                       notifyDataSetChanged();
                   }else {
                       selectedPosition = -1;
                       dialogListner.onItemSelected(null,type);
                   }
               }
           });
       }

       else if(type.equalsIgnoreCase(Const.YEAR)){
           final String year = (String) list.get(position);
           dialogViewHolder.name.setText(year);

           if (selectedPosition == position) {
               dialogViewHolder.checkBox.setChecked(true);
           } else {
               dialogViewHolder.checkBox.setChecked(false);

           }

           dialogViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   if(((CheckBox)view).isChecked()) {
                       dialogListner.onItemSelected(year,type);
                       selectedPosition = position;
                       notifyDataSetChanged();
                   }else {
                       selectedPosition = -1;
                       dialogListner.onItemSelected(null,type);
                   }
               }
           });
       }

       else if(type.equalsIgnoreCase(Const.FEATURES)) {

           final FilterFeature feature = (FilterFeature) list.get(position);
           dialogViewHolder.name.setText(feature.getFeature());

           // The host context must be a SellYourCarThree; when its selectedFeature or that
           // feature's list is null, no row is restored.
           boolean featureExists = ((SellYourCarThree)context).selectedFeature != null &&
                                    ((SellYourCarThree)context).selectedFeature.getFeatList() != null;
           List<FeatureKeyValue> selectedFeatures = featureExists ? ((SellYourCarThree) context).selectedFeature.getFeatList() : null;
           // A new FeatureKeyValue is made on each bind and is filled with the feature's id and
           // name only when the box is clicked, so every report from this row within one bind
           // carries the same object.
           final FeatureKeyValue featureKeyValue = new FeatureKeyValue();

           // unchecking reports the feature with a "--" suffix on the type
           dialogViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   featureKeyValue.setId(feature.getId());
                   featureKeyValue.setName(feature.getFeature());

                       if(((CheckBox)view).isChecked()) {
                           dialogListner.onItemSelected(featureKeyValue, type);
                       }else {
                           dialogListner.onItemSelected(featureKeyValue, type+"--");
                       }
               }
           });
           // restore features that were already selected; a reused row starts unticked
           dialogViewHolder.checkBox.setChecked(false);
           // setChecked alone does not report, so callOnClick runs the listener above with the box
           // ticked. The restored feature is therefore sent to onItemSelected again on every bind,
           // and a selected id listed twice is sent twice.
           if(featureExists){




           for (int i = 0; i < selectedFeatures.size(); i++) {

               // Ids are compared by calling equals on the selected entry's id, so that id must be
               // non-null.
               if (selectedFeatures.get(i).getId().equals(feature.getId())) {
                   dialogViewHolder.checkBox.setChecked(true);
                   dialogViewHolder.checkBox.callOnClick();
               }
           }
       }
       }

        // The box is toggled by hand and then callOnClick is called, so a row tap takes the same
        // path as a tap on the box. The click listener then receives the CheckBox itself, which is
        // why its cast to CheckBox holds.
        dialogViewHolder.cl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialogViewHolder.checkBox.isChecked()){
                    dialogViewHolder.checkBox.setChecked(false);

                }else{
                    dialogViewHolder.checkBox.setChecked(true);
                }
                dialogViewHolder.checkBox.callOnClick();
            }
        });


   }

   @Override
   public int getItemCount() {
       // A null list counts as no rows.
       try{
           return list.size();
       }
       catch (NullPointerException e){
           return 0;
       }
   }

   /**
    * Uses the brand_list row layout, so its view ids carry brand names whatever the type.
    */
   public class DialogViewHolder extends RecyclerView.ViewHolder {
       TextView name;
       CheckBox checkBox;
       ConstraintLayout cl_root;

       public DialogViewHolder(View view) {
           super(view);
           this.name = view.findViewById(R.id.brand_check);
           checkBox = view.findViewById(R.id.brand_check_box);
           cl_root = view.findViewById(R.id.brand_list_holder);
       }
   }

    /**
     * type and dialogListner are fixed for the adapter's life, so one adapter serves one kind of
     * list.
     */
    public DialogAdapter(Context context, List<?> list, String type, DialogListner dialogListner) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.dialogListner = dialogListner;
    }
}
