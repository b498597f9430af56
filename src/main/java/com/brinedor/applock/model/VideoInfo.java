package com.brinedor.applock.model;

/**
 * A hidden video's new path, or one folder of videos in a grid (name, count and cover path): the
 * same record as a picture's.
 */
public class VideoInfo extends ImageBean {
}
