/*
 * Builds a fixed set of six template notes, each pairing a background color with a background
 * drawable, which code elsewhere can offer as note styles. They are plain Note objects that carry
 * only bgColor and bgImage, and nothing here saves them.
 */
package com.brinedor.applock.features.notepad;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.features.notepad.data.Note;

import java.util.ArrayList;

public class NoteBackgroundProvider {

    /**
     * Public and mutable; after construction index i holds the template built from note_bg_i and
     * note_bg<i>, in order 0 to 5.
     */
    public ArrayList<Note> backgrounds = new ArrayList<>();

    /**
     * Reads colors through LockerApplication.getInstance(), so the application instance must exist
     * before this runs.
     */
    public NoteBackgroundProvider() {

        Note note0 = new Note();
        note0.setBgColor(LockerApplication.getInstance().getResources().getColor(R.color.note_bg_0));
        note0.setBgImage(R.drawable.note_bg0);
        backgrounds.add(note0);

        Note note1 = new Note();
        note1.setBgColor(LockerApplication.getInstance().getResources().getColor(R.color.note_bg_1));
        note1.setBgImage(R.drawable.note_bg1);
        backgrounds.add(note1);

        Note note2 = new Note();
        note2.setBgColor(LockerApplication.getInstance().getResources().getColor(R.color.note_bg_2));
        note2.setBgImage(R.drawable.note_bg2);
        backgrounds.add(note2);

        Note note3 = new Note();
        note3.setBgColor(LockerApplication.getInstance().getResources().getColor(R.color.note_bg_3));
        note3.setBgImage(R.drawable.note_bg3);
        backgrounds.add(note3);

        Note note4 = new Note();
        note4.setBgColor(LockerApplication.getInstance().getResources().getColor(R.color.note_bg_4));
        note4.setBgImage(R.drawable.note_bg4);
        backgrounds.add(note4);

        Note note5 = new Note();
        note5.setBgColor(LockerApplication.getInstance().getResources().getColor(R.color.note_bg_5));
        note5.setBgImage(R.drawable.note_bg5);
        backgrounds.add(note5);


    }
}
