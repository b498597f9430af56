// Stand-in for FlycoTabLayout's tab entry (title and icons), which no registry serves.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
