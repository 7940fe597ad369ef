/*
 * Pairs a label with a boxed value and an int kind code that says how to read the value back. The
 * plain constructors choose the Float, String, Int or Bool kind from the argument type. The
 * factory methods box ints or wrap objects under the Count, Color, Int, Panel or DataSeries codes,
 * or the literal 9 for chart types.
 */
package app.chart;

public final class TaggedValue {
	
	public static final int Type_Float = 2;
	public static final int Type_Bool = 3;
	public static final int Type_String = 7;
	
	public String label;
	public Object value;
	public int kind;
	
	
	public TaggedValue(String _title, float _val)  {
		label = _title;
		value = Float.valueOf(_val);
		kind = Type_Float;
	}

	public TaggedValue(String _label, String _val){
		label = _label;
		value = _val;
		kind = Type_String;
	}

	public TaggedValue(String title, int val) {
		label = title;
		value = Integer.valueOf(val);
		kind = Type_Int;
	}

	public static TaggedValue ofCount(String title, int val) {
		return new TaggedValue(title, Integer.valueOf(val), Type_Count);
	}

	/**
	 * A color parameter: an Integer color read back with (Integer) value.
	 */
	public static TaggedValue ofColor(String title, int color) {
		return new TaggedValue(title, Integer.valueOf(color), Type_Color);
	}

	/**
	 * A moving average type parameter, 1 to 7 as IndicatorBase.maTypeName names them.
	 */
	public static TaggedValue ofMaType(String title, int maType) {
		// Uses the plain Int kind, so a moving average type is read back like any other integer.
		return new TaggedValue(title, Integer.valueOf(maType), Type_Int);
	}

	public static TaggedValue ofPanel(String title, ChartPanel val) {
		return new TaggedValue(title, val, Type_Panel);
	}

	public static TaggedValue ofChartType(String title, int chartType) {
		return new TaggedValue(title, Integer.valueOf(chartType), 9);
	}
	
	public static TaggedValue ofSeries(String title, ValueSeries _value) {
		return new TaggedValue(title, _value, Type_DataSeries);
	}
	public TaggedValue(String label){
		this.label = label;
		// A label-only value is a Bool that starts as false.
		this.value = Boolean.FALSE;
		this.kind = Type_Bool;
	}
	/**
	 * General form the factories use. Nothing here checks that value's type matches kind, so each
	 * caller must pair them correctly.
	 */
	public TaggedValue(String label,Object _value,int _type){
		this.label = label;
		this.value = _value;
		this.kind = _type;
	}
	static final int Type_Int = 1;
	static final int Type_Panel = 6;
	static final int Type_DataSeries = 8;
	static final int Type_Count = 5;
	static final int Type_Color = 4;
	
}
