/*
 * Shared i18n hooks for UI components: compList holds the registered listeners, font12 a common
 * font, and bd a bundle view that looks up snmplabel for Locale.getDefault on every call, so
 * existing references follow a locale switch.
 */
package cn.com.sellato.componet;

import java.awt.Font;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A component whose labels come from the bundle snmplabel. bd reads the bundle of the current
 * default locale, so a language switch is Locale.setDefault and then changeLang on compList.
 */
public interface I18NListener {

	List<I18NListener> compList = new CopyOnWriteArrayList<I18NListener>();

	Font font12 = new Font("Dialog", Font.PLAIN, 12);

	ResourceBundle bd = new ResourceBundle() {
		private ResourceBundle current() {
			return ResourceBundle.getBundle("snmplabel", Locale.getDefault());
		}

		@Override
		protected Object handleGetObject(String key) {
			ResourceBundle b = current();
			// A missing key returns null, so ResourceBundle lookup reports it as missing.
			return b.containsKey(key) ? b.getObject(key) : null;
		}

		@Override
		public Enumeration<String> getKeys() {
			return current().getKeys();
		}
	};

	void changeLang();
}
