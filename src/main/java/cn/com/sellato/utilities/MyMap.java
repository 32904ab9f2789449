/*
 * Insertion-ordered map type that adds nothing to LinkedHashMap but a fixed serialVersionUID.
 */
package cn.com.sellato.utilities;

import java.util.LinkedHashMap;

/** A map that keeps its entries in the order they were put. */
public class MyMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;
}
