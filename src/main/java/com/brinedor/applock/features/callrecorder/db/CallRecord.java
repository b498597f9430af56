package com.brinedor.applock.features.callrecorder.db;

/**
 * Stored in table "DBRecording". Column names differ from field names (filepath, in_out,
 * call_number), so changing a column name stops existing rows from mapping.
 */
@org.xutils.db.a.b(a = "DBRecording")
public class CallRecord {

    @org.xutils.db.a.a(a = "id", c = true)
    private int id;

    @org.xutils.db.a.a(a = "filepath")
    private String filePath;

    @org.xutils.db.a.a(a = "time")
    private long time;

    @org.xutils.db.a.a(a = "name")
    private String name;

    @org.xutils.db.a.a(a = "size")
    private String size;

    /**
     * Persisted and printed by toString, but this class gives it no getter or setter.
     */
    @org.xutils.db.a.a(a = "in_out")
    private boolean inOut;

    @org.xutils.db.a.a(a = "call_number")
    private String callNumber;

    @org.xutils.db.a.a(a = "savePath")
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

    /**
     * Labels use the column names rather than the field names.
     */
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
