package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad: the type its listeners are handed. Ads never fill here.
 */
public interface Ad {
}
