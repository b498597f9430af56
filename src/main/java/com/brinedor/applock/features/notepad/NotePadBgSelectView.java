/*
 * Shows a horizontal picker of note backgrounds. Each entry is a Note from NoteBackgroundProvider
 * that carries a background image and a colour. The entry whose colour equals the current note's
 * colour gets a corner frame. Tapping an entry reports it with its position to OnBgSelectListener
 * and then redraws every entry against currentNote. setCurrentNotePad must be called before items
 * bind, because binding reads that note's colour.
 */
package com.brinedor.applock.features.notepad;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.applock.R;
import com.brinedor.applock.features.notepad.data.Note;

import java.util.ArrayList;

public class NotePadBgSelectView extends FrameLayout {

    private RecyclerView recyclerView;
    private ArrayList<Note> backgrounds;
    /**
     * Held by reference and read again on every bind. Only its background colour is used, to
     * decide which entry is framed.
     */
    private Note currentNote;

    private OnBgSelectListener listener;
    private BgAdapter adapter;

    public interface OnBgSelectListener {
        void onBgSelected(Note note, int position);
    }

    public void setListener(OnBgSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentNotePad(Note notePad) {
        this.currentNote = notePad;
    }

    public NotePadBgSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotePadBgSelectView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates into this view with attachToRoot set to true. It then loads the entries from
     * NoteBackgroundProvider once and hands them to the adapter.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_notepad_select_bg, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.notepad_bg_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        backgrounds = new NoteBackgroundProvider().backgrounds;
        adapter = new BgAdapter();
        adapter.setBackgrounds(backgrounds);
        recyclerView.setAdapter(adapter);
    }

    class BgAdapter
            extends

            RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<Note> backgrounds;

        public void setBackgrounds(ArrayList<Note> backgrounds) {
            this.backgrounds = backgrounds;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return backgrounds == null ? 0 : backgrounds.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            return new BgViewHolder(LayoutInflater.from(
                    NotePadBgSelectView.this.getContext()).inflate(
                    R.layout.notepad_bg_select_item, parent, false));

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     final int position) {

            // The image resource is decoded on every bind. The frame test compares colours, not
            // positions, so entries sharing a colour are framed together. Any failure, including a
            // missing currentNote, is printed and skips the frame update for that item.
            try {
                ((BgViewHolder) holder).imageView.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), backgrounds.get(position).getBgImage()));
                if (NotePadBgSelectView.this.currentNote.getBgColor() == backgrounds
                        .get(position).getBgColor()) {
                    ((BgViewHolder) holder).imageView
                            .setBackgroundResource(R.drawable.note_bg_corner);
                } else {
                    ((BgViewHolder) holder).imageView.setBackgroundResource(0);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            ((BgViewHolder) holder).imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without a listener, a tap does nothing, not even a redraw. The position
                    // passed is the one captured when the item was bound. The redraw afterwards
                    // re-evaluates every frame against currentNote.
                    if (listener != null) {
                        listener.onBgSelected(backgrounds.get(position), position);
                        notifyDataSetChanged();
                    }
                }
            });

        }

        class BgViewHolder

                extends

                RecyclerView.ViewHolder {

            ImageView imageView;

            public BgViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.img_pre);
            }
        }

    }
}
