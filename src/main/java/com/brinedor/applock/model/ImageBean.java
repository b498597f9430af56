package com.brinedor.applock.model;

/**
 * A hidden picture's record (id, origpath, newpath, imagesname), or one folder of pictures in a
 * grid (name, count and cover path).
 */
public class ImageBean {
    public String id;
    public String origpath;
    public String newpath;
    public String imagesname;

    private String folderName;
    private int imageCounts;
    private String topImagePath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
