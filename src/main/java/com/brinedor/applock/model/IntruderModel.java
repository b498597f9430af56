/*
 * Serializable record of one intrusion: two time strings, the captured photo's path and the
 * intruded package name.
 */
package com.brinedor.applock.model;

import java.io.Serializable;

public class IntruderModel implements Serializable{
    public String intruderShortTime;
    public String intruderLongTime;
    public String photoFilePath; // 入侵抓取的照片存储路径
    public String intrudePackageName; // 入侵的包名
    
    private static final long serialVersionUID = -6146063326528704157L;
    
}
