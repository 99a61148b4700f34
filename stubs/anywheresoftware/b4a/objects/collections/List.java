// Stands in for the B4J runtime: the List collection, keeping its items in a java.util list.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

public class List {
	private java.util.List<Object> items;

	public void Initialize() {
		items = new ArrayList<Object>();
	}

	public void Add(Object item) {
		items.add(item);
	}

	public Object Get(int index) {
		return items.get(index);
	}

	public int getSize() {
		return items.size();
	}

	public void Clear() {
		items.clear();
	}
}
