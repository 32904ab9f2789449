/*
 * Menu item that keeps the text it is given as a key and shows the string looked up for that key,
 * falling back to the key itself if the lookup throws; it adds itself to compList so changeLang
 * can repeat the lookup.
 */
package cn.com.sellato.componet;

import javax.swing.JMenuItem;

/**
 * 支持I18N的JMenuItem
 *
 */
public class AAJMenuItem extends JMenuItem implements I18NListener {
    private static final long serialVersionUID = -7424869978075049457L;
    private String _key;

    public AAJMenuItem() {
        compList.add(this);
        setFont(font12);
    }

    public AAJMenuItem(String text) {
        _key = text;
        setText(_key);
        compList.add(this);
        setFont(font12);
    }

    @Override
    public void setText(String text) {
        try {
            _key = text;
            super.setText(bd.getString(text));
        } catch (Exception e) {
            super.setText(text);
        }
    }

    @Override
    public void changeLang() {
        setText(_key);

    }
}
