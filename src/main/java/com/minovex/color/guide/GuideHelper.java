/*
 * Shows each guide overlay at most once, using the set of shown guide ids held by
 * LocalDataManager. hasPendingGuide reports whether any of seven fixed ids is still missing from
 * that set. showGuideWithListener shows a guide only if its id is not yet in the set. It replaces
 * the previous overlay, if still reachable, then records and saves the id.
 */
package com.minovex.color.guide;

import android.view.View;
import android.widget.FrameLayout;

import com.minovex.color.cache.LocalDataManager;

import java.lang.ref.SoftReference;
import java.util.Set;

public class GuideHelper {
    /**
     * A soft reference that the garbage collector can clear. When it is cleared, the previous
     * overlay is not removed and its listener is not told.
     */
    private static SoftReference<GuideView> guideRef;

    public static boolean hasPendingGuide() {
        Set<String> guideSet = LocalDataManager.getInstance().getCollectionGuideIds();
        for (String s : new String[]{
                "chooseColor",
                "fillColor",
                "fingerScale",
                "switchColorBoard",
                "switchBrush",
                "switchMoveFill",
                "noNext",
        }) {
            // Returns true at the first id not yet shown. It returns false only when all seven ids
            // are in the set.
            if (!guideSet.contains(s))
                return true;
        }
        return false;
    }

    public static void showGuide(String guideType, View anchorView) {
        showGuideWithListener(guideType, anchorView, null);
    }

    public static boolean showGuideWithListener(String guideType, View anchorView, GuideView.GuideListener listener) {
        Set<String> guideSet = LocalDataManager.getInstance().getCollectionGuideIds();

        boolean hasBrushGuide = guideSet.contains(guideType);
        if (!hasBrushGuide) {
            GuideView guideView = (guideRef == null) ? null : guideRef.get();
            if (guideView != null) {
                ((FrameLayout) anchorView).removeView((View) guideView.getParent());

                // notify the previous guide's listener
                if (guideView.getListener() != null)
                    guideView.getListener().onGuideDismissed(guideView.getGuideType(), false);
            }
            guideView = GuideView.show((FrameLayout) anchorView, guideType);
            guideView.setListener(listener);
            guideRef = new SoftReference<>(guideView);
            // The id is marked as shown as soon as the overlay is displayed, not when it is
            // dismissed. The set is saved right after, so it persists.
            guideSet.add(guideType);
            LocalDataManager.getInstance().saveCollectionGuide();
            return true;
        }
        // The guide was already shown, so nothing is displayed and the listener is never attached.
        return false;
    }
}
