/*
 * Turns ViewPager pages like cube faces: each rotates 80 degrees per unit of position, pivoting on
 * its right edge at or left of center, otherwise its left edge.
 */
package cyrator.apptutorialdrawingcartooncharacters;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CubeTransformer implements ViewPager.PageTransformer {
    public void transformPage(View page, float position) {
        float pivotX = 0;
        if (position <= 0f) {
            pivotX = page.getWidth();
        } else if (position <= 1) {
            pivotX = 0;
        }

        page.setPivotX(pivotX);
        page.setRotationY(80f * position);
    }
}
