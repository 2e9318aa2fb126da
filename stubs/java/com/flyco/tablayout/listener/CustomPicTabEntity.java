/* Stand-in for FlycoTabLayout's CustomPicTabEntity (the served AndroidX FlycoTabLayout lacks it): a tab whose icons
 * are given as strings (image addresses) instead of resource ids. */
package com.flyco.tablayout.listener;

public interface CustomPicTabEntity {
    String getTabTitle();

    String getTabSelectedIcon();

    String getTabUnselectedIcon();
}
