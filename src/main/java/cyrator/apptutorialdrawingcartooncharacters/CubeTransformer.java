package cyrator.apptutorialdrawingcartooncharacters;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages at or left of centre hinge on their right edge, others on their left.
 */
public class CubeTransformer implements ViewPager.PageTransformer {
    public void transformPage(View page, float position) {
        float alpha = 0;
        if (position <= 0f) {
            alpha = page.getWidth();
        } else if (position <= 1) {
            alpha = 0;
        }

        page.setPivotX(alpha);
        page.setRotationY(80f * position);
    }
}
