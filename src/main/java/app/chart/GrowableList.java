/*
 * Growable List backed by an array: elements holds the items in slots 0 to size-1, and slots past
 * size are kept null. Inserts grow the array through ensureCapacity by half again plus one, while
 * the single-element add doubles it plus one. Removals shift the tail left and null the freed
 * slot. Structural changes bump modCount so AbstractList's iterators can detect changes made
 * during iteration. Serialization writes only the live elements, and reading rebuilds an array of
 * exactly size.
 */
package app.chart;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class GrowableList extends AbstractList implements Serializable,
		Cloneable, RandomAccess {

	public GrowableList(byte b) {
	}
	
	/**
	 * Shifts the elements after index one slot left. For example, with size 5 and index 1, three
	 * elements move, slot 4 is nulled and size becomes 4.
	 */
	@Override
	public final Object remove(int index) {
		int size=this.size;
		if (index >= size)
			throwIndexOutOfBounds(index);

		this.modCount++;
		Object[] a=this.elements;
		Object result = a[index];
		int numMoved = size - index - 1;
		if (numMoved > 0)
			System.arraycopy(a, index + 1, a, index, numMoved);
		a[--this.size] = null; // Let gc do its work

		return result;
	}
	
	@Override
	public final Object set(int index, Object element) {
		int size=this.size;
		if (index >= size && index>= size) {
			this.throwIndexOutOfBounds(index);
		}
		Object oldValue = this.elements[index];
		this.elements[index] = element;
		return oldValue;
	}
	
	/**
	 * Grows to the larger of oldCapacity*3/2+1 and capacity. From 100 slots, asking for 101 gives
	 * 151 and asking for 400 gives 400. modCount is bumped even when nothing grows.
	 */
	public final void ensureCapacity(int capacity) {
		this.modCount++;
		int oldCapacity = this.elements.length;

		if (capacity > oldCapacity) {
			int newCapacity = oldCapacity * 3 / 2 + 1;
			if (newCapacity < capacity)
				newCapacity = capacity;
			this.elements = Arrays.copyOf(this.elements, newCapacity);
		}
	}
	
	@Override
	public final void add(int location, Object object) {
		int size=this.size;
		if (location > size || location < 0)
			throw new IndexOutOfBoundsException("Index: " + location + ", Size: "
					+ this.size);
		
		// Capacity is ensured before the shift so the copy to location+1 has room for the last
		// element.
		this.ensureCapacity(this.size + 1);
		Object[] a=this.elements;
		// Moves size-location elements right to open the slot; when location equals size nothing
		// moves and the call appends.
		System.arraycopy(a, location, a, location + 1, this.size - location);
		this.elements[location] = object;
		this.size++;
	}
	
	@Override
	public final boolean add(Object object) {
		int size = this.size;
		Object[] a = this.elements;
		// This path doubles instead of using ensureCapacity, so a full array of 100 becomes 201.
		// modCount changes only when the array is replaced.
		if (size >= a.length){
			this.modCount++;
			Object[] newData = new Object[size * 2 + 1];
			System.arraycopy(a, 0, newData, 0, size);
			this.elements = newData;
		}
		this.elements[size] = object;
		this.size = size + 1;
		return true;
	}
	
	@Override
	public final boolean addAll(int location, Collection collection) {
		if (location > size || location < 0)
			throw new IndexOutOfBoundsException("Index: " + location + ", Size: "
					+ this.size);

		// The collection is copied to an array first, which fixes how far the tail must move
		// before anything is shifted.
		Object[] newPart = collection.toArray();
		int newPartSize = newPart.length;
		this.ensureCapacity(size + newPartSize);
		int numMoved = size - location;
		if (numMoved > 0)
			System.arraycopy(elements, location, elements, location
					+ newPartSize, numMoved);
		System.arraycopy(newPart, 0, elements, location, newPartSize);
		size += newPartSize;
		// True only if something was inserted; an empty collection leaves the contents unchanged,
		// although ensureCapacity has still bumped modCount.
		return newPartSize != 0;

	}
	
	@Override
	public final boolean addAll(Collection collection) {
		Object[] newPart = collection.toArray();
		int newPartSize = newPart.length;
		this.ensureCapacity(this.size + newPartSize);
		System.arraycopy(newPart, 0, this.elements, this.size, newPartSize);
		this.size += newPartSize;
		return newPartSize != 0;
	}
	
	/**
	 * Same shift as remove(int) but with no bounds check and no return value; callers pass an
	 * index already found below size.
	 */
	public final void fastRemove(int index) {
		this.modCount++;
		int numMoved = this.size - index - 1;
		if (numMoved > 0)
			System.arraycopy(this.elements, index + 1, this.elements, index,
					numMoved);
		this.elements[--this.size] = null; // Let gc do its work
	}

	public GrowableList() {
	}

	/**
	 * Throws an IndexOutOfBoundsException for the given index.
	 * 
	 * @param index
	 *            the offending index
	 * 
	 * @throws IndexOutOfBoundsException
	 *             always
	 */
	public final void throwIndexOutOfBounds(int index) {
		throw new IndexOutOfBoundsException("Index: " + index + ", Size: "
				+ size);
	}

	@Override
	public final void clear() {
		this.modCount++;
		for (int i = 0; i < this.size; i++)
			this.elements[i] = null;
		this.size = 0;
	}

	@Override
	public final Object clone() {
		try {
			GrowableList result = (GrowableList) super.clone();
			// The clone's array is trimmed to exactly size, so its first add grows it, and its
			// modCount restarts at 0.
			result.elements = Arrays.copyOf(this.elements, this.size);
			result.modCount = 0;
			return result;
		} catch (CloneNotSupportedException e) {
			// Never happens
			throw new InternalError();
		}
	}

	@Override
	public final boolean contains(Object obj) {
		return this.indexOf(obj) >= 0;
	}

	@Override
	public final Object get(int index) {
		if (index >= this.size)
			this.throwIndexOutOfBounds(index);
		return this.elements[index];
	}

	@Override
	public final int indexOf(Object obj) {
		int i = 0;
		if (obj == null) {
			for (int i0 = this.size; i < i0; i++)
				if (this.elements[i] == null)
					return i;
		} else {
			for (int i0 = this.size; i < i0; i++)
				if (obj.equals(this.elements[i]))
					return i;
		}
		return -1;
	}

	@Override
	public final boolean isEmpty() {
		return this.size == 0;
	}

	@Override
	public final int lastIndexOf(Object obj) {
		if (obj == null) {
			for (int i = this.size - 1; i >= 0; i--)
				if (this.elements[i] == null)
					return i;
		} else {
			for (int i = this.size - 1; i >= 0; i--)
				if (obj.equals(this.elements[i]))
					return i;
		}
		return -1;
	}

	@Override
	public final boolean remove(Object obj) {
		if (obj == null) {
			for (int i = 0, i0 = this.size; i < i0; i++)
				if (this.elements[i] == null) {
					this.fastRemove(i);
					return true;
				}
		} else {
			for (int i = 0, i0 = this.size; i < i0; i++)
				if (obj.equals(this.elements[i])) {
					this.fastRemove(i);
					return true;
				}
		}
		return false;
	}

	@Override
	public final void removeRange(int from, int to) {
		this.modCount++;
		// Moves the tail that starts at to down to from, then nulls freed slots from the end. For
		// example, size 10, from 2, to 5 copies 5 elements and leaves size 7.
		int c = this.size - to;
		System.arraycopy(this.elements, to, this.elements, from, c);
		c = this.size - (to - from);
		while (this.size != c) {
			this.elements[--this.size] = null;
		}
				
	}

	@Override
	public final int size() {
		return this.size;
	}

	@Override
	public final Object[] toArray() {
		return Arrays.copyOf(this.elements, this.size);
	}

	@Override
	public final Object[] toArray(Object[] contents) {
		// A too-small array is replaced by a new one of the same runtime type; a larger one gets a
		// null just after the last element.
		if (contents.length < this.size)
			return (Object[]) Arrays.copyOf(this.elements, this.size,
					contents.getClass());
		System.arraycopy(this.elements, 0, contents, 0, this.size);
		if (contents.length > this.size)
			contents[this.size] = null;
		return contents;
	}

	/**
	 * Transient because writeObject and readObject store the live elements themselves, not the
	 * whole backing array with its empty slots.
	 */
	public transient Object[] elements = new Object[100];

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		for (int i = 0; i < this.size; i++)
			out.writeObject(this.elements[i]);
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// defaultReadObject restores size first, which then sizes the rebuilt array.
		in.defaultReadObject();
		Object[] a = new Object[this.size];
		for (int i = 0; i < this.size; i++)
			a[i] = in.readObject();
		this.elements = a;
	}

	public int size;
}
