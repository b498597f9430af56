/*
 * Shows a two-row choice between all notes and the recycle bin. Each row has a count label that
 * the owner sets and a check mark for the selected row. Tapping a row tells the listener which
 * list was chosen, then moves the check mark and records the choice in selectedType.
 */
package com.brinedor.applock.features.notepad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.applock.R;

public class NoteTypeSelectView extends FrameLayout {


    /**
     * Without a listener, row taps do nothing: neither the callback nor the check marks change.
     */
    private NoteTypeSelectListener listener;
    private TextView allNumText,recycleNumText;
    private ImageView allCheck, recycleCheck;
    private RelativeLayout allLayout, recycleLayout;

    //0 所有笔记 1 回收站
    private int selectedType = 0;

    public interface NoteTypeSelectListener {

        void onAllSelected();
        void onRecycleSelected();
    }

    public NoteTypeSelectView(Context context) {
        super(context);

        initViews();
    }

    public NoteTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }


    public void setListener(NoteTypeSelectListener listener) {
        this.listener = listener;
    }


    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this FrameLayout itself, so the findViewById calls below search the
        // inflated rows.
        inflater.inflate(R.layout.view_notepad_select_type, this, true);

        allNumText = (TextView) findViewById(R.id.txt_all_num);
        recycleNumText = (TextView) findViewById(R.id.txt_recycle_num);

        allCheck = (ImageView) findViewById(R.id.img_content1_select);
        recycleCheck = (ImageView) findViewById(R.id.img_content2_select);

        allLayout = (RelativeLayout) findViewById(R.id.rel_all);
        recycleLayout = (RelativeLayout) findViewById(R.id.rel_recycle);


        bindClicks();
        // Marks the all row, since selectedType starts at 0; a value other than 0 or 1 would leave
        // both marks untouched.
        updateCheckState();

    }

    private void updateCheckState()
    {
        if (selectedType == 0) {
            allCheck.setVisibility(View.VISIBLE);
            recycleCheck.setVisibility(View.INVISIBLE);
        } else if (selectedType == 1) {
            allCheck.setVisibility(View.INVISIBLE);
            recycleCheck.setVisibility(View.VISIBLE);
        }
    }


    private void bindClicks()
    {
        // Each row gets a small wrapper listener from its own of factory.
        recycleLayout.setOnClickListener(NoteTypeSelectViewClickListenerB.of(this));
        allLayout.setOnClickListener(NoteTypeSelectViewClickListenerA.of(this));
    }

    final void onRecycleClicked(View view)
    {
        if (this.listener != null) {
            // The listener runs before the check marks move and before selectedType changes; the
            // all row below follows the same order.
            this.listener.onRecycleSelected();
            allCheck.setVisibility(View.INVISIBLE);
            recycleCheck.setVisibility(View.VISIBLE);
            selectedType = 1;
        }
    }

    final void onAllClicked(View view)
    {

        if (this.listener != null) {
            this.listener.onAllSelected();
            allCheck.setVisibility(View.VISIBLE);
            recycleCheck.setVisibility(View.INVISIBLE);
            selectedType = 0;
        }
    }


    /**
     * Counts arrive already formatted as text.
     */
    public void setRecycleViewNum(@NonNull String content) {
        recycleNumText.setText(content);
    }

    public void setNormalViewNum(@NonNull String content) {
        allNumText.setText(content);
    }
}
