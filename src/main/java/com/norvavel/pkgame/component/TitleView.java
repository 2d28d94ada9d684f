package com.norvavel.pkgame.component;

/**
 * Title bar callbacks: the screens implement OnButtonClick for their left and right header buttons.
 */
public class TitleView {

    public interface OnButtonClick {
        void onLeftButton();

        void onRightButton();
    }
}
