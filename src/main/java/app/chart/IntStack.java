/*
 * Growable int stack kept in a loosely typed data slot, which may hold a Calendar or layer type
 * until the first push replaces it.
 */
package app.chart;

import com.lannevio.chart.library.ChartLayerType;

import java.util.Calendar;

public class IntStack {
	
	public Object data;
	public int size;
	
	public IntStack(int kind) {
		if (kind != 2) {
			this.data = Calendar.getInstance();
		}
	}
	
	public IntStack(ChartLayerType type, int size) {
		this.data = type;
		this.size = size;
	}
	
	public void ensureCapacity(int size) {
		int[] oldValues = this.data instanceof int[] ? (int [])this.data : null;
		
		// Non-array content is replaced by a fresh 32-slot array. An array doubles once its length
		// reaches the requested size, so 32 with a request of 32 becomes 64.
		if (oldValues == null) {
			this.data = new int[32];
		}
		else if (oldValues.length <= size) {
			int[] newValues = new int[oldValues.length * 2];
			System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
			this.data = newValues;
		}
	}
	
	public int pop() {
		// There is no empty check, so popping at size 0 throws ArrayIndexOutOfBoundsException.
		return ((int[])this.data)[--this.size];
	}

	public void push(int value) {
		
		this.ensureCapacity(this.size + 1);
		
		((int[])this.data)[this.size++] = value;
	}
	
	public static IntStack pool;
}
