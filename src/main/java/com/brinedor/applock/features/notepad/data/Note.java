/*
 * Row model for table tb_notepad: each annotated field maps to the named column, and the
 * no-argument constructor lets the database layer create instances when it reads rows.
 */
package com.brinedor.applock.features.notepad.data;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "tb_notepad")
public class Note {

    public Note() {

    }

    /**
     * Generated by the database since autoGen is true; with no setter, outside code cannot assign
     * it, and a fresh Note holds the int default 0.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int noteId;

    /**
     * A drawable resource id, as NoteBackgroundProvider stores it.
     */
    @Column(name = "bgimage")
    private int bgImage;

    public void setBgImage(int bgImage) {
        this.bgImage = bgImage;
    }

    @Column(name = "date")
    private java.util.Date date;

    @Column(name = "content")
    private String content;

    /**
     * The shown code uses only 0 and 1 here, querying and marking notes by those two values.
     */
    @Column(name = "typenote")
    private int typeNote;

    /**
     * A resolved color int rather than a resource id, since writers pass the result of getColor.
     */
    @Column(name = "bgcolor")
    private int bgColor;


    public int getNoteId() {
        return noteId;
    }


    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTypeNote() {
        return typeNote;
    }

    public void setTypeNote(int typeNote) {
        this.typeNote = typeNote;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBgImage() {
        return bgImage;
    }
}
