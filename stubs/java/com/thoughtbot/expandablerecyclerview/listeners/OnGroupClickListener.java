// Stand-in for thoughtbot expandablerecyclerview's OnGroupClickListener (not served).
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {

    /**
     * @param flatPos the flat (adapter) position of the clicked group
     */
    boolean onGroupClick(int flatPos);
}
