/*
 * Lets a screen report which main title tab position to show.
 */
package com.ixtetra.amritvarsha.fragments;

public interface DisplayMainTitleAndTabs {
    int getMainActivityTitleTabPosition();
}
