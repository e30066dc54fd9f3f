/*
 * A LinearLayout that inflates layout_setting_menu into itself and reads its styled attributes by
 * index: in and out animations, menu resource, content height, gravity, background, item style,
 * item dimension and close-on-click. It listens to clicks on itself and its content. A click on
 * any view other than the content is reported to the listener by id and, if closeOnClick is set,
 * hides the menu. hideMenu acts only while showing is true. It runs the out animation on the
 * content, and onAnimationEnd then makes the whole layout INVISIBLE. Without an out animation, the
 * layout becomes GONE at once.
 */
package com.velvito.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import app.download.SettingsMenuListener;

import java.util.ArrayList;
import java.util.List;

public class SettingsMenuLayout extends LinearLayout implements View.OnClickListener, Animation.AnimationListener {

    private Animation inAnimation;
    private Animation outAnimation;

    private int menuXmlResId;
    private boolean menuLoaded = false;

    private List<Object> menuItems;

    private ViewGroup content;
    private SettingsMenuListener listener;

    private boolean showing = false;
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

    private int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    private boolean closeOnClick = true;

    private int itemStyleRes = 0;
    private float itemDimension = 0f;

    public SettingsMenuLayout(Context c, AttributeSet attrs) {
        super(c, attrs);
        readAttributes(c, attrs);
    }

    private void readAttributes(Context c, AttributeSet attrs) {
        // The list must exist before the attributes are read, because setMenuXml below clears it.
        menuItems = new ArrayList<Object>();
        inflate(getContext(), R.layout.layout_setting_menu, this);
        content = (ViewGroup) findViewById(R.id.pulldown_menu_content);
        // Clicks on the content view itself are ignored in onClick, so tapping the panel does not
        // close it.
        content.setOnClickListener(this);
        setOnClickListener(this);

        if (attrs != null) {
            final int[] attrIds = com.velvito.android.theme.R.styleable.SettingsMenuLayout;
            TypedArray a = c.obtainStyledAttributes(attrs, attrIds);

            // Attributes are read by position in the styleable array, so reordering the attribute
            // declaration changes which value each index returns.
            int inAnimationResId = a.getResourceId(1, 0);
            if (inAnimationResId != 0) {
                Animation inAnim = AnimationUtils.loadAnimation(c,
                        inAnimationResId);
                // Both animations report to this layout, and onAnimationEnd tells them apart by
                // identity.
                inAnim.setAnimationListener(this);
                inAnimation = inAnim;
            }

            int outAnimationResId = a.getResourceId(2, 0);
            if (outAnimationResId != 0) {
                Animation outAnim = AnimationUtils.loadAnimation(c,
                        outAnimationResId);
                outAnim.setAnimationListener(this);
                outAnimation = outAnim;
            }

            // Read as a plain integer, with WRAP_CONTENT kept when the attribute is absent.
            contentHeight = a.getInt(7, contentHeight);

            int menuId = a.getResourceId(0, 0);
            if (menuId != 0) {
                setMenuXml(menuId);
            }

            // 0 means left, 1 means center and 2 means right; any other value, including the -1
            // used when the attribute is absent, falls back to left.
            switch (a.getInt(6, -1)) {
                case 0:
                    gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    break;
                case 1:
                    gravity = Gravity.CENTER;
                    break;
                case 2:
                    gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    break;
                default:
                    gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    break;
            }

            int bg = a.getResourceId(5, 0);
            if (bg != 0) {
                content.setBackgroundResource(bg);
            }

            itemStyleRes = a.getResourceId(3, itemStyleRes);
            itemDimension = a.getDimension(4, itemDimension);

            closeOnClick = a.getBoolean(8, closeOnClick);
            a.recycle();

        }
    }

    /**
     * Clears the loaded flag, the item list and the content's child views before storing the new
     * resource id.
     */
    public void setMenuXml(int menuId) {
        menuLoaded = false;
        menuItems.clear();
        content.removeAllViews();
        this.menuXmlResId = menuId;
    }

    public void setListener(SettingsMenuListener l) {
        this.listener = l;
    }

    public void hideMenu() {
        if (showing) {
            // The listener must be set before the menu is hidden, because unlike onClick this call
            // has no null check.
            listener.onMenuAttached(this);

            if (outAnimation != null) {
                content.startAnimation(outAnimation);
            } else {
                setVisibility(View.GONE);
            }

            // showing is cleared at once, so a second call while the out animation runs does
            // nothing.
            showing = false;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the out animation hides the layout. INVISIBLE keeps its space, unlike the GONE used
        // when there is no animation.
        if (animation == outAnimation) {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.pulldown_menu_content) {
            if (listener != null) {
                listener.onMenuItemSelected(v.getId());
            }

            if (closeOnClick) {
                hideMenu();
            }
        }
    }

    public View getContentView() {
        return content;
    }

}
