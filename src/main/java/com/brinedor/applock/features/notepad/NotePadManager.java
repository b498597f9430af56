/*
 * Single shared access point for reading and writing notes in the notepad database; getInstance
 * creates it lazily with double-checked locking on the volatile field, and the constructor opens
 * the DbManager from NotePadDbUtil's config. Notes split by the typenote column into type 0 and
 * type 1: getters list them newest first, counters count them, mark methods move a note between
 * the two, and deletes remove one note by id or every type 1 note. Failures are caught and
 * swallowed, so callers see null, 0 or no change instead of an exception.
 */
package com.brinedor.applock.features.notepad;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.notepad.data.Note;
import com.brinedor.applock.features.notepad.data.NotePadDbUtil;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Every write that succeeds posts a ThemeEvent with message "NotePadDataChange". Listeners rely on that
 * event to refresh.
 */
public class NotePadManager {

    public static final String TAG =
            NotePadManager.class.getSimpleName();
    public static volatile NotePadManager instance;


    public static Note cachedNote;
    private DbManager db;

    public static NotePadManager getInstance() {
        if (instance == null) {
            synchronized (NotePadManager.class) {
                if (instance == null) {
                    instance = new NotePadManager();
                }
            }
        }
        return instance;
    }


    public NotePadManager() {
        try {
            // If opening fails the error is only printed and db stays null; each later call then
            // throws NullPointerException inside its try, which the Throwable catch swallows.
            db = x.getDb(NotePadDbUtil.getDbConfig());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void saveNote(Note note) {
        if (note != null) {
            try {
                // A date is set only when missing, so saving an already dated note keeps its
                // timestamp, which the date ordering in the getters relies on.
                if (note.getDate() == null) {
                    note.setDate(new Date());
                }
                db.saveOrUpdate(note);
                ThemeEvent event = new ThemeEvent();
                event.message = "NotePadDataChange";
                EventBus.getDefault().post(event);
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Throwable e) {

            }
        }

    }

    public List<Note> getTypeOneNotes() {
        try {
            // orderBy with true sorts by date descending, putting the newest note first; any
            // failure returns null.
            return db.selector(Note.class).where("typenote", "=", 1).orderBy("date", true).findAll();

        } catch (DbException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return null;

    }

    public int countTypeOneNotes() {
        try {
            // Loads every matching row only to count it; a null result from findAll counts as 0.
            List<Note> notes = db.selector(Note.class).where("typenote", "=", 1).findAll();
            return notes != null ? notes.size() : 0;

        } catch (DbException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return 0;

    }

    public List<Note> getTypeZeroNotes() {
        try {
            return db.selector(Note.class).where("typenote", "=", 0).orderBy("date", true).findAll();

        } catch (DbException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return null;

    }

    public int countTypeZeroNotes() {
        try {
            List<Note> notes = db.selector(Note.class).where("typenote", "=", 0).findAll();
            return notes != null ? notes.size() : 0;

        } catch (DbException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return 0;

    }

    /**
     * The passed object is changed in memory before saving, so the caller's Note reads type 0 even
     * if the save then fails.
     */
    public void markAsTypeZero(Note note) {

        try {
            note.setTypeNote(0);
            db.saveOrUpdate(note);
            ThemeEvent event = new ThemeEvent();
            event.message = "NotePadDataChange";
            EventBus.getDefault().post(event);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }

    }

    public void markAsTypeOne(Note note) {

        try {
            note.setTypeNote(1);
            db.saveOrUpdate(note);
            ThemeEvent event = new ThemeEvent();
            event.message = "NotePadDataChange";
            EventBus.getDefault().post(event);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
    }

    /**
     * Removes every type 1 row in one delete; type 0 rows are untouched.
     */
    public void deleteTypeOneNotes() {

        try {
            db.delete(Note.class, WhereBuilder.b("typenote", "=", 1));
            ThemeEvent event = new ThemeEvent();
            event.message = "NotePadDataChange";
            EventBus.getDefault().post(event);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }

    }

    /**
     * Expects the row id from Note.getNoteId; an id with no row deletes nothing but still posts
     * the change event.
     */
    public void deleteNote(int id) {

        try {
            db.deleteById(Note.class, id);
            ThemeEvent event = new ThemeEvent();
            event.message = "NotePadDataChange";
            EventBus.getDefault().post(event);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }

    }

    /**
     * Overwrites the color of every stored note of both types with note_bg_5, saving each row
     * separately and leaving bgImage as it was; the event is posted once after the loop. If
     * findAll returns null, the size call throws and the method ends with no event.
     */
    public void resetBackgrounds() {
        try {
            List<Note> notes = db.selector(Note.class).findAll();
            for (int i = 0; i < notes.size(); i++) {
                Note note = notes.get(i);
                note.setBgColor(LockerApplication.getInstance().getResources().getColor(R.color.note_bg_5));
                db.saveOrUpdate(note);
            }
            ThemeEvent event = new ThemeEvent();
            event.message = "NotePadDataChange";
            EventBus.getDefault().post(event);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }

    }
}
