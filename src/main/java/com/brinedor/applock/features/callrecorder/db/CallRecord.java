/*
 * Maps one row of the xUtils table DBRecording, storing each field in the column named by its
 * annotation.
 */
package com.brinedor.applock.features.callrecorder.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DBRecording")
public class CallRecord {

    /**
     * isId marks this column as the table's key. The field has no setter, so its value is only
     * filled in when xUtils reads a row.
     */
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "filepath")
    private String filePath;

    @Column(name = "time")
    private long time;

    @Column(name = "name")
    private String name;

    /**
     * Size is kept as text, so its format is whatever the caller of setSize passes in.
     */
    @Column(name = "size")
    private String size;

    /**
     * inOut, callNumber and savePath have no getters here, so they are read only through xUtils
     * and toString.
     */
    @Column(name = "in_out")
    private boolean inOut;

    @Column(name = "call_number")
    private String callNumber;

    @Column(name = "savePath")
    private String savePath;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DBRecording{" +
                "id=" + id +
                ", filepath='" + filePath + '\'' +
                ", time=" + time +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", in_out=" + inOut +
                ", call_number='" + callNumber + '\'' +
                ", savePath='" + savePath + '\'' +
                '}';
    }
}
