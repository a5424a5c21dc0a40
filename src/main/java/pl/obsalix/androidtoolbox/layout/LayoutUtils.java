/*
 * Places children that have already been measured at exact pixel positions inside a parent, using
 * View.layout with coordinates relative to that parent. Each helper reads the measured width and
 * height, so callers must run measure first, typically from a custom ViewGroup's onLayout. The
 * centring helper hands its computed offsets to layoutChild.
 */
package pl.obsalix.androidtoolbox.layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Klasa pomocnicza używana podczas wyznaczania pozycji komponentów podczas rysowania.
 */
public class LayoutUtils {


    /**
     * Wyznacza pozycje potomka w centrum komponentu nadrzędnego.
     *
     * @param parent      komponent nadrzędny
     * @param measuredChild potomek
     */
    public static void centerChild(ViewGroup parent, View measuredChild) {
        // Splits the leftover space evenly: parent 100 wide and child 40 wide give left 30 and
        // right 70. If the child is larger than the parent, the offset is negative.
        int distanceX = (parent.getMeasuredWidth() - measuredChild.getMeasuredWidth()) / 2;
        int distanceY = (parent.getMeasuredHeight() - measuredChild.getMeasuredHeight()) / 2;
        layoutChild(distanceX, distanceY, measuredChild);
    }

    public static void layoutChild(int distanceX, int distanceY, View measuredChild) {
        measuredChild.layout(distanceX, distanceY, distanceX + measuredChild.getMeasuredWidth(),
                distanceY + measuredChild.getMeasuredHeight());
    }

    public static void layoutChildRightOf(View measuredChild, View anchorView, int top, int gap) {
        // getX includes any translation applied to the anchor. With anchor x 10, width 50 and gap
        // 8, the child starts at 68.
        int left = (int) anchorView.getX() + anchorView.getMeasuredWidth() + gap;
        measuredChild.layout(left, top,
                left + measuredChild.getMeasuredWidth(),
                top + measuredChild.getMeasuredHeight());
    }

    public static void alignRightInParent(ViewGroup parent, View measuredChild, int top, int rightMargin) {
        // Places the child's right edge rightMargin from the parent's right edge: parent 200,
        // margin 16, child 50 gives left 134.
        int left = parent.getMeasuredWidth() - rightMargin - measuredChild.getMeasuredWidth();
        measuredChild.layout(left, top,
                left + measuredChild.getMeasuredWidth(),
                top + measuredChild.getMeasuredHeight());
    }

}
