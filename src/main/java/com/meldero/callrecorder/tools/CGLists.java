/*
 * Static helpers over any Iterable: filter copies the elements a predicate accepts into a new list
 * in their original order, and map counts the elements a callback accepts.
 */
package com.meldero.callrecorder.tools;

import java.util.ArrayList;
import java.util.List;

public class CGLists {
	public static interface IFilter<T> {
		boolean filter(T t);
	}

	public static interface IMap<T> {
		boolean map(T t);
	}

	public static <T> List<T> filter(Iterable<T> list, IFilter<T> fun) {
		List<T> arr = new ArrayList<T>();
		for (T c : list) {
			if (fun.filter(c)) {
				arr.add(c);
			}
		}
		return arr;
	}

	/**
	 * Calls fun on every element and returns how many calls returned true, for example 3 for five
	 * elements of which three pass.
	 */
	public static <T> int map(Iterable<T> list, IMap<T> fun) {
		int count = 0;
		for (T c : list) {
			count += fun.map(c) ? 1 : 0;
		}
		return count;
	}
}
