/*
 * Shows a list of FAQ entries as rows that expand and collapse when tapped. Binding shows a row's
 * question in its collapsed look. A tap fills in and reveals the answer, bolds the question and
 * switches to the selected background; a second tap reverses all of this. The open or closed state
 * lives only in the view holder, so a row that is rebound while scrolling comes back closed.
 */
package in.alvolix.royaldrive.code.ui.HelpCenter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.alvolix.royaldrive.code.R;
import in.alvolix.royaldrive.code.model.FAQModel.Faq;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.Holder> {
    private final List<Faq> faqList;
    private final Context context;

    /**
     * The list is kept by reference, so it must not change without the adapter being notified.
     */
    public FaqAdapter(Context context, List<Faq> faqList) {
        this.context = context;
        this.faqList = faqList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View v = layoutInflater.inflate(R.layout.faq_item, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int i) {
        // The entry is captured here so that the click handler shows the answer for this bind,
        // even if the holder is later reused for another position.
        final Faq faq = faqList.get(i);
        holder.question.setText(faq.getAppFaqQue());
        // each row keeps its own flag, and a reused row starts collapsed
        holder.clicked = false;
        // The visuals are reset together with the flag, so that the next tap always expands the
        // row rather than collapsing a stale one.
        holder.ans.setVisibility(View.GONE);
        holder.question.setTypeface(null, Typeface.NORMAL);
        holder.frame.setBackground(context.getResources().getDrawable(R.drawable.brand_shape));
        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!holder.clicked) {
                    // The answer text is written only when the row expands, so a collapsed row
                    // never needs it.
                    holder.ans.setText(faq.getAppFaqAns());
                    holder.ans.setVisibility(View.VISIBLE);
                    holder.frame.setBackground(context.getResources().getDrawable(R.drawable.brand_shape_selected));
                    holder.question.setTypeface(null, Typeface.BOLD);
                    holder.clicked = true;
                } else {
                    holder.ans.setVisibility(View.GONE);
                    holder.question.setTypeface(null, Typeface.NORMAL);
                    holder.frame.setBackground(context.getResources().getDrawable(R.drawable.brand_shape));
                    holder.clicked = false;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly; no copy is made.
        return faqList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView question;
        TextView ans;
        LinearLayout frame;
        /**
         * True while this row's answer is shown; the click handler reads it to decide whether to
         * expand or collapse.
         */
        boolean clicked = false;

        public Holder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.faq_tv);
            ans = itemView.findViewById(R.id.faq_ans);
            frame = itemView.findViewById(R.id.faq_frame);
        }
    }
}
